package beldavan.hzy.app.chatroom

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.base.Constant

/**
 * One message list of the room (the chat list or the broadcast list). A message is added at the
 * bottom; while the user reads older rows (keepBot false) the new ones are counted in
 * mListCommentTemp and the jump-to-newest tip shows their number. While the newest rows are shown,
 * the timer drops the oldest rows beyond MAX_COUNT.
 */
class CommentUtilInstance(
    val mContext: BaseActivity,
    val mFragment: ChatRoomBaseFragment,
    private val recyclerView: RecyclerView,
    private val xinxiaoNumTipLayout: LinearLayout,
    private val xinxiaoNumText: TextView,
    recyclerTempView: View,
    isFromGuangbo: Boolean
) {

    val mListComment = ArrayList<Any>()
    val mListCommentTemp = ArrayList<JPushBean>()
    var mAdapterComment: MainCommentAdapter? = null
    var firstVisiblePos = 0
    var lastVisiblePos = 0
    /** The list shows its newest row, so new rows scroll into view. */
    @set:JvmName("setKeepBotValue")
    var keepBot = true
    var isTouch = false
    var isLoadSvga = false

    private val handler = Handler(Looper.getMainLooper())
    private val trimRunnable = Runnable { trim() }

    init {
        @Suppress("UNCHECKED_CAST")
        mAdapterComment = MainCommentAdapter(
            this, mListComment, isFromGuangbo, AppUtil.dp2px(28f), AppUtil.dp2px(18f),
            ColorDrawable(Color.TRANSPARENT), AppUtil.dp2px(6f), R.layout.chatroom_item_comment,
            mListComment as List<JPushBean?>
        )
        mAdapterComment!!.onItemClickListener = MainCommentItemClickListener()
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapterComment
        recyclerView.addOnScrollListener(TimerScrollListener(this, xinxiaoNumTipLayout, recyclerTempView))
        recyclerTempView.setOnTouchListener(TimerTouchListener)
        startTimer()
    }

    fun setKeepBot(keepBot: Boolean) {
        this.keepBot = keepBot
    }

    fun addComment(bean: JPushBean) {
        mListComment.add(bean)
        mAdapterComment?.notifyItemInserted(mListComment.size - 1)
        if (keepBot) {
            recyclerView.scrollToPosition(mListComment.size - 1)
        } else {
            mListCommentTemp.add(bean)
            xinxiaoNumText.text = "${mListCommentTemp.size}条新消息"
            xinxiaoNumTipLayout.visibility = View.VISIBLE
        }
    }

    /** The list shows its last row. */
    fun isSlideBot(list: RecyclerView): Boolean = !list.canScrollVertically(1)

    /** Once the list rests, redraws the rows on screen (payload "refreshSVGAView") and hides tempView. */
    fun delayLoadSvga(list: RecyclerView, tempView: View) {
        handler.postDelayed({
            val layoutManager = list.layoutManager as? LinearLayoutManager
            if (!isTouch && layoutManager != null) {
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                lastVisiblePos = layoutManager.findLastVisibleItemPosition()
                if (firstVisiblePos >= 0 && lastVisiblePos >= firstVisiblePos) {
                    isLoadSvga = true
                    mAdapterComment?.notifyItemRangeChanged(firstVisiblePos, lastVisiblePos - firstVisiblePos + 1, Constant.REFRESH_SVGA_VIEW)
                }
                tempView.visibility = View.GONE
            }
        }, 300)
    }

    fun startTimer() {
        handler.postDelayed(trimRunnable, TRIM_DELAY_MS)
    }

    fun cancelTimer() {
        handler.removeCallbacks(trimRunnable)
    }

    private fun trim() {
        if (keepBot && mListComment.size > MAX_COUNT) {
            val count = mListComment.size - MAX_COUNT
            repeat(count) { mListComment.removeAt(0) }
            mAdapterComment?.notifyItemRangeRemoved(0, count)
        }
        startTimer()
    }

    companion object {
        const val MAX_COUNT = 200
        const val TRIM_DELAY_MS = 10_000L
    }
}
