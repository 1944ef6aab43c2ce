/*
 * Runs after a delay to replace the daoju GIF with a static result image, chosen by
 * info.daojuShowType and info.daojuResult. Any GifDrawable currently shown is stopped first. For
 * the caiquan and touzi types, the image is centered, sized to dp48 by dp48, and
 * info.isShowDaojuGif is set to 2. Any other type destroys the executor stored on info, then hides
 * and clears the image with isShowDaojuGif at 0.
 */
package beldavan.hzy.app.chatroom

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.gif.GifDrawable
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.base.Constant

class DaojuTipShowCallBack internal constructor(
    private val root: View,
    private val dp48: Int,
    private val fragment: ChatRoomFragment,
    private val info: PersonInfoBean
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // The type check means a static drawable is left untouched; only a running GIF is stopped
        // before its drawable is replaced below.
        if (root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.drawable is GifDrawable) {
            (root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.drawable as? GifDrawable)?.stop()
        }
        // Show type 1: rock-paper-scissors result, show type 2: dice result
        if (info.daojuShowType == Constant.TYPE_DAOJU_CAIQUAN) {
            root.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_layout).gravity = Gravity.CENTER
            root.findViewById<ImageView?>(R.id.daoju_tip_gif_img).viewSetLayoutParamsWh(dp48, dp48)
            // isShowDaojuGif becomes 2 only when a result image is shown; the fallback branch and
            // DaojuTipStopCallBack reset it to 0.
            info.isShowDaojuGif = 2
            // Results 1, 2 and 3 map to caiquan_jiandao, caiquan_shitou and caiquan_bu. Any other
            // value, such as 0 or 4, falls back to caiquan_bu, the same image as 3.
            when (info.daojuResult) {
                1 -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)
                        ?.setImageURL(R.drawable.caiquan_jiandao, 0)
                }
                2 -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_shitou, 0)

                }
                3 -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_bu, 0)

                }
                else -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_bu, 0)
                }
            }
        } else if (info.daojuShowType == Constant.TYPE_DAOJU_TOUZI) {
            root.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_layout).gravity = Gravity.CENTER
            root.findViewById<ImageView?>(R.id.daoju_tip_gif_img).viewSetLayoutParamsWh(dp48, dp48)
            info.isShowDaojuGif = 2
            // Results 1 to 6 pick touzi_1 to touzi_6 directly. An out-of-range value such as 0 or
            // 7 shows touzi_3.
            when (info.daojuResult) {
                1 -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_1, 0)

                }
                2 -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_2, 0)

                }
                3 -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_3, 0)

                }
                4 -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_4, 0)

                }
                5 -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_5, 0)

                }
                6 -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_6, 0)

                }
                else -> {
                    root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_3, 0)

                }
            }
        } else {
            // Destroys any executor held on info and then drops the reference, so info no longer
            // points at it.
            if (info.executorObjInstanceDaoju != null) {
                info.executorObjInstanceDaoju?.destroy()
            }
            info.executorObjInstanceDaoju = null
            info.isShowDaojuGif = 0
            // isShowDaojuGif was set to 0 just above, so this always resolves to GONE.
            root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)
                ?.visibility = if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
            root.findViewById<ImageView?>(R.id.daoju_tip_gif_img)?.setImageDrawable(null)

        }
    }

}
