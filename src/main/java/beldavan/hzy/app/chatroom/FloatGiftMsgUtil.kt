/*
 * Shows a gift notification as a banner window laid over an Activity through WindowManager. It
 * slides the banner in, keeps it up while a timer counts ticks, and slides it out on timeout or an
 * upward swipe. startFloatView tears down any earlier banner, builds new layout params and a new
 * view, adds the view with its content hidden, then calls updateView. updateView fills the banner
 * from the shared chatInfo and restarts the tick count. All state (window manager, params, weak
 * references, animators, timer, counters) lives in this singleton, and stopFloatView releases it.
 */
package beldavan.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import com.github.florent37.viewanimator.ViewAnimator

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import java.lang.ref.WeakReference

import kotlin.math.abs

object FloatGiftMsgUtil {
    /**
     * Slide distance in pixels (100dp), used both for the slide-in start offset and the slide-out
     * end offset.
     */
    private val mHeight = AppUtil.dp2px(100f)
    /**
     * True only while the hide animation runs; the touch listener checks it so a second swipe does
     * not start another hide.
     */
    var isAnimRunning = false
    private var mViewAnimatorShow: ViewAnimator? = null
    private var mViewAnimatorHide: ViewAnimator? = null
    private var timerUtilTime: TimerUtil? = null
    /**
     * Ticks since the last startTimeUtil, which resets it to 0.
     */
    var totalTime = 0
    /**
     * Message rendered by updateView; when it is null, updateView hides the banner and stops the
     * timer and animators instead.
     */
    var chatInfo: ChatInfoBean? = null

    private val requestTimeDelayDuration = 0L
    /**
     * Zero delay and a 1000 ms period, so the tick count advances about once a second.
     */
    private var requestTimePeriodDuration = 1000L

    /**
     * Builds the timer only once and reuses it afterwards; the listener hides the banner when the
     * count passes 10, i.e. on the eleventh tick.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    if (totalTime > 10) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    /**
     * Cancels first so only one timer schedule runs and the count restarts. If initTimeUtil has
     * not run, the safe call makes this a no-op.
     */
    private fun startTimeUtil(mContext: Activity) {
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    /**
     * Nulling the fields after cancelling lets updateView see that no hide animation is pending.
     */
    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
        mViewAnimatorShow = null
        mViewAnimatorHide = null
    }

    /**
     * Does nothing for a finishing activity. Any exception during setup is printed and swallowed.
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (activity.contextIsActAndNoFinish()) {
                LogUtil.show("activity:$activity  weakReferenceAct:$weakReferenceAct " +
                        "  weakReferenceAct?.get():${weakReferenceAct?.get()}" +
                        "    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}", "floatUtil")
                // Runs before windowManager is replaced, so the old view is removed through the
                // manager it was added with.
                stopFloatView()
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                weakReferenceFloatView = WeakReference(FloatGiftMsgViewLayout(activity))
                val floatViewLayout = weakReferenceFloatView?.get()
                if (floatViewLayout != null) {
                    // Starting GONE makes updateView treat the banner as not yet shown, so the
                    // slide-in plays.
                    floatViewLayout.floatLayout.visibility = View.GONE
                    floatViewLayout.setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(floatViewLayout, params)
                }
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateView() {
        try {
            val floatViewLayout = weakReferenceFloatView?.get()
            val activity = weakReferenceAct?.get()
            if (floatViewLayout != null && activity != null && activity.contextIsActAndNoFinish()) {
                if (chatInfo != null) {
                    // Hide while the host activity is not in the foreground
                    if (!AppManager.isForeground(activity, activity.javaClass.getName())) {
                        floatViewLayout.visibility = View.GONE
                        floatViewLayout.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        // A new message interrupts a slide-out in progress: the flag is reset, the
                        // hide animation cancelled, and the content forced visible and opaque.
                        isAnimRunning = false
                        if (mViewAnimatorHide != null) mViewAnimatorHide?.cancel()
                        // When the banner is already showing, only its text and images change and
                        // no slide-in replays.
                        val isAlreadyShow = floatViewLayout.floatLayout.visibility == View.VISIBLE

                        floatViewLayout.visibility = View.VISIBLE
                        floatViewLayout.floatLayout.visibility = View.VISIBLE
                        floatViewLayout.floatLayout.alpha = 1f
                        if (!isAlreadyShow) {
                            LogUtil.show("mHeight:$mHeight", "FloatMsgUtil")
                            // Slides from mHeight above its place down to 0 in 100 ms.
                            mViewAnimatorShow = ViewAnimator.animate(floatViewLayout.floatLayout)
                                .translationY(-mHeight.toFloat(), 0f)
                                .interpolator(LinearInterpolator())
                                .duration(100)
                                .start()
                        }
                        // Restarting here gives each message the full display time.
                        startTimeUtil(activity)
                        // Adds the room phrase only when isFromAll is nonzero and the room name is
                        // non-empty; otherwise the text has no room part.
                        val roomName =
                            if (chatInfo!!.isFromAll != 0 && !chatInfo?.chatRoomName.isNullOrEmpty()) "在" + chatInfo?.chatRoomName + "房间" else ""
                        // With openGift the text ends in "获得" and no count; otherwise the count is
                        // at least 1: num 0 or -2 shows X1, num 3 shows X3. A null nested field
                        // makes !! throw, which the catch below prints, and updateViewLayout is
                        // then skipped.
                        if (chatInfo?.openGift != null) {
                            floatViewLayout.floatContentText.text = AppUtil.putStrSearch(
                                activity,
                                "送给",
                                "      ${chatInfo!!.sendUserInfo!!.nickname}${roomName}送给${chatInfo!!.toUserInfo!!.nickname}：${chatInfo!!.giftInfo!!.name}  获得",
                                R.color.color_f09)
                        } else {
                            floatViewLayout.floatContentText.text = AppUtil.putStrSearch(
                                activity,
                                "送给",
                                "      ${chatInfo!!.sendUserInfo!!.nickname}${roomName}送给${chatInfo!!.toUserInfo!!.nickname}：${chatInfo!!.giftInfo!!.name}X${Math.max(1,
                                    chatInfo!!.num)}",
                                R.color.color_f09)
                        }
                        // Each colouring call takes the text built so far, so the sender's colour
                        // is applied first and the receiver's on top of it.
                        if (chatInfo!!.sendUserInfo!!.useInColorNickName != null) {
                            floatViewLayout.floatContentText.text = AppUtil.putStrSearchParseColor(
                                floatViewLayout.floatContentText,
                                chatInfo!!.sendUserInfo!!.nickname,
                                floatViewLayout.floatContentText.text,
                                chatInfo!!.sendUserInfo!!.useInColorNickName!!.colorValue, false, true)
                        }
                        if (chatInfo!!.toUserInfo!!.useInColorNickName != null) {
                            floatViewLayout.floatContentText.text = AppUtil.putStrSearchParseColor(
                                floatViewLayout.floatContentText,
                                chatInfo!!.toUserInfo!!.nickname,
                                floatViewLayout.floatContentText.text,
                                chatInfo!!.toUserInfo!!.useInColorNickName!!.colorValue, false, true)
                        }
                        // Image and count follow the same openGift split as the text: X1 with the
                        // openGift image, or X max(1, num) with the gift image.
                        if (chatInfo?.openGift != null) {
                            floatViewLayout.giftFloatImage.setImageURL(chatInfo!!.openGift!!.url)
                            floatViewLayout.giftNumFloatText.text = "X" + "1"
                        } else {
                            floatViewLayout.giftFloatImage.setImageURL(chatInfo!!.giftInfo!!.url)
                            floatViewLayout.giftNumFloatText.text = "X" + Math.max(1, chatInfo!!.num)
                        }
                        floatViewLayout.floatImageView.setCircleImageUrl(chatInfo!!.sendUserInfo!!.headIcon,
                            R.drawable.morentouxiang)
                    }
                } else {
                    // No message: hide both layers and stop anything that could re-show or animate
                    // them.
                    floatViewLayout.visibility = View.GONE
                    floatViewLayout.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                }
                // Pushes params to the window after every update.
                windowManager?.updateViewLayout(floatViewLayout, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Timer and animators are cancelled on every call. Removal and clearing of fields happen only
     * if both the manager and the view still exist. If the view was already collected, the other
     * fields stay set until the next startFloatView overwrites them.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        val floatViewLayout = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && floatViewLayout != null
        LogUtil.show("isAllowRemove:" + isAllowRemove
                + "  windowManager != null:" + (windowManager != null) + " "
                + "  floatView != null:" + ((floatViewLayout != null)), "floatUtil")
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatViewLayout)
                // If removeView throws, these clears are skipped and the fields keep their values.
                windowManager = null
                params = null
                weakReferenceFloatView?.clear()
                weakReferenceFloatView = null
                weakReferenceAct?.clear()
                weakReferenceAct = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var windowManager: WindowManager? = null
    private var weakReferenceFloatView: WeakReference<FloatGiftMsgViewLayout?>? = null
    /**
     * Only read when params are built, so the window sits at these offsets from the top-left.
     */
    private var floatX = 0
    private var floatY = 0
    private var params: WindowManager.LayoutParams? = null
    private var weakReferenceAct: WeakReference<Activity?>? = null
    /**
     * NOT_TOUCH_MODAL lets touches outside the banner reach the activity below. NOT_FOCUSABLE
     * keeps the window from taking focus. Full width, content height, top-left gravity.
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params?.format = PixelFormat.TRANSLUCENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.TOP or Gravity.LEFT
        params?.x = floatX
        params?.y = floatY
    }

    /**
     * Returns false for every event so the view still handles touches itself. x and y hold the
     * last raw position, not the down position.
     */
    private class FloatingOnTouchListener : View.OnTouchListener {
        private var x = 0f
        private var y = 0f
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // isMove is a field of the enclosing object, shared by all listener instances.
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    if (!isMove) {
                        // Deltas are measured from the previous move event, so movement must
                        // exceed the slop within one step. For example, with slop 8 a 10 px step
                        // latches isMove, but many 5 px steps never do.
                        isMove = abs(movedX) > ViewConfiguration.getTouchSlop() ||
                                abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    // Only upward steps hide: with slop 8, a step of movedY = -10 hides the
                    // banner, while +10 or -6 does not.
                    if (!isAnimRunning &&
                        abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                        hideViewLayout()
                    }
                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP -> {
                    // The branch for a tap on a live activity has an empty body.
                    if (!isMove) {
                        val act = weakReferenceAct?.get()
                        if (act != null && act.contextIsActAndNoFinish()) {
                        }
                    }
                }
                else -> {
                }
            }
            return false
        }

        private var mClickRect: Rect? = null
        /**
         * Converts the drawing rect to screen coordinates. With no scroll, a 200x80 view at (10,
         * 50) gives (10, 50, 210, 130), then tests the raw point against it.
         */
        private fun isClickView(clickView: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            clickView.getDrawingRect(mClickRect)
            val location = intArrayOf(0, 0)
            clickView.getLocationOnScreen(location)
            mClickRect?.left = location[0]
            mClickRect?.top = location[1]
            mClickRect?.right = location[0] + mClickRect!!.right
            mClickRect?.bottom = location[1] + mClickRect!!.bottom
            return mClickRect!!.contains(x, y)
        }
    }

    /**
     * Stops the timer, then slides the content up by mHeight while fading from 1 to 0 over 200 ms.
     * Does nothing if the view has been collected.
     */
    internal fun hideViewLayout() {
        val floatViewLayout = weakReferenceFloatView?.get()
        if (floatViewLayout != null) {
            cancelTimeUtil()
            //上下滑动关闭
            isAnimRunning = true
            mViewAnimatorHide = ViewAnimator.animate(floatViewLayout.floatLayout)
                .translationY(0f, -mHeight.toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(200)
                .onStop {
                    // Hides both layers and restores alpha to 1, so the next show starts opaque.
                    isAnimRunning = false
                    floatViewLayout.visibility = View.GONE
                    floatViewLayout.floatLayout.visibility = View.GONE
                    floatViewLayout.floatLayout.alpha = 1f
                }
                .start()
        }
    }

    /**
     * Set on ACTION_DOWN to false and latched true once a move step exceeds the touch slop;
     * ACTION_UP checks it to tell a tap from a drag.
     */
    private var isMove = false
}
