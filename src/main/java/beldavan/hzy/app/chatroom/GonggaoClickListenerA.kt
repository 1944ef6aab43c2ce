/*
 * Handles a click on the room notice by opening one of two dialogs, each seeded with the room's
 * noticeText. The choice follows chatRoomFragment.isHost(). Non-hosts get the read-only
 * GonggaoTipDialogFragment. Hosts get GonggaoDialogFragment, whose confirm callback sends the
 * entered text back through chatRoomFragment.requestUpdateGonggao.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class GonggaoClickListenerA(
    private val chatRoomFragment: ChatRoomFragment,
    private val info: DataInfoBean,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Returns without opening any dialog when AppUtil.isFastClick() reports true.
        if (AppUtil.isFastClick()) {
            return
        }
        if (!chatRoomFragment.isHost()) {
            // A null noticeText becomes "", so the dialog always receives a non-null string.
            GonggaoTipDialogFragment.newInstance(
                info.chatRoomDetails.noticeText ?: ""
            ).show(
                chatRoomFragment.mContext.supportFragmentManager,
                GonggaoTipDialogFragment::class.java.name
            )
            return
        }

        GonggaoDialogFragment.newInstance(
            info.chatRoomDetails.noticeText ?: ""
        ).apply {
            // The listener is set in apply before show(), and onConfirmClick passes the content
            // unchanged to requestUpdateGonggao.
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    chatRoomFragment.requestUpdateGonggao(content)
                }

            })
        }.show(
            chatRoomFragment.mContext.supportFragmentManager,
            GonggaoDialogFragment::class.java.name
        )
    }

}
