package beldavan.hzy.app.util

import android.view.View
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * Follows the user userId, or unfollows when info says they are already followed. info.isCare and
 * the selected state of layout (the follow button) change at once, so callers read the new value
 * right after the call; a refused request puts both back and shows why. others are the other
 * buttons showing the same follow, kept in step with layout. The answer's message is shown, or
 * content when one is given. type, isCengdie and isMachineCompensate are the callers'
 * tags for where the follow comes from; the request is the same for all.
 */
fun requestCareUser(
    context: BaseActivity,
    view: BaseView,
    info: BaseDataBean?,
    type: Int,
    userId: Int,
    layout: View?,
    content: String,
    isCengdie: Boolean = false,
    isMachineCompensate: Boolean = false,
    others: List<View> = emptyList()
) {
    val isCare = info?.isCare ?: 0
    val layouts = listOfNotNull(layout) + others
    info?.isCare = if (isCare == 0) 1 else 0
    layouts.forEach { it.isSelected = isCare == 0 }
    val body = BaseRequestBody.CareUserInfo()
    fun <T> careObserver() = object : HttpObserver<T>(context) {
        override fun next(t: BaseResponse<T>) {
            context.showToastCenterText(if (content.isEmpty()) t.msg else content)
        }

        override fun error(errorInfo: String?) {
            info?.isCare = isCare
            layouts.forEach { it.isSelected = isCare != 0 }
            super.error(errorInfo)
        }
    }
    if (isCare == 0) {
        body.userId = userId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.requestPayGuanzhuSuc(body), context, view, careObserver())
    } else {
        body.careId = userId.toString()
        body.type = "0"
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.requestGuanzhuUser(body), context, view, careObserver())
    }
}
