/*
 * Holds the click handler that sends a blacklist-removal request for one user. The id goes out as
 * a one-element list. On success it shows a toast and asks the fragment to drop the row at the
 * position captured when the listener was made. The row leaves only in next, after the server
 * answers.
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

/** Takes the person of the row off my blacklist, and the row off the list. */
class GuanzhuFensiListRemoveClickListener(
    private val adapter: GuanzhuFensiListMainAdapter,
    private val bean: PersonInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.requestBlackListDeletes(BaseRequestBody.QuxiaoBlackUserInfo(listOf(bean.userId.toString()))),
            fragment.mContext, fragment, object : HttpObserver<String>(fragment.mContext) {
                override fun next(t: BaseResponse<String>) {
                    mContext?.showToastCenterText("解除黑名单成功")
                    // removeItem ignores a position that is no longer inside the list.
                    fragment.removeItem(position)
                }
            })
    }
}
