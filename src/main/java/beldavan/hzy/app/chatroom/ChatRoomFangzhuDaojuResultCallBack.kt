/*
 * Replaces the playing fangzhu GIF with a final result image when a delay timer fires. It first
 * stops the GIF, then branches on info.daojuShowType. For TYPE_DAOJU_CAIQUAN and TYPE_DAOJU_TOUZI
 * it centres the layout, sizes the image to dp48 by dp48, sets isShowDaojuGif to 2 and picks a
 * drawable from daojuResult. For any other type it tears everything down: it destroys and clears
 * the executor, resets the flag to 0, then hides the image and clears it. It shares the
 * PersonInfoBean fields and view ids used by ChatRoomFangzhuDaojuHideCallBack.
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
 * dp48 is passed as both the width and the height of the result image.
 */
class ChatRoomFangzhuDaojuResultCallBack(private val frame: FrameLayout,private val dp48:Int,private val fragment: ChatRoomFragment, private val info: PersonInfoBean) : ExecutorObj.DelayCallBack{
    override fun callBack() {
        val gifImg = frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)
        // The GIF is only stopped when the view currently holds a GifDrawable; a static drawable
        // is left as it is.
        if(gifImg?.drawable is GifDrawable){
            val gifDrawable = frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.drawable as? GifDrawable ?: null
            gifDrawable?.stop()
        }
        if(info.daojuShowType == Constant.TYPE_DAOJU_CAIQUAN){
            // These lookups have no null checks, so both result branches need the layout and the
            // image to be present in frame.
            frame.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout).gravity = Gravity.CENTER
            frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu).viewSetLayoutParamsWh(dp48,dp48)
            // The value 2 marks a result image being shown, unlike the 0 set in the teardown
            // branch.
            info.isShowDaojuGif = 2
            // Values 1, 2 and 3 each map to their own drawable. Any other value, such as 0 or 4,
            // shows caiquan_bu, the same image as 3.
            when(info.daojuResult){
                1 -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_jiandao,0)
                2 -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_shitou,0)
                3 -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_bu,0)
                else -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.caiquan_bu,0)
            }
        }else if(info.daojuShowType == Constant.TYPE_DAOJU_TOUZI){
            frame.findViewById<LinearLayout>(R.id.daoju_tip_gif_img_fangzhu_layout).gravity = Gravity.CENTER
            frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu).viewSetLayoutParamsWh(dp48,dp48)
            info.isShowDaojuGif = 2
            // Values 1 to 6 map to touzi_1 through touzi_6. Any other value, such as 0 or 7, falls
            // back to touzi_3.
            when(info.daojuResult){
                1 -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_1,0)
                2 -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_2,0)
                3 -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_3,0)
                4 -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_4,0)
                5 -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_5,0)
                6 -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_6,0)
                else -> frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.setImageURL(R.drawable.touzi_3,0)
            }
        }else{
            // The executor is destroyed before its reference is dropped. The hide callback only
            // nulls this reference.
            info.executorObjInstanceDaojuFangzhu?.destroy()
            info.executorObjInstanceDaojuFangzhu = null
            // The flag is set to 0 before the check below, so the image always ends up GONE.
            info.isShowDaojuGif = 0
            val gifImgEnd = frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)
            if(gifImgEnd != null){
                gifImgEnd.visibility = if(info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
            }
            frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)?.let {
                it.setImageDrawable(null)
            }
        }
    }
}
