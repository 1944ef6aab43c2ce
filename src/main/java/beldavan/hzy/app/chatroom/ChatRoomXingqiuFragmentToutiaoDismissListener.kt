/*
 * Passes the text confirmed in the dialog to outer.fragment.requestSendToutiaoMsg unchanged,
 * including when it is empty.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

internal class ChatRoomXingqiuFragmentToutiaoDismissListener(
    val outer: ChatRoomXingqiuFragmentToutiaoClickListener
) :BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(content: String) {
        outer.fragment.requestSendToutiaoMsg(content)
    }
}
