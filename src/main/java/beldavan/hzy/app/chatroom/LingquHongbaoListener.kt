/*
 * Sends the claim request once the red-packet tip is confirmed, after first showing a loading
 * dialog. The request body carries only redPacketId, converted to a string.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * 领取红包: confirming the red packet's tip claims chatRoom.redPacketId; LingquHongbaoConfirmObserver
 * tells what it gave.
 */
class LingquHongbaoListener(val chatRoom: ChatRoomFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        chatRoom.mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.redPacketId = chatRoom.redPacketId.toString()
        // LingquHongbaoConfirmObserver handles the result and receives this listener and the
        // context. chatRoom is also passed to the request.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.lingquHongbaoChatRoom(info), chatRoom.mContext, chatRoom, LingquHongbaoConfirmObserver(this, chatRoom.mContext)
        )
    }
}
