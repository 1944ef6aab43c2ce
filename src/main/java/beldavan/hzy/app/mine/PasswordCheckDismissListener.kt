/*
 * Compares the text entered in a password dialog with the password the server returned. An exact
 * match opens the observer's chat room; anything else only shows a toast.
 */
package beldavan.hzy.app.mine

import beldavan.hzy.app.chatroom.ChatRoomActivity

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText

class PasswordCheckDismissListener(
    val observer: PasswordCheckObserver,
    val data: String
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        if (content == data) {
            ChatRoomActivity.newInstance(observer.mContext, observer.info.chatRoomId, 0, observer.info.chatRoomType)
        } else {
            observer.mContext.showToastCenterText("密码错误")
        }
    }
}
