/*
 * After a fast-click check, sets the fragment's isShowGiftDialog flag to true and opens the send
 * gift dialog for the chat room item. The paired dismiss listener clears that flag again in
 * onDestroy.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import beldavan.hzy.app.custom.SendGiftDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ChatRoomXingqiuFragmentGiftClickListener(val fragment: ChatRoomXingqiuFragment, private val info: DataInfoBean ) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return

        fragment.isShowGiftDialog = true
        val sendGiftDialog = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, fragment.objectId, fragment.ownerId,
            info, null, true)
        // The listener keeps this instance to reach the fragment, and keeps the dialog so it can
        // reset clearAlpha.
        sendGiftDialog.mOnDismissListener = ChatRoomXingqiuFragmentGiftDismissListener(this, sendGiftDialog)
        sendGiftDialog.show(fragment.mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
    }
}
