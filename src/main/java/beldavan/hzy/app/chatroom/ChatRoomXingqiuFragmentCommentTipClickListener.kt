/*
 * Responds to a tap on the tip layout by clearing the comment util's temporary list and hiding the
 * tip. If comments exist, it scrolls the comment list to its last item. It then queues work that
 * sets keep-bottom, calls delayLoadSvga with the list and temp view, and restarts the timer when
 * isSlideBot reports the list at the bottom.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R

internal class ChatRoomXingqiuFragmentCommentTipClickListener(private val rootView: View,private val fragment: ChatRoomXingqiuFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.commentUtil?.mListCommentTemp?.clear()

        val xinxiao_num_tip_layout = rootView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout)
        xinxiao_num_tip_layout.setVisibility(View.GONE)
        // The check matters because with an empty list, size - 1 would give -1 and there would be
        // no position to scroll to.
        if (fragment.commentUtil!!.mListComment.isNotEmpty()) {
            rootView.findViewById<RecyclerView>(R.id.recycler_view_comment)
                .scrollToPosition(fragment.commentUtil!!.mListComment.size - 1)
            // Posting makes this run on a later pass of the UI thread, after the scroll request
            // has been handled, so isSlideBot checks the updated position.
            rootView.findViewById<RecyclerView>(R.id.recycler_view_comment).post(Runnable {
                fragment.commentUtil?.setKeepBot(true)
                fragment.commentUtil?.delayLoadSvga(
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_comment),
                    rootView.findViewById<View>(R.id.recycler_temp_view)
                )
                if (fragment.commentUtil != null) {
                    if (fragment.commentUtil!!.isSlideBot(rootView.findViewById<RecyclerView>(R.id.recycler_view_comment))) {
                        // cancelTimer runs first so that startTimer starts again from a stopped
                        // timer.
                        fragment.commentUtil?.cancelTimer()
                        fragment.commentUtil?.startTimer()
                    }
                }
            })
        }
    }
}
