/*
 * Answers a dialog's parameterless confirm callback with an empty body.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ChatRoomDismissListener2 : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {}
}
