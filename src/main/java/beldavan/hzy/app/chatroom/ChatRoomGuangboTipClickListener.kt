/*
 * Does the same as the comment tip listener, but for the guangbo list. It clears pending guangbo
 * entries, hides their tip and scrolls to the last item. After layout it sets keepBot, starts the
 * delayed SVGA load and restarts the timer when at the bottom.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R

class ChatRoomGuangboTipClickListener(private val root: View, private val chatRoomFragment: ChatRoomFragment): View.OnClickListener {
    override fun onClick(view: View) {
        chatRoomFragment.commentUtilGuangbo?.mListCommentTemp?.clear()
        root.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout_guangbo).visibility = View.GONE
        // The !! throws if commentUtilGuangbo is null. An empty list skips scrolling, because
        // index size - 1 would be -1.
        if (chatRoomFragment.commentUtilGuangbo!!.mListComment.isNotEmpty()) {
            root.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo).scrollToPosition(chatRoomFragment.commentUtilGuangbo!!.mListComment.size - 1)
            // The block runs after the queued scroll, so isSlideBot sees the updated position.
            root.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo).post {
                chatRoomFragment.commentUtilGuangbo?.keepBot = true
                chatRoomFragment.commentUtilGuangbo?.delayLoadSvga(root.findViewById(R.id.recycler_view_comment_guangbo), root.findViewById(R.id.recycler_temp_view))

                //已滑到底部时重新计时
                if (chatRoomFragment.commentUtilGuangbo != null && chatRoomFragment.commentUtilGuangbo!!.isSlideBot(root.findViewById(R.id.recycler_view_comment_guangbo))) {
                    chatRoomFragment.commentUtilGuangbo?.cancelTimer()
                    chatRoomFragment.commentUtilGuangbo?.startTimer()
                }
            }
        }
    }
}
