/*
 * Delayed callback that swaps the running item GIF in the daoju_tip_gif_img_fangzhu image for a
 * still result picture. It reads daojuShowType and daojuResult from the shared PersonInfoBean and
 * writes isShowDaojuGif back: 2 while a result picture shows, 0 when the view is cleared. For any
 * show type other than rock-paper-scissors or dice, it tears down the executor held in info and
 * hides the view instead.
 */
package beldavan.hzy.app.chatroom

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.load.resource.gif.GifDrawable

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.base.Constant

/**
 * The container must hold both the image and its wrapping LinearLayout. dp48 is the edge length
 * given to viewSetLayoutParamsWh for the square result picture.
 */
class FangzhuDaojuResultCallBack internal constructor(
    private val container: FrameLayout,
    private val dp48: Int,
    private val fragment: ChatRoomXingqiuFragment,
    private val info: PersonInfoBean
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        val activity = fragment.activity
        // Returns early when the fragment is detached, has no activity or its activity is
        // finishing, so neither the views nor info change while the screen is going away.
        if (!fragment.isAdded || activity == null || activity.isFinishing) {
            return
        }
        // Stops the GIF before anything replaces it or clears it. A drawable that is not a
        // GifDrawable is left alone.
        if (container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu) != null && container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu).drawable is GifDrawable) {
            (container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable as? GifDrawable)?.stop()
        }
        // Show type 1: rock-paper-scissors result
        if (Constant.TYPE_DAOJU_CAIQUAN == info.daojuShowType) {
            // The !! throws a NullPointerException if the container lacks this layout, and then
            // the size and picture steps below never run.
            container.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout)!!.setGravity(
                Gravity.CENTER
            )
            viewSetLayoutParamsWh(
                container.findViewById(R.id.daoju_tip_gif_img_fangzhu),
                dp48,
                dp48
            )
            // 2 marks that a result picture, not the animation, now shows; the view's visibility
            // is left as it was.
            info.isShowDaojuGif = 2
            // 1 shows caiquan_jiandao, 2 shows caiquan_shitou and 3 shows caiquan_bu. Any other
            // value, for example 0 or 4, also shows caiquan_bu.
            when (info.daojuResult) {
                1 -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(it, R.drawable.caiquan_jiandao, 0)
                }

                2 -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(it, R.drawable.caiquan_shitou, 0)
                }

                3 -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(it, R.drawable.caiquan_bu, 0)
                }

                else -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(
                        it,
                        R.drawable.caiquan_bu,
                        0
                    )
                }
            }
        // Show type 2: dice result
        } else if (Constant.TYPE_DAOJU_TOUZI == info.daojuShowType) {
            container.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout)!!.setGravity(
                Gravity.CENTER
            )
            viewSetLayoutParamsWh(
                container.findViewById(R.id.daoju_tip_gif_img_fangzhu),
                dp48,
                dp48
            )
            info.isShowDaojuGif = 2
            // Each of 1 to 6 shows the matching touzi drawable, so 5 shows touzi_5. A value
            // outside that range, such as 0 or 7, shows touzi_3.
            when (info.daojuResult) {
                1 -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(
                        it,
                        R.drawable.touzi_1,
                        0
                    )
                }

                2 -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(
                        it,
                        R.drawable.touzi_2,
                        0
                    )
                }

                3 -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(
                        it,
                        R.drawable.touzi_3,
                        0
                    )
                }

                4 -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(
                        it,
                        R.drawable.touzi_4,
                        0
                    )
                }

                5 -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(
                        it,
                        R.drawable.touzi_5,
                        0
                    )
                }

                6 -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(
                        it,
                        R.drawable.touzi_6,
                        0
                    )
                }

                else -> container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                    setImageURL(
                        it,
                        R.drawable.touzi_3,
                        0
                    )
                }
            }
        } else {
            // Calls destroy on the executor kept in info before dropping the reference, then sets
            // the state to 0 so the next step hides the view.
            info.executorObjInstanceDaojuFangzhu?.destroy()
            info.executorObjInstanceDaojuFangzhu = null
            info.isShowDaojuGif = 0
            container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)
                ?.setVisibility(if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE)
            // Clearing the drawable detaches the stopped GIF from the view.
            container.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageDrawable(null)
        }
    }
}
