/*
 * After the gift list request succeeds, builds a list of gift animations and passes it to
 * AppUtil.cacheGiftAnimation. This work runs on an executor from ExecutorObj rather than in the
 * response callback. The list always starts with two fixed entries, followed by the gifts of the
 * category whose categoryId equals Constant.CATEGORY_ID_LIWU_NORMAL. Null data and request errors
 * cache nothing.
 */
package beldavan.hzy.app

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.base.Constant

class LiwuListObserver(private val mainActivity: MainActivity, activity: BaseActivity) :
    HttpObserver<ArrayList<GiftListInfoBean>>(activity) {
    override fun next(t: BaseResponse<ArrayList<GiftListInfoBean>>) {
        val giftListInfos = t.data
        if (giftListInfos != null) {
            //下载礼物动效到本地
            ExecutorObj.newExecutorService().execute(
                Runnable {
                    //预设几个动画
                    val giftUrls= ArrayList<GiftListInfoBean.GiftListBean>()
                    val g1= GiftListInfoBean.GiftListBean()
                    g1.gifUrl ="http://media-bucket.example/webStorage/web_17120374538996828.svga"
                    g1.name="\u661f\u7403\u7ed3\u7f18"
                    giftUrls.add(g1)
                    val g2= GiftListInfoBean.GiftListBean()
                    g2.gifUrl ="http://media-bucket.example/webStorage/web_17149827515781990.svga"
                    g2.name="\u68a6\u5e7b\u57ce\u5821"
                    giftUrls.add(g2)

                    // An empty response still caches the two preset entries.
                    if (giftListInfos.isNotEmpty()) {
                        var giftInfo: GiftListInfoBean? = null
                        // Each match overwrites giftInfo, so when several categories match, the
                        // last one is used.
                        giftListInfos.forEach {bean->
                            if (bean.categoryId==Constant.CATEGORY_ID_LIWU_NORMAL){
                                giftInfo=bean
                            }
                        }
                        // The !! is needed because giftInfo is a local var reassigned inside the
                        // forEach lambda, and Kotlin does not smart-cast such a variable.
                        if (giftInfo!=null){
                            // The gifts are appended in reverse: a giftList of size 3 is added as
                            // indices 2, 1, 0 after the presets, giving five entries.
                            for (i in giftInfo!!.giftList.size-1 downTo 0){
                                giftUrls.add(giftInfo!!.giftList[i])
                            }
                        }
                    }
                    AppUtil.cacheGiftAnimation(
                        mContext,
                        giftUrls
                    )
                }
            )
        }
    }

    override fun error(errorInfo: String?) { }
}
