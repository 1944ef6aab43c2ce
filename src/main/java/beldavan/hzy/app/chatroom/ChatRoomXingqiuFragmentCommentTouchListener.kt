/*
 * On each finger-down on the comment list, refreshes both comment adapters and hides the temp
 * view, without taking the touch.
 */
package beldavan.hzy.app.chatroom

import android.view.MotionEvent
import android.view.View
import beldavan.hzy.app.R

internal class ChatRoomXingqiuFragmentCommentTouchListener(private val rootView: View, private val fragment: ChatRoomXingqiuFragment) :
    View.OnTouchListener {
    override fun onTouch(listView: View?, event: MotionEvent?): Boolean {
        if (event?.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时刷新评论列表并隐藏临时视图
            fragment.commentUtil?.mAdapterComment?.notifyDataSetChanged()
            fragment.commentUtilGuangbo?.mAdapterComment?.notifyDataSetChanged()
            val recycler_temp_view = rootView.findViewById<View>(R.id.recycler_temp_view)
            recycler_temp_view.setVisibility(View.GONE)
        }
        // Returning false leaves the event unconsumed, so the list still gets it for scrolling and
        // clicks.
        return false
    }
}
