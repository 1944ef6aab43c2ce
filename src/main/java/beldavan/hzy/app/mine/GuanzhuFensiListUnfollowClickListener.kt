/*
 * Holds the click handler for a row's unfollow button, which drops rapid repeat taps. It sends
 * requestGuanzhuUser with the row user's id as careId and type "0". On success it sets isCare to 0
 * and redraws only that row, so the button offers following again.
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

/** Unfollows the fan of the row; the row then offers 关注 again. */
class GuanzhuFensiListUnfollowClickListener(
    private val itemView: View,
    private val adapter: GuanzhuFensiListMainAdapter,
    private val bean: PersonInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        val info = BaseRequestBody.CareUserInfo()
        info.careId = bean.userId.toString()
        // The follow listener uses a different call and fills userId instead; this request carries
        // careId together with type "0".
        info.type = "0"
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.requestGuanzhuUser(info), fragment.mContext, fragment,
            object : HttpObserver<Any>(fragment.mContext) {
                override fun next(t: BaseResponse<Any>) {
                    mContext?.showToastCenterText("取消关注成功")
                    // The flag is reset locally, not read back from the response.
                    bean.subjoinParameter.isCare = 0
                    adapter.notifyItemChanged(position)
                }
            })
    }
}
