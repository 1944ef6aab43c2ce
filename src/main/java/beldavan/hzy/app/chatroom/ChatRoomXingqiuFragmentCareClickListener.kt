/*
 * Handles a click on an item's care control by calling requestCareUser with the fragment's
 * context, the item's chat room details, the host user id and two tip views looked up in the given
 * layout.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import beldavan.hzy.app.R
import beldavan.hzy.app.util.requestCareUser
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ChatRoomXingqiuFragmentCareClickListener(private val layout: FrameLayout, private val fragment: ChatRoomXingqiuFragment, private val info: DataInfoBean) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Ignores the click when AppUtil.isFastClick reports a fast click, so nothing is
        // requested.
        if (AppUtil.isFastClick()) return

        // The tip view comes from this item's layout.
        requestCareUser(
            fragment.mContext, fragment.mContext,
            info.chatRoomDetails, 0, fragment.hostUserId, layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout), "", false, true,
            listOf(layout.findViewById(R.id.guanzhu_tip_text_layout_bot))
        )
    }
}
