/*
 * Sends the host's confirmed notice text to requestUpdateGonggao on the fragment held by
 * GonggaoClickListenerAlt.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

class GonggaoDismissListenerAlt(
    val clickListener: GonggaoClickListenerAlt,
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        clickListener.fragment.requestUpdateGonggao(content)
    }
}
