/*
 * Opens the chat room gift dialog on tap. It first sets the fragment's isShowGiftDialog flag, then
 * attaches a dismiss listener that reports back to the same fragment.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import beldavan.hzy.app.custom.SendGiftDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class ChatRoomGiftClickListener(val chatRoomFragment: ChatRoomFragment, private val info: DataInfoBean): View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }

        // This flag is set before show; ChatRoomGiftDismissListener.onDestroy clears it again.
        chatRoomFragment.isShowGiftDialog = true
        val fragment = SendGiftDialogFragment.newInstance(
            SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM,
            chatRoomFragment.objectId, chatRoomFragment.ownerId,
            info, null
        )
        fragment.setMOnDismissListener(ChatRoomGiftDismissListener(this, fragment))
        fragment.show(chatRoomFragment.mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)

    }
}
