/*
 * Keeps the shared CommentUtilInstance flags isTouch, keepBot and isLoadSvga in step with the
 * comment list's scroll state. Every state change cancels the instance timer. Whenever isSlideBot
 * reports true, the pending mListCommentTemp list is cleared and xinxiaoNumTipLayout is hidden.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.LogUtil

class TimerScrollListener(val instance: CommentUtilInstance,val xinxiaoNumTipLayout:LinearLayout,val recyclerTempView:View) : RecyclerView.OnScrollListener(){

    /**
     * Only logs dy; scroll offsets drive no state here.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        LogUtil.show("recyclerView.dy:" + dy, "RecyclerView触摸")
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        LogUtil.show("onScrollStateChanged:" + newState, "RecyclerView触摸")
        // The timer is cancelled on every transition, IDLE included, so it never runs across a
        // scroll change.
        instance.cancelTimer()
        if (instance.isSlideBot(recyclerView)) {
            instance.mListCommentTemp.clear()
            xinxiaoNumTipLayout?.visibility = View.GONE
        }
        when (newState) {
            // On IDLE, keepBot is recomputed from the list's final position.
            RecyclerView.SCROLL_STATE_IDLE -> {
                instance.isTouch = false
                instance.keepBot = instance.isSlideBot(recyclerView)
                // post defers delayLoadSvga to a later pass of the main-thread queue, after the
                // current scroll callback returns.
                recyclerView.post {
                    instance.delayLoadSvga(
                        recyclerView,
                        recyclerTempView
                    )
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                instance.isTouch = true
                instance.keepBot = false
            }
            // SETTLING also clears isLoadSvga; DRAGGING leaves it unchanged.
            RecyclerView.SCROLL_STATE_SETTLING -> {
                instance.isTouch = true
                instance.keepBot = false
                instance.isLoadSvga = false
            }
        }
    }
}
