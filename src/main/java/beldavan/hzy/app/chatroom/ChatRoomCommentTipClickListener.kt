/*
 * Brings the comment list to its newest entry when the new-message tip is tapped. It clears the
 * pending temp list, hides the tip and scrolls to the last index. After layout it sets keepBot,
 * starts the delayed SVGA load and restarts the timer once the list is at the bottom.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R

class ChatRoomCommentTipClickListener(private val root: View, private val chatRoomFragment: ChatRoomFragment): View.OnClickListener {
    override fun onClick(view: View) {
        chatRoomFragment.commentUtil?.mListCommentTemp?.clear()
        root.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).visibility = View.GONE
        // The !! throws if commentUtil is null. An empty list skips scrolling, since size - 1
        // would be -1.
        if (chatRoomFragment.commentUtil!!.mListComment.isNotEmpty()) {
            root.findViewById<RecyclerView>(R.id.recycler_view_comment).scrollToPosition(chatRoomFragment.commentUtil!!.mListComment.size - 1)
            // post defers the follow-up until the queued scroll is applied, so isSlideBot checks
            // the new position.
            root.findViewById<RecyclerView>(R.id.recycler_view_comment).post {
                chatRoomFragment.commentUtil?.keepBot = true
                chatRoomFragment.commentUtil?.delayLoadSvga(root.findViewById(R.id.recycler_view_comment), root.findViewById(R.id.recycler_temp_view))

                //已滑到底部时重新计时
                if (chatRoomFragment.commentUtil != null && chatRoomFragment.commentUtil!!.isSlideBot(root.findViewById(R.id.recycler_view_comment))) {
                    chatRoomFragment.commentUtil?.cancelTimer()
                    chatRoomFragment.commentUtil?.startTimer()
                }
            }
        }
    }
}
