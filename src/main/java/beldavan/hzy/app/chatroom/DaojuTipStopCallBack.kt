/*
 * Runs when the daoju tip's delay ends. It stops any GIF still playing, clears the executor
 * reference and the show flag on info, and then hides and empties the tip image.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj

class DaojuTipStopCallBack internal constructor(
    private val root: View,
    private val fragment: ChatRoomFragment,
    private val info: PersonInfoBean
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Returns early when the fragment is detached or has no activity, which leaves info's
        // executor reference and flag unchanged.
        if (fragment.activity == null || !fragment.isAdded) return
        if (root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.drawable is GifDrawable) {
            (root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.drawable as? GifDrawable)?.stop()
        }
        info.executorObjInstanceDaoju = null
        info.isShowDaojuGif = 0
        root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)
            ?.visibility = if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
        root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageDrawable(null)
    }
}
