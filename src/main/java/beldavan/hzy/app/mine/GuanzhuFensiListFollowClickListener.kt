/*
 * Holds the click handler for a row's follow button. It drops rapid repeat taps and sends a follow
 * request for the row's user through the adapter's fragment. On success it marks the bean as
 * followed and redraws only that row.
 */
package beldavan.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

/** Follows back the fan of the row; the row then offers 取关. */
class GuanzhuFensiListFollowClickListener(
    private val itemView: View,
    private val adapter: GuanzhuFensiListMainAdapter,
    private val bean: PersonInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This stops a double tap from sending two follow requests.
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        val info = BaseRequestBody.CareUserInfo()
        info.userId = bean.userId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.requestPayGuanzhuSuc(info), fragment.mContext, fragment,
            object : HttpObserver<PersonInfoBean>(fragment.mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    mContext?.showToastCenterText("关注成功")
                    // isCare is set locally from the success itself, not from the response body,
                    // so the button flips without reloading the list.
                    bean.subjoinParameter.isCare = 1
                    adapter.notifyItemChanged(position)
                }
            })
    }
}
