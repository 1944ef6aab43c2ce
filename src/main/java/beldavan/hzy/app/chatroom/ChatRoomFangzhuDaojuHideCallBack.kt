/*
 * Hides the fangzhu GIF image when a delay timer fires. It returns without doing anything unless
 * the fragment has an activity and is added. Otherwise it stops any GIF that is playing, clears
 * the fangzhu executor reference and the isShowDaojuGif flag on the shared PersonInfoBean, then
 * hides the image view and drops its drawable.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj

class ChatRoomFangzhuDaojuHideCallBack(private val frame: FrameLayout,private val fragment: ChatRoomFragment,private val info: PersonInfoBean):ExecutorObj.DelayCallBack{
    override fun callBack() {
        if (fragment.activity != null) {
            if (fragment.isAdded) {
                val gifImg = frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)
                if(gifImg?.drawable is GifDrawable){
                    val gifDrawable = frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable as? GifDrawable ?: null
                    gifDrawable?.stop()
                }
                info.executorObjInstanceDaojuFangzhu = null
                // The flag is reset before the visibility check below, so that check always picks
                // GONE.
                info.isShowDaojuGif = 0
                val gifImgEnd = frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)
                if(gifImgEnd != null){
                    gifImgEnd.visibility = if(info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
                }
                // The drawable is dropped after hiding so the view holds no finished GIF frame.
                frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    it.setImageDrawable(null)
                }
            }
        }
    }
}
