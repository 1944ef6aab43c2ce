/*
 * Shows a single floating banner at the top of an activity's window that announces what a user
 * received, built from the shared chatInfo field. startFloatView removes any earlier banner, adds
 * a new FloatBaoxiangViewLayout through the activity's WindowManager and calls updateView.
 * updateView slides the banner in, fills its avatar and text, and restarts a countdown. The banner
 * slides out when the countdown runs out or on an upward swipe. State lives in this object's
 * fields, held weakly for the activity and view, so only one banner exists at a time.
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
import android.view.ViewGroup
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

import java.lang.ref.WeakReference
import hzy.app.networklibrary.base.Constant

object FloatBaoxiangUtil {


  private const val requestTimeDelayDuration = 0L                   //定时任务延迟时间
  private var requestTimePeriodDuration = 1000L                     //定时任务间隔时间
  /**
   * Distance in pixels the banner's inner layout travels when sliding in from above and back out,
   * taken from AppUtil.dp2px(100f).
   */
  private val mHeight =  AppUtil.dp2px(100f)
  private var mViewAnimatorShow: ViewAnimator? = null
  private var mViewAnimatorHide: ViewAnimator? = null

  private var windowManager: WindowManager? = null
  /**
   * Weak references, so this long-lived object does not by itself keep the banner view or its
   * activity alive; every use reads get() and checks for null.
   */
  private var weakReferenceFloatView: WeakReference<FloatBaoxiangViewLayout>? = null

  private var weakReferenceAct: WeakReference<Activity>? = null


  private var params: WindowManager.LayoutParams? = null

  private var floatX = 0
  private var floatY = 0
  private var timerUtilTime: TimerUtil? = null
  /**
   * Data for the banner, set by callers before startFloatView; updateView reads it and hides the
   * banner when it is null.
   */
  var chatInfo: ChatInfoBean? = null


  /**
   * Creates the timer once and reuses it afterwards. Each callback adds one to totalTime, so after
   * startTimeUtil resets it to 0 the eleventh callback is the first where totalTime > 10, and that
   * one calls hideViewLayout.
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
   * Cancels any running countdown before resetting totalTime, so a new message restarts the full
   * countdown rather than inheriting the old count.
   */
  private fun startTimeUtil(mContext: Activity) {
    cancelTimeUtil()
    totalTime = 0
    timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
  }

  private fun cancelTimeUtil() {
    if (timerUtilTime != null) {
      timerUtilTime!!.cancelTime()
    }
  }

  private fun cancelAnimator() {
    mViewAnimatorShow?.cancel()
    mViewAnimatorHide?.cancel()
  }

  /**
   * 开启悬浮窗
   */
  fun startFloatView(activity: Activity) {
    initTimeUtil()
    try {
      // Skips everything for a finishing activity, so no window is added to it.
      if (contextIsActAndNoFinish(activity)) {
        LogUtil.show("activity:" + activity + "  weakReferenceAct:" + weakReferenceAct + " " +
            "  weakReferenceAct?.get():" + weakReferenceAct?.get()
            + "    activity == weakReferenceAct.get()  "
            + (activity == weakReferenceAct?.get()), "floatUtil")
        // Removes the previous banner and clears its references before new ones are stored,
        // keeping at most one banner attached.
        stopFloatView() //每次进来先取消之前的
        windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        initWindowParams()
        weakReferenceAct = WeakReference(activity)
        weakReferenceFloatView = WeakReference(
          FloatBaoxiangViewLayout(activity))
        val floatView = weakReferenceFloatView?.get()
        if (floatView != null) {
          // Starts the inner layout hidden, so updateView sees it as not VISIBLE and plays the
          // slide-in animation.
          floatView.getFloatLayout().visibility = View.GONE
          floatView.setOnTouchListener(FloatingOnTouchListener())    //悬浮窗View的触摸事件
          windowManager?.addView(floatView, params)
        }
        updateView()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * 更新悬浮窗的View
   */
  private fun updateView() {
    try {
      val floatView = weakReferenceFloatView?.get()
      val activity = weakReferenceAct?.get()
      if (floatView != null && activity != null) {
        if (contextIsActAndNoFinish(activity)) {
          if (chatInfo != null) {
            val clsName = activity.javaClass.name

            if (!AppManager.isForeground(activity, clsName)) {
              floatView.setVisibility(View.GONE)
              floatView.getFloatLayout().setVisibility(View.GONE)
              cancelTimeUtil()
              cancelAnimator()
            } else {

              // Stops a slide-out in progress and clears the flag it set, so a message arriving
              // mid-hide shows the banner again and swipes can hide it again.
              isAnimRunning = false
              mViewAnimatorHide?.cancel()
              // Read before the visibility is forced to VISIBLE; only a banner that was hidden
              // slides in, one already on screen just gets new text.
              val needPlayShowAnim = floatView.getFloatLayout().visibility != View.VISIBLE
              floatView.setVisibility(View.VISIBLE)
              floatView.getFloatLayout().visibility = View.VISIBLE
              // Resets alpha because the slide-out fades it to 0.
              floatView.getFloatLayout().alpha = 1f
              if (needPlayShowAnim) {
                LogUtil.show("mHeight:" + mHeight, "FloatMsgUtil")
                mViewAnimatorShow = ViewAnimator.animate(floatView.getFloatLayout())
                  .translationY(-mHeight.toFloat(), (0).toFloat())
                  .interpolator(LinearInterpolator())
                  .duration(100)
                  .start()
              }
              startTimeUtil(activity) //先取消之前的定时器，再重新开启
              setCircleImageUrl(floatView.getFloatImageView()!!, chatInfo!!.sendUserInfo.headIcon, R.drawable.morentouxiang)
              AppUtil.dp2px(16f)

              // Only the first flag equal to 1 in the order isFromXingyun, isFromChoujiang100,
              // isFromChoujiangLianai100 picks the text; if none is 1, the box wording below is
              // used.
              val isXingyunGift = chatInfo!!.isFromXingyun
              val isFromChoujiang100 = chatInfo!!.isFromChoujiang100
              val isFromChoujiangLianai100 = chatInfo!!.isFromChoujiangLianai100

              if (isXingyunGift == 1) {
                // Each gift becomes its name, with null read as empty, followed by "X" and the
                // count, raised to at least 1. Entries are joined by single spaces; for example A
                // with num 3 and B with num 0 gives "AX3 BX1".
                val msgNumUrl = StringBuilder()
                if (chatInfo!!.giftInfo != null) {
                  val giftInfoListBean = chatInfo!!.giftInfo
                  val name = if (giftInfoListBean.name == null) "" else giftInfoListBean.name
                  val num = "X" + Math.max(1, giftInfoListBean.num)
                  val url = if (giftInfoListBean.url == null) "" else giftInfoListBean.url

                  if (msgNumUrl.toString().isEmpty()) {
                    msgNumUrl.append(name).append(num)
                  } else {
                    msgNumUrl.append(" ").append(name).append(num)
                  }
                }

                //内容
                val msg = "      恭喜" + chatInfo!!.sendUserInfo.nickname + "通过转盘获得幸运奖励：" + " " + msgNumUrl.toString()

                // First highlights the gift string inside msg with color_f2e00. The text that
                // results is read back and passed in again so the nickname gets the same color
                // too.
                floatView.getFloatContentText()?.setText(AppUtil.putStrSearch(activity, msgNumUrl.toString(), msg, R.color.color_f2e00))

                val s = floatView.getFloatContentText().text
                floatView.getFloatContentText()!!.setText(AppUtil.putStrSearch(activity, chatInfo!!.sendUserInfo.nickname, s, R.color.color_f2e00))
              } else if (isFromChoujiang100 == 1) {
                val msgNumUrl = StringBuilder()
                // A null or empty giftInfoList leaves the gift string empty, and the message ends
                // after its prefix.
                if (chatInfo!!.giftInfoList != null && !chatInfo!!.giftInfoList.isEmpty()) {
                  for (n in 0 until chatInfo!!.giftInfoList.size) {
                    val giftInfoListBean = chatInfo!!.giftInfoList[n]
                    val name = if (giftInfoListBean.name == null) "" else giftInfoListBean.name
                    val num = "X" + Math.max(1, giftInfoListBean.num)
                    val url = if (giftInfoListBean.url == null) "" else giftInfoListBean.url

                    if (msgNumUrl.toString().isEmpty()) {
                      msgNumUrl.append(name).append(num)
                    } else {
                      msgNumUrl.append(" ").append(name).append(num)
                    }
                  }
                }

                //内容
                val msg = "      " + chatInfo!!.sendUserInfo.nickname + "通过转盘获得奖励：" + " " + msgNumUrl.toString()

                floatView.getFloatContentText()?.setText(AppUtil.putStrSearch(activity, msgNumUrl.toString(), msg, R.color.color_f2e00))

                val s = floatView.getFloatContentText().text
                floatView.getFloatContentText()!!.setText(AppUtil.putStrSearch(activity, chatInfo!!.sendUserInfo.nickname, s, R.color.color_f2e00))
              } else if (isFromChoujiangLianai100 == 1) {
                val msgNumUrl = StringBuilder()
                if (chatInfo!!.giftInfoList != null && !chatInfo!!.giftInfoList.isEmpty()) {
                  for (n in 0 until chatInfo!!.giftInfoList.size) {
                    val giftInfoListBean = chatInfo!!.giftInfoList[n]
                    val name = if (giftInfoListBean.name == null) "" else giftInfoListBean.name
                    val num = "X" + Math.max(1, giftInfoListBean.num)
                    val url = if (giftInfoListBean.url == null) "" else giftInfoListBean.url

                    if (msgNumUrl.toString().isEmpty()) {
                      msgNumUrl.append(name).append(num)
                    } else {
                      msgNumUrl.append(" ").append(name).append(num)
                    }
                  }
                }

                //内容
                val msg = "      " + chatInfo!!.sendUserInfo.nickname + "通过梦幻城堡获得奖励：" + " " + msgNumUrl.toString()

                floatView.getFloatContentText()?.setText(AppUtil.putStrSearch(activity, msgNumUrl.toString(), msg, R.color.color_f2e00))

                val s = floatView.getFloatContentText().text
                floatView.getFloatContentText()!!.setText(AppUtil.putStrSearch(activity, chatInfo!!.sendUserInfo.nickname, s, R.color.color_f2e00))
              } else {

                // The box name is giftInfo.name when it is non-empty. Otherwise giftInfo.id is
                // compared with the two Constant gift ids to choose one of three fallback names,
                // the last one covering every other id.
                var boxName: String? = ""
                if (chatInfo!!.giftInfo.id == Constant.GIFT_ID_QINGTONGBAOXIANG_BAOGUO) {
                  boxName = chatInfo!!.giftInfo.name
                  if (boxName == null || boxName.isEmpty()) {
                    boxName = "青铜宝箱"
                  }
                } else if (chatInfo!!.giftInfo.id == Constant.GIFT_ID_BAIYINBAOXIANG_BAOGUO) {
                  boxName = chatInfo!!.giftInfo.name
                  if (boxName == null || boxName.isEmpty()) {
                    boxName = "白银宝箱"
                  }
                } else {
                  boxName = chatInfo!!.giftInfo.name
                  if (boxName == null || boxName.isEmpty()) {
                    boxName = "黄金宝箱"
                  }
                }
                //礼物名称和数量
                val msgNumUrl = StringBuilder()
                // Gift text comes from the first source present: all of openGiftList, else the
                // single openGift, else giftInfo's name with chatInfo.num as the count.
                if (chatInfo!!.openGiftList != null && !chatInfo!!.openGiftList.isEmpty()) {
                  for (n in 0 until chatInfo!!.openGiftList.size) {
                    val giftInfoListBean = chatInfo!!.openGiftList[n]
                    val name = if (giftInfoListBean.name == null) "" else giftInfoListBean.name
                    val num = "X" + Math.max(1, giftInfoListBean.num)
                    val url = if (giftInfoListBean.url == null) "" else giftInfoListBean.url


                    if (msgNumUrl.toString().isEmpty()) {
                      msgNumUrl.append(name).append(num)
                    } else {
                      msgNumUrl.append(" ").append(name).append(num)
                    }
                  }
                } else {
                  if (chatInfo!!.openGift != null) {
                    val name = if (chatInfo!!.openGift.name == null) "" else chatInfo!!.openGift.name
                    val num = "X" + Math.max(1, chatInfo!!.openGift.num)
                    val url = if (chatInfo!!.openGift.url == null) "" else chatInfo!!.openGift.url

                    if (msgNumUrl.toString().isEmpty()) {
                      msgNumUrl.append(name).append(num)
                    } else {
                      msgNumUrl.append(" ").append(name).append(num)
                    }
                  } else {
                    val name = if (chatInfo!!.giftInfo.name == null) "" else chatInfo!!.giftInfo.name
                    val num = "X" + Math.max(1, chatInfo!!.num)
                    val url = if (chatInfo!!.giftInfo.url == null) "" else chatInfo!!.giftInfo.url

                    if (msgNumUrl.toString().isEmpty()) {
                      msgNumUrl.append(name).append(num)
                    } else {
                      msgNumUrl.append(" ").append(name).append(num)
                    }
                  }
                }

                //内容
                val msg = "      " + chatInfo!!.sendUserInfo.nickname + "从" + boxName + "开出" + " " + msgNumUrl.toString() + "，真是太幸运了"

                floatView.getFloatContentText()?.setText(AppUtil.putStrSearch(activity, msgNumUrl.toString(), msg, R.color.color_f2e00))

                val s = floatView.getFloatContentText().text
                floatView.getFloatContentText()!!.setText(AppUtil.putStrSearch(activity, chatInfo!!.sendUserInfo.nickname, s, R.color.color_f2e00))
              }
            }
          } else {
            floatView.setVisibility(View.GONE)
            floatView.getFloatLayout().setVisibility(View.GONE)
            cancelTimeUtil()
            cancelAnimator()
          }
          // Runs on both the shown and the hidden path, so the window picks up visibility changes
          // with the current params.
          windowManager?.updateViewLayout(floatView, params)
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  /**
   * 关闭悬浮窗
   */
  fun stopFloatView() {
    cancelTimeUtil()
    cancelAnimator()
    val floatView = weakReferenceFloatView?.get()
    val letRemove = windowManager != null && floatView != null
    LogUtil.show("isAllowRemove:" + letRemove + "  windowManager != null:" + (windowManager != null) + " " +
        "  floatView != null:" + (floatView != null), "floatUtil")
    if (letRemove) {
      try {
        windowManager?.removeView(floatView)
        windowManager = null
        params = null
        weakReferenceFloatView?.clear()
        weakReferenceFloatView = null
        weakReferenceAct?.clear()//弱引用清空
        weakReferenceAct = null
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }


  /**
   * 初始化悬浮窗参数
   */
  private fun initWindowParams() {
    params = WindowManager.LayoutParams()
    params?.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    params?.format = PixelFormat.TRANSPARENT
    params?.width = ViewGroup.LayoutParams.MATCH_PARENT
    params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    params?.gravity = Gravity.TOP or Gravity.LEFT
    params?.x = floatX
    params?.y = floatY
  }

  /**
   * 悬浮窗View的触摸事件
   */
  private class FloatingOnTouchListener : View.OnTouchListener {
    private var x: Float = 0f
    private var y: Float = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
      when (event.action) {
        // Records the starting raw screen position and clears the drag flag for this gesture.
        MotionEvent.ACTION_DOWN -> {
          isMove = false
          this.x = event.rawX
          this.y = event.rawY
        }
        MotionEvent.ACTION_MOVE -> {
          val nowX = event.rawX
          val nowY = event.rawY
          // Deltas are measured from the previous move event, not from the down position, so only
          // a single large step counts as a swipe.
          val movedX = nowX - this.x
          val movedY = nowY - this.y
          LogUtil.show("movedX：" + movedX + "  movedY：" + movedY, "float")
          this.x = nowX
          this.y = nowY
          if (!isMove) {
            // Latches to true once either axis moves more than the touch slop in one step, and
            // stays true until the next ACTION_DOWN.
            isMove = Math.abs(movedX) > ViewConfiguration.getTouchSlop() || Math.abs(movedY) > ViewConfiguration.getTouchSlop()
          }

          // An upward step larger than the touch slop hides the banner, for example rawY 500 to
          // 480 gives movedY -20. isAnimRunning keeps later move events from restarting the
          // slide-out while it plays.
          if (!isAnimRunning) {
            if (Math.abs(movedY) > ViewConfiguration.getTouchSlop()) {
              if (movedY < 0) {
                hideViewLayout()
              }
            }
          }
        }
        // For a tap with no drag, returns early when the stored activity is finishing; both paths
        // return false.
        MotionEvent.ACTION_UP -> if (!isMove) {
          run {
            val activity = weakReferenceAct?.get()
            if (activity != null) {
              if (!contextIsActAndNoFinish(activity)) {
                return false
              }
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
     * 判断是否点击了控件
     */
    private fun isClickView(view: View, x: Int, y: Int): Boolean {
      if (mClickRect == null) {
        mClickRect = Rect()
      }
      view.getDrawingRect(mClickRect)
      val l = IntArray(2)
      view.getLocationOnScreen(l)
      mClickRect!!.left = l[0]
      mClickRect!!.top = l[1]
      mClickRect!!.right = mClickRect!!.right + l[0]
      mClickRect!!.bottom = mClickRect!!.bottom + l[1]

      return mClickRect!!.contains(x, y)
    }
  }

  /**
   * Cancels the countdown first so it cannot call again during the animation. It then slides the
   * layout up by mHeight while fading it out over 200 ms. When the animation stops it clears
   * isAnimRunning, hides the view and layout, and sets alpha back to 1 for the next show.
   */
  internal fun hideViewLayout() {
    val floatView = weakReferenceFloatView?.get()
    if (floatView != null) {
      cancelTimeUtil()
      isAnimRunning = true
      mViewAnimatorHide = ViewAnimator.animate(floatView.getFloatLayout())
        .translationY(0f, (-mHeight).toFloat())
        .alpha(1f, 0f)
        .interpolator(LinearInterpolator())
        .duration(200)
        .onStop {
          isAnimRunning = false
          floatView.setVisibility(View.GONE)
          floatView.getFloatLayout().setVisibility(View.GONE)
          floatView.getFloatLayout().alpha = 1f
        }
        .start()
    }
  }

  /**
   * Countdown ticks since the last startTimeUtil, compared against 10 in the timer callback.
   */
  private var totalTime = 0
  private var isMove = false
  /**
   * True while the slide-out animation plays. The touch listener reads it to ignore swipes, and
   * updateView clears it when it shows the banner again.
   */
  internal var isAnimRunning = false
}
