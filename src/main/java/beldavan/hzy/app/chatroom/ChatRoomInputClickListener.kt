/*
 * On tap, after the fast-click check, shows a new ToutiaoInputDialogFragment. Its dismiss events
 * go to a ToutiaoSendDismissListener bound to the chat room fragment.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

class ChatRoomInputClickListener(private val chatRoomFragment: ChatRoomFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        val toutiaoInputDialogFragment = ToutiaoInputDialogFragment.newInstance()
        toutiaoInputDialogFragment.setMOnDismissListener(ToutiaoSendDismissListener(chatRoomFragment))
        toutiaoInputDialogFragment.show(chatRoomFragment.mContext.supportFragmentManager, ToutiaoInputDialogFragment::class.java.name)

    }
}
