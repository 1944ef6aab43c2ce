package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class OpenPaiduihuanyinciDialogListener : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        // Confirming this dialog triggers no action
    }
}
