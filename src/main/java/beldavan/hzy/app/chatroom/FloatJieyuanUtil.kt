/*
 * Shows a full-width banner at the top of the current activity through WindowManager, announcing a
 * relationship taken from chatInfo, and hides it again after about ten seconds or on an upward
 * swipe. startFloatView removes any earlier banner, builds fresh layout params, attaches a new
 * view and calls updateView, which fills the view and starts the one-second timer. The timer and
 * the touch listener both end in hideViewLayout, which slides and fades the content away. The
 * singleton's fields hold the shared state, and stopFloatView clears it. chatInfo must be set
 * before startFloatView, because a null chatInfo keeps the banner hidden.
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
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.lang.ref.WeakReference
import kotlin.math.abs

object FloatJieyuanUtil {
    //  悬浮窗view
    private var weakReferenceFloatView: WeakReference<FloatJieyuanViewLayout>? = null
    private var weakReferenceAct: WeakReference<Activity>? = null

    // 悬浮球所需的各种参数
    private var windowManager: WindowManager? = null
    private var params: WindowManager.LayoutParams? = null
    /**
     * Becomes params.y, so with TOP gravity the banner sits 80 dp below the top of the screen.
     */
    private var floatY = AppUtil.dp2px(80f)   //顶部距离 高
    private val mHeight = AppUtil.dp2px(100f)   //动画结束高
    private var floatX = 0   //初始，x轴位置值

    /**
     * Shared with FloatingOnTouchListener: reset on each ACTION_DOWN, and once set during a
     * gesture it stays true until the next down.
     */
    private var isMove = false  //判断悬浮球是否移动
    /**
     * Read by updateView; when it is null, the banner is hidden instead of filled.
     */
    var chatInfo: ChatInfoBean? = null

    private var timerUtilTime: TimerUtil? = null

    /**
     * Creates the timer only once, so later calls reuse the same instance; startTimeUtil does
     * nothing until this has run.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                //  周期回调，每个周期执行一次
                override fun periodTime() {
                    // Counts one-second ticks; on the eleventh callback (totalTime 11) the banner
                    // starts hiding, and hideViewLayout cancels the timer.
                    totalTime += 1
                    if (totalTime > 10) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    private val requestTimeDelayDuration: Long = 0  //定时器开始倒计时所需的时长(milliseconds)
    private var requestTimePeriodDuration: Long = 1000  //定时器周期时长(milliseconds)

    private var totalTime: Int = 0
    /**
     * Cancels first and resets the count, so each new display gets a full ten ticks instead of
     * continuing an earlier countdown.
     */
    private fun startTimeUtil(mContext: Activity) {
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    private var mViewAnimatorShow //展示动画
            : ViewAnimator? = null
    private var mViewAnimatorHide //隐藏动画
            : ViewAnimator? = null

    private fun cancelAnimator() {
        mViewAnimatorShow?.cancel()
        mViewAnimatorHide?.cancel()
    }

    /**
     * Calls initTimeUtil before anything else so the timer exists when updateView starts it; any
     * exception is printed and swallowed.
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()
        try {
            if (contextIsActAndNoFinish(activity)) {
                LogUtil.show("activity:$activity  weakReferenceAct:$weakReferenceAct   weakReferenceAct?.get():${weakReferenceAct?.get()}    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}", "floatUtil")
                // Removes the previous banner so only one view stays attached, even when it
                // belonged to another activity.
                stopFloatView()    //先移除 view
                //创建悬浮球控制按钮以及参数
                windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                //初始化 悬浮窗 参数
                initWindowParams()
                weakReferenceAct = WeakReference(activity)
                // The view is held only weakly here, so later methods check for a cleared
                // reference before use.
                weakReferenceFloatView = WeakReference(FloatJieyuanViewLayout(activity))
                val floatView = weakReferenceFloatView?.get()
                floatView?.let {
                    // The content stays hidden until updateView decides whether this activity may
                    // show it.
                    it.floatLayout.visibility = View.GONE
                    it.setOnTouchListener(FloatingOnTouchListener())
                    windowManager?.addView(it, params)
                }
                updateView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateView() {
        try {
            val floatView = weakReferenceFloatView?.get()
            val act = weakReferenceAct?.get()
            // Returns quietly if either the activity or the view has been collected since
            // startFloatView.
            if (floatView == null || act == null) {
                return
            }
            if (contextIsActAndNoFinish(act)) {
                chatInfo?.let {
                    //  这里判断，当前包名+类名 参数不符，不显示悬浮按钮
                    val activityName = act.javaClass.name
                    // When AppManager.isForeground reports false for this activity and its class
                    // name, everything is hidden and the countdown and animations stop.
                    if (!AppManager.isForeground(act, activityName)) {
                        floatView.visibility = View.GONE
                        floatView.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                        cancelAnimator()
                    } else {
                        // Clears the state left by an earlier hide: the flag is reset so a swipe
                        // can hide again, and alpha and translationX undo the slide-out, whose
                        // onStop restores only alpha.
                        isAnimRunning = false
                        mViewAnimatorHide?.cancel()
                        floatView.floatLayout.visibility
                        floatView.visibility = View.VISIBLE
                        floatView.floatLayout.visibility = View.VISIBLE
                        floatView.floatLayout.alpha = 1f
                        floatView.floatLayout.translationX = 0f

                        startTimeUtil(act)  //10秒消失
                        // The sex field of userinfo1 decides the order: for 0, userinfo1 gets the
                        // left avatar and comes first in the text; for 1, userinfo2 is on the left
                        // and named first, and userinfo1 moves to the right.
                        if (chatInfo!!.userinfo1.sex == 0) {
                            setCircleImageUrl(
                                    floatView.floatImageView, chatInfo!!.userinfo1.headIcon,
                                    R.drawable.morentouxiang
                            )
                            setCircleImageUrl(
                                    floatView.floatImageViewRight, chatInfo!!.userinfo2.headIcon,
                                    R.drawable.morentouxiang
                            )
                            val s = "${chatInfo!!.userinfo1.nickname}和${chatInfo!!.userinfo2.nickname}达成${chatInfo!!.relationTypeName}关系${chatInfo!!.days}天"
                            floatView.floatContentText.text = s
                        } else {
                            setCircleImageUrl(
                                    floatView.floatImageView, chatInfo!!.userinfo2.headIcon,
                                    R.drawable.morentouxiang
                            )
                            setCircleImageUrl(
                                    floatView.floatImageViewRight, chatInfo!!.userinfo1.headIcon,
                                    R.drawable.morentouxiang
                            )
                            val s = "${chatInfo!!.userinfo2.nickname}和${chatInfo!!.userinfo1.nickname}达成${chatInfo!!.relationTypeName}关系${chatInfo!!.days}天"
                            floatView.floatContentText.text = s
                        }
                    }
                } ?: kotlin.run {
                    floatView.visibility = View.GONE
                    floatView.floatLayout.visibility = View.GONE
                    cancelTimeUtil()
                    cancelAnimator()
                }
                // Runs after every branch, shown or hidden, so the attached window is refreshed
                // with the current params.
                windowManager?.updateViewLayout(floatView, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
    * 移除悬浮球
    */
    fun stopFloatView() {
        cancelTimeUtil()
        cancelAnimator()
        //移除悬浮球
        val floatView = weakReferenceFloatView?.get()
        //都不为空，移除
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show("isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}", "floatUtil")
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView)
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


    /**
    * 可悬浮 view 的触摸移动监听
    */
    private class FloatingOnTouchListener : View.OnTouchListener {
        /**
         * Reused by isClickView so no new Rect is allocated on each check.
         */
        private var mClickRect: Rect? = null   //用于判断 View 的点击事件
        /**
         * Updated on every move, so movedX and movedY are the deltas since the last event, not
         * since touch down.
         */
        private var x = 0f   //上一次手指x坐标
        private var y = 0f   //上一次手指y坐标
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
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

                    if (!isMove)
                        // Movement over the system touch slop on either axis marks the gesture as
                        // a drag, so the small jitter of a tap is still treated as a click.
                        isMove = abs(movedX) > ViewConfiguration.getTouchSlop() || abs(movedY) > ViewConfiguration.getTouchSlop()   //判断是否是点击事件(点击时有一定的抖动，所以 移动太小距离忽略)

                    // Hides on one upward step bigger than the slop, for example y going from 500
                    // to 490 gives movedY -10; it is skipped while a hide animation is already
                    // running.
                    if (!isAnimRunning && abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                        hideViewLayout()
                    }
                    x = nowX   //更新位置
                    y = nowY   //更新位置
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMove) {
                        //悬浮窗点击事件
                        //此处再次判断 activity 是否有效
                        weakReferenceAct?.get()?.apply {
                            contextIsActAndNoFinish(this)
                        }
                    }
                }
            }
            // Returning false does not consume the event, which leaves it to the view's own
            // handling.
            return false
        }

        /**
         * Converts the drawing rect to screen coordinates before testing the raw point: a rect of
         * 0,0,200,100 on a view located at (40,300) becomes 40,300,240,400.
         */
        private fun isClickView(v: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            v.getDrawingRect(mClickRect)
            val location1 = IntArray(2)
            v.getLocationOnScreen(location1)

            mClickRect!!.left = location1[0]
            mClickRect!!.top = location1[1]
            mClickRect!!.right += location1[0]
            mClickRect!!.bottom += location1[1]
            return mClickRect!!.contains(x, y)
        }
    }

    /**
     * True from the start of a hide animation until its onStop, and reset by updateView when the
     * banner is shown again.
     */
    private var isAnimRunning: Boolean = false

    /**
     * 初始化 悬浮窗 参数
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        //指定如何呈现窗口
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        //图片的显示效果为背景透明
        params?.format = PixelFormat.TRANSLUCENT
        //设置窗口初始停靠位置
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // With LEFT and TOP gravity, x and y are offsets from the top-left corner; x is 0 because
        // the width already spans the screen.
        params?.gravity = Gravity.LEFT or Gravity.TOP
        //设置悬浮球位置
        params?.x = floatX
        params?.y = floatY
    }

    /**
     * Does nothing if the view has been collected; it cancels the timer first so no later tick
     * starts a second hide.
     */
    internal fun hideViewLayout() {
        val floatView = weakReferenceFloatView?.get()
        floatView?.apply {
            cancelTimeUtil()
            isAnimRunning = true
            //起点位置
            mViewAnimatorHide =
                    ViewAnimator.animate(floatLayout)
                            .translationX(0f, -AppUtil.displayW.toFloat()) //水平移出
                            .alpha(1f, 0f)
                            .interpolator(LinearInterpolator()) //线性插值器
                            .duration(200) //设置动画时间
                            .onStop(object : AnimationListener.Stop {
                                override fun onStop() {
                                    this@FloatJieyuanUtil.isAnimRunning = false
                                    // Hides the whole view and restores alpha, but leaves
                                    // translationX off screen for updateView to reset.
                                    floatView.visibility = View.GONE
                                    floatView.floatLayout.visibility = View.GONE
                                    floatView.floatLayout.alpha = 1f
                                }
                            }) //开始动画
                            .start()
        }
    }
}
