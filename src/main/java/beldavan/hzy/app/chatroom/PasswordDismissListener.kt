/*
 * Checks the password typed into the dialog against the one the server returned, and opens the
 * chat room only on an exact match.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText

class PasswordDismissListener(private val observer: PasswordRequestObserver,
                              private val data: String) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick(content: String) {
        // This is a plain string equality test, so case and any surrounding spaces must match too.
        if (content == data) {
            ChatRoomActivity.newInstance(observer.mContext, observer.info.chatRoomId,
                    0, observer.info.chatRoomType)
        } else {
            // 密码错误
            observer.mContext.showToastCenterText("密码错误")
        }
    }

}
