/*
 * Runs after a delay for one seat's item view and settles its daoju display. It first checks that
 * the fragment is still attached and its activity is alive, then stops any GifDrawable playing in
 * daoju_tip_gif_img. For the two result show types it centres the image, sizes it to dp48 square,
 * sets seat.isShowDaojuGif to 2 and shows a static drawable chosen by seat.daojuResult. For any
 * other show type it destroys the seat's daoju executor, sets the flag to 0 and hides and empties
 * the image.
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

internal class ChatRoomXingqiuFragmentDaojuCallBack(
    val itemView: View,
    val dp48: Int,
    val fragment: ChatRoomXingqiuFragment,
    val seat: PersonInfoBean
): ExecutorObj.DelayCallBack {
    override fun callBack() {
        val activity = fragment.activity
        // If the fragment is detached or its activity is gone, the method returns before touching
        // views or the seat, so seat.isShowDaojuGif keeps its earlier value.
        if (!fragment.isAdded || activity == null || activity.isFinishing) {
            return
        }
        // Only a GifDrawable is stopped; a missing view or any other drawable is skipped, because
        // both lookups are null-safe.
        if (itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.drawable is GifDrawable) {
            (itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)
                    ?.drawable as? GifDrawable)?.stop()
        }

        // Only these two show types get a result picture; every other value, including unknown
        // ones, takes the final else branch.
        if (seat.daojuShowType == Constant.TYPE_DAOJU_CAIQUAN) {
            //猜拳
            itemView.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_layout)?.gravity =
                Gravity.CENTER
            // The image is forced to dp48 by dp48 and centred before the result drawable goes in,
            // so the static result does not inherit the earlier size.
            viewSetLayoutParamsWh(
                itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img),
                dp48,
                dp48
            )
            // The value 2 marks the result stage; the else branch uses 0, which hides the image.
            seat.isShowDaojuGif = 2

            // Results 1, 2 and 3 each pick their own drawable; any other value, such as 0 or 4,
            // shows caiquan_bu, the same picture as 3.
            when (seat.daojuResult) {
                1 ->itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_jiandao, 0)
                2 -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_shitou, 0)
                3 -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_bu, 0)
                else -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.caiquan_bu, 0)
            }



        }else if (seat.daojuShowType == Constant.TYPE_DAOJU_TOUZI) {
            //骰子
            itemView.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_layout)?.gravity =
                Gravity.CENTER
            viewSetLayoutParamsWh(
                itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img),
                dp48,
                dp48
            )
            seat.isShowDaojuGif = 2

            // Results 1 to 6 map to touzi_1 to touzi_6; anything out of range, such as 0 or 7,
            // shows touzi_3.
            when (seat.daojuResult) {
                1 -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_1, 0)
                2 -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_2, 0)
                3 -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_3, 0)
                4 -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_4, 0)
                5 -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_5, 0)
                6 -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_6, 0)
                else -> itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageURL(R.drawable.touzi_3, 0)
            }



        } else {
            // The seat's daoju executor is destroyed and its reference dropped before the flag is
            // reset.
            seat.executorObjInstanceDaoju?.destroy()
            seat.executorObjInstanceDaoju = null
            seat.isShowDaojuGif = 0
            // isShowDaojuGif was set to 0 just above, so this always evaluates to GONE.
            itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.visibility =
                if (seat.isShowDaojuGif == 0) View.GONE else View.VISIBLE
            // The drawable is cleared, so the view holds no image until it is set again.
            itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)?.setImageDrawable(null)
        }
    }
}
