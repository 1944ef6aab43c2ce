/*
 * Sends the text confirmed in the host's notice dialog to requestUpdateGonggao on the fragment
 * held by the click listener.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class GonggaoDismissListener(
    val clickListener: GonggaoClickListener,
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        clickListener.fragment.requestUpdateGonggao(content)
    }
}
