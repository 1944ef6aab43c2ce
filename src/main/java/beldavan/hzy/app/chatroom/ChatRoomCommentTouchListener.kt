/*
 * On each finger-down in the comment area, refreshes both comment adapters and hides
 * recycler_temp_view. It then returns false so the touch still reaches the view's normal handling.
 */
package beldavan.hzy.app.chatroom

import android.view.MotionEvent
import android.view.View
import beldavan.hzy.app.R

class ChatRoomCommentTouchListener(private val root: View, private val chatRoomFragment: ChatRoomFragment): View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            chatRoomFragment.commentUtil?.mAdapterComment?.notifyDataSetChanged()
            chatRoomFragment.commentUtilGuangbo?.mAdapterComment?.notifyDataSetChanged()
            root.findViewById<View>(R.id.recycler_temp_view).visibility = View.GONE
        }
        return false
    }
}
