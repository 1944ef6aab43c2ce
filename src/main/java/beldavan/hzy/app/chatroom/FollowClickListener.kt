/*
 * Click handler that calls requestCareUser for the chat room's host user. It passes the fragment's
 * context, the room details and two tip views found inside the given layout.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.util.requestCareUser

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/** 关注按钮
 * @param   layout      FrameLayout
 * @param   fragment    ChatRoomXingqiuFragment
 * @param   info        DataInfoBean
 * */
class FollowClickListener( // 关注按钮
    private val layout: FrameLayout,
    private val fragment: ChatRoomXingqiuFragment,
    private val info: DataInfoBean
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps that AppUtil.isFastClick flags as too quick return before any request is made.
        if (AppUtil.isFastClick()) {
            return
        }
        // The same context fills both of the first two arguments. The bottom tip view is passed
        // alone, while the other tip view is wrapped in a one-item list.
        requestCareUser(
            fragment.mContext,
            fragment.mContext,
            info.chatRoomDetails,
            0,
            fragment.hostUserId,
            layout.findViewById(R.id.guanzhu_tip_text_layout_bot),
            "",
            false,
            true,
            listOf(layout.findViewById(R.id.guanzhu_tip_text_layout))
        )
    }
}
