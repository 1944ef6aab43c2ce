/*
 * Receives a dialog's confirm callback that carries a data bean and only tests whether it is a
 * KindInfoBean.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean

class ChatRoomDismissListener1 : BaseDialogFragment.OnDismissListener {
    /**
     * Any other bean type skips the check with no effect.
     */
    override fun onConfirmClick(info: BaseDataBean) {
        // Kind selections are accepted without further handling
        if (info is KindInfoBean) {
        }
    }
}
