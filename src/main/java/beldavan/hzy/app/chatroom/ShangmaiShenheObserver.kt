/*
 * Handles the reply to a mic-up request for ChatRoomXingqiuFragment, running the shared success or
 * error step on that fragment.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 上麦申请
 */
class ShangmaiShenheObserver(
    private val fragment: ChatRoomXingqiuFragment,
    private val isAgree: Int,
    activity: BaseActivity
) : HttpObserver<JPushBean>(activity) {

    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        // When isAgree is 1 a fixed success toast is shown, and any other value shows the server's
        // msg instead.
        if (isAgree == 1) {
            mContext.showToastCenterText("上麦成功")
        } else {
            mContext.showToastCenterText(t.msg)
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
