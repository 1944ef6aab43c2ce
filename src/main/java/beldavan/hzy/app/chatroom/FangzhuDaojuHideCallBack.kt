/*
 * Delayed callback that ends the item animation in the daoju_tip_gif_img_fangzhu image once
 * ExecutorObj fires it. It stops the GIF, resets the show state on the shared PersonInfoBean, and
 * hides and empties the view.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj

class FangzhuDaojuHideCallBack internal constructor(
    private val container: FrameLayout,
    private val fragment: ChatRoomXingqiuFragment,
    private val info: PersonInfoBean
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Does nothing once the fragment is detached or has no activity, so a late timer cannot
        // touch the views of a screen that is gone.
        if (null != fragment.activity && fragment.isAdded) {
            if (null != container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu) && container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu).drawable is GifDrawable) {
                (container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable as? GifDrawable)?.stop()
            }
            info.executorObjInstanceDaojuFangzhu = null
            info.isShowDaojuGif = 0
            container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)
                ?.setVisibility(if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE)
            container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageDrawable(null)
        }
    }
}
