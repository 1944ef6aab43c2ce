/*
 * Passes the integer type confirmed in the dialog to requestUpdateShangmaiMoshi on the fragment
 * held by the owning ShangmaiClickListener.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

/** 选择上麦模式点击事件
 * @param   clickListener           ShangmaiClickListener
 * */
class ShangmaiDismissListener ( // 选择上麦模式点击事件
    private val clickListener: ShangmaiClickListener
) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int) {
        clickListener.fragment.requestUpdateShangmaiMoshi(type)
    }
}
