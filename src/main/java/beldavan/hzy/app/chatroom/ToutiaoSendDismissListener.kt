/*
 * Passes the text confirmed in a dialog, unchanged, to the fragment's requestSendToutiaoMsg.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class ToutiaoSendDismissListener internal constructor(
    private val fragment: ChatRoomFragment
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        fragment.requestSendToutiaoMsg(content)
    }
}
