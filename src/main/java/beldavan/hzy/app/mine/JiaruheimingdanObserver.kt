/*
 * Receives the reply to an HTTP request made for JiaruheimingdanConfirmListener and reports the
 * outcome through that listener's fragment.
 */
package beldavan.hzy.app.mine

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class JiaruheimingdanObserver(
    val outer: JiaruheimingdanConfirmListener,
    activity: BaseActivity
) : HttpObserver<JPushBean>(activity) {
    override fun next(t: BaseResponse<JPushBean>) {
        // On success the shared finish handling runs first, then the server message is toasted,
        // and last the fragment's isShield flag is set to 1.
        BaseRequestUtil.nextInfoCommon(mContext, outer.fragment, null, 1)
        mContext.showToastCenterText(t.msg)
        outer.fragment.isShield = 1
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, outer.fragment, errorInfo, null, 1)
    }
}
