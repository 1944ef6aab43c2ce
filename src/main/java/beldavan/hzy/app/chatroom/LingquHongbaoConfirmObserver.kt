/*
 * Handles the JPushBean response of a request made through LingquHongbaoListener, reporting the
 * result against that listener's chatRoom with mode 1 on both paths.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

class LingquHongbaoConfirmObserver(
        private val owner: LingquHongbaoListener,
        activity: BaseActivity
) : HttpObserver<JPushBean>(activity) {
    /**
     * The JPushBean payload is not read; only t.msg is shown.
     */
    override fun next(t: BaseResponse<JPushBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, owner.chatRoom, null, 1)
        mContext.showToastCenterText(t.msg)
        // A new PaySuccessEvent is posted on every success, before chatRoom.requestData(0) is
        // called.
        EventBusUtil.post(PaySuccessEvent())
        // The room reloads: the claimed packet's icon goes.
        owner.chatRoom.requestData(0)
    }

    override fun error(errorInfo: String?) {
        // Error handling uses the same view and mode 1 as success.
        BaseRequestUtil.errorInfoCommon(mContext, owner.chatRoom, errorInfo, null, 1)
    }

}
