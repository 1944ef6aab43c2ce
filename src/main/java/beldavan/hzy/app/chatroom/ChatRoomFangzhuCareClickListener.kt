/*
 * Click handler that follows the room's host through requestCareUser. It passes the room details,
 * the fragment's hostUserId and two tip views found inside the given layout. Rapid repeat clicks
 * are dropped before anything is requested.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.util.requestCareUser

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ChatRoomFangzhuCareClickListener(
    private val layout: FrameLayout,
    private val fragment: ChatRoomFragment,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // When isFastClick returns true, the click ends here and no request is sent.
        if (AppUtil.isFastClick()) {
            return
        }
        // Follow the room host
        requestCareUser(
            fragment.mContext, fragment.mContext,
            info.chatRoomDetails, 0, fragment.hostUserId,
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot), "", false, true,
            listOf(layout.findViewById(R.id.guanzhu_tip_text_layout))
        )
    }

}
