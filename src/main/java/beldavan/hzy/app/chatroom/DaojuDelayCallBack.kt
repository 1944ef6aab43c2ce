/*
 * Stops a running GIF in the photo_comment_tip image and shows a fixed result picture instead, as
 * an ExecutorObj.DelayCallBack. After stopping the GIF it sets info.isShowDaojuGif to 2. It then
 * reads jpushInfo.daojuInfo: gameType picks the caiquan_ or touzi_ image set, and resultNum picks
 * the picture within that set. The result is read from jpushInfo but the flag is written on info;
 * callers may pass the same bean for both or two different ones.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.image.setImageURL

/**
 * @Description  道具倒计时
 */
class DaojuDelayCallBack(val root:View,val jpushInfo:JPushBean,val adapter:MainCommentAdapter,val info: JPushBean):
    ExecutorObj.DelayCallBack {
    /**
     * Every step looks up photo_comment_tip again through a safe call. If root lacks that view,
     * each image step is skipped, but the flag is still written.
     */
    override fun callBack() {
        // Only a Glide GifDrawable is stopped, which halts its animation. A static drawable or an
        // empty image skips this step.
        if(root.findViewById<ImageView>(R.id.photo_comment_tip)?.getDrawable() is GifDrawable) {
            (root.findViewById<ImageView>(R.id.photo_comment_tip)?.getDrawable() as? GifDrawable)?.stop()
        }
        // This is set before any image is chosen, so the flag changes even when gameType matches
        // no branch below.
        info.isShowDaojuGif = 2
        // Only gameType 1 and 2 are handled. With any other value the stopped GIF stays as the
        // shown image.
        when(jpushInfo.daojuInfo.gameType){
            // resultNum 1, 2 and 3 map to caiquan_jiandao, caiquan_shitou and caiquan_bu. The else
            // branch also uses caiquan_bu, so a value such as 0 or 4 shows the same image as 3.
            1->when(jpushInfo.daojuInfo.resultNum){
                1-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.caiquan_jiandao,
                                0
                            )
                        }
                }
                2-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.caiquan_shitou,
                                0
                            )
                        }
                }
                3-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let { it.setImageURL(R.drawable.caiquan_bu, 0) }
                }
                else-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.caiquan_bu,
                                0
                            )
                        }
                }
            }
            // resultNum 1 to 6 map one-to-one onto touzi_1 to touzi_6; for example, 5 shows
            // touzi_5.
            2->when(jpushInfo.daojuInfo.resultNum){
                1-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.touzi_1,
                                0
                            )
                        }
                }
                2-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.touzi_2,
                                0
                            )
                        }
                }
                3-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.touzi_3,
                                0
                            )
                        }
                }
                4-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.touzi_4,
                                0
                            )
                        }
                }
                5-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.touzi_5,
                                0
                            )
                        }
                }
                6-> {
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.touzi_6,
                                0
                            )
                        }
                }
                else-> {
                    // Values outside 1 to 6, such as 0 or 7, fall back to touzi_3 rather than
                    // keeping the GIF.
                    root.findViewById<ImageView>(R.id.photo_comment_tip)
                        ?.let {
                            it.setImageURL(
                                R.drawable.touzi_3,
                                0
                            )
                        }
                }
            }
        }
    }
}
