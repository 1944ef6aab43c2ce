/*
 * Claims the chat room's current red packet when the confirm button of a dialog is pressed. A
 * loading dialog is shown, then a request carrying the fragment's redPacketId as text is sent, and
 * the reply is handled inline.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 领取红包
 */
class LingquHongbaoDismissListener(private val fragment: ChatRoomXingqiuFragment) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.redPacketId = fragment.redPacketId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().lingquHongbaoChatRoom(info), fragment.mContext, fragment,
            object : HttpObserver<JPushBean>(fragment.mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                    // On success the server's message is toasted and a PaySuccessEvent is posted
                    // on the event bus before the room data is requested again.
                    mContext.showToastCenterText(t.msg)
                    //发布事件
                    EventBusUtil.post(PaySuccessEvent())
                    // The room reloads: the claimed packet's icon goes.
                    fragment.requestData(0)
                }

                override fun error(errorInfo: String) {
                    // Failure goes through the shared error handler with the server's text, so no
                    // event is posted and the room is not reloaded.
                    BaseRequestUtil.errorInfoCommon(mContext,fragment,errorInfo,null, 1)
                }
            })
    }
}
