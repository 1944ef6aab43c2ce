/*
 * Handles a tap on the tip layout of the guangbo list. It clears the pending temporary comments,
 * hides the tip and jumps the guangbo RecyclerView to its last item. Then, on a later UI pass, it
 * keeps the list at the bottom, calls delayLoadSvga and restarts the timer if the list ended at
 * the bottom.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R

internal class ChatRoomXingqiuFragmentGuangboTipClickListener(private val rootView: View,private val fragment: ChatRoomXingqiuFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Same flow as the main comment list, but for commentUtilGuangbo and its own tip layout.
        fragment.commentUtilGuangbo?.mListCommentTemp?.clear()

        val xinxiao_num_tip_layout = rootView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout_guangbo)
        xinxiao_num_tip_layout.setVisibility(View.GONE)
        // Requires commentUtilGuangbo to be non-null; the !! throws otherwise.
        if (fragment.commentUtilGuangbo!!.mListComment.isNotEmpty()) {
            // With 12 comments, this scrolls to index 11, the last item.
            rootView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo)
                .scrollToPosition(fragment.commentUtilGuangbo!!.mListComment.size - 1)
            // The steps in this Runnable are queued to run after the scroll request above.
            rootView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo).post(Runnable {
                fragment.commentUtilGuangbo?.setKeepBot(true)
                fragment.commentUtilGuangbo?.delayLoadSvga(
                    rootView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo),
                    rootView.findViewById<View>(R.id.recycler_temp_view)
                )
                if (fragment.commentUtilGuangbo != null) {
                    // The old timer is cancelled before a new one starts, and only when isSlideBot
                    // reports the list at the bottom.
                    if (fragment.commentUtilGuangbo!!.isSlideBot(rootView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo))) {
                        fragment.commentUtilGuangbo?.cancelTimer()
                        fragment.commentUtilGuangbo?.startTimer()
                    }
                }
            })
        }
    }
}
