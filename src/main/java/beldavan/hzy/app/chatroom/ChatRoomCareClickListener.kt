/*
 * Handles a tap by passing the room's chatRoomDetails, hostUserId and two tip layouts found under
 * root to requestCareUser, with isCengdie false and isMachineCompensate true.
 */
package beldavan.hzy.app.chatroom

import android.widget.FrameLayout
import beldavan.hzy.app.R
import beldavan.hzy.app.util.requestCareUser
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import android.view.View

class ChatRoomCareClickListener(private val root: FrameLayout, private val chatRoomFragment: ChatRoomFragment, private val info: DataInfoBean): View.OnClickListener {
    override fun onClick(view: View) {
        // AppUtil.isFastClick filters rapid repeat taps so the request is not fired twice in quick
        // succession.
        if (AppUtil.isFastClick()) {
            return
        }

        requestCareUser(chatRoomFragment.mContext, chatRoomFragment.mContext, info.chatRoomDetails, 0, chatRoomFragment.hostUserId,
            root.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout), "", isCengdie = false, isMachineCompensate = true,
            others = listOf(root.findViewById(R.id.guanzhu_tip_text_layout_bot)))

    }
}
