/*
 * Runs a full-screen dialog for a chat-room round with five targets numbered 1 to 5. It loads
 * three server configs: round timing, per-target multiplier and stake totals, and hammer count and
 * price. While resumed it shows a countdown to the round's end and polls the timing config every
 * second. Results and other players' wins arrive as WebSocket events on the EventBus main thread:
 * push type 22 opens a result overlay that closes itself after 3 seconds, and type 23 shows a
 * floating banner for about 11 seconds. One boolean flag per config request keeps each request to
 * one call in flight, and the timers are created in initView and cancelled in onDestroyAct.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import beldavan.hzy.app.R

import beldavan.hzy.app.websocket.WebSocketAllEvent

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import kotlin.math.max

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 星际穿越
 */
class XingjiChuanyueDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The chat-room id is handed on to the stake dialog. With isCancel false, the dialog
         * ignores outside touches, the Back key and the backdrop tap.
         */
        fun newInstance(chatRoomId: Int, isCancel: Boolean = true): XingjiChuanyueDialogFragment {
            val args = Bundle()
            val fragment = XingjiChuanyueDialogFragment()
            args.putInt("chatRoomId", chatRoomId)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_xingji_chuanyue
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * Stays true until onCreate reads the arguments, so a fragment built without arguments is
     * cancellable.
     */
    private var isCancel = true

    /**
     * Schedules the two delayed steps of the type-23 banner and is destroyed in onDestroyAct.
     */
    private var executorObjInstanceMarquee: ExecutorObjInstance? = null

    private var chatRoomId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, the defaults remain: cancellable and chat room 0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            chatRoomId = it.getInt("chatRoomId")
        }
    }

    /**
     * Builds the root and loads data only when the view is already initialised, becomes visible
     * and has no root yet, so a second visibility change does not reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!this.isInitRoot()) {
                this.initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Builds the root and fires the three config requests as soon as the view is created, before
     * the first onResume.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * The three timers must exist before any response arrives, because initViewData and
     * initViewDataJieguo start them through nullable references that would otherwise do nothing.
     */
    override fun initView(mView: View) {
        executorObjInstanceMarquee = ExecutorObjInstance()
        initTimeUtilRequest()
        initTimeUtilDaojishi()
        initTimeUtilAuto()
        dialog?.let {
            it.setCanceledOnTouchOutside(isCancel)
        }
        dialog?.let {
            // Returning true consumes Back so a non-cancellable dialog stays open. Returning false
            // lets the default handling close it.
            it.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    true
                } else {
                    false
                }
            }
        }
        // INVISIBLE rather than GONE keeps the banner's layout space reserved until a type-23 push
        // makes it visible.
        mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE
        // Dismisses only on ACTION_DOWN, so a gesture triggers at most one dismiss. Returning
        // false leaves the touch unconsumed.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        // The empty click listeners make these layouts clickable, so taps on them are consumed
        // here and not treated as taps on whatever lies beneath.
        mView.findViewById<FrameLayout>(R.id.content_root_layout).setOnClickListener {}
        mView.findViewById<FrameLayout>(R.id.content_root_layout_top).setOnClickListener {}
        // The top layout is the result overlay; it stays hidden until initViewDataJieguo shows it.
        mView.findViewById<FrameLayout>(R.id.content_root_layout_top).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.wochoudaode_text).setOnClickListener {
            // The fast-click guard stops a double tap from stacking two copies of the same dialog.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChuanyueJiluDialogFragment.newInstance().show(mContext.supportFragmentManager, ChuanyueJiluDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.huodong_guize_text_cj).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChuanyueGuizeTipDialogFragment.newInstance().show(mContext.supportFragmentManager, ChuanyueGuizeTipDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.chaunyue_goumaijilu).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            GoumaiJiluDialogFragment.newInstance().show(mContext.supportFragmentManager, GoumaiJiluDialogFragment::class.java.name)
        }
        // This layout and the view below open the same purchase dialog.
        mView.findViewById<FrameLayout>(R.id.chuizi_num_tip_text_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChuanyueGoumaiDialogFragment.newInstance().show(mContext.supportFragmentManager, ChuanyueGoumaiDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.chuanyue_goumai_chuizi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChuanyueGoumaiDialogFragment.newInstance().show(mContext.supportFragmentManager, ChuanyueGoumaiDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.chuanyue_liwu_duihuan_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            LiwuDuihuanDialogFragment.newInstance().show(mContext.supportFragmentManager, LiwuDuihuanDialogFragment::class.java.name)
        }
        // The five rows pass codes 1 to 5, the same codes that initViewDataXingqiu matches on type
        // and initViewDataJieguo reads from drawLotteryPlanet.
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_jinxing_parent).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openShiyongDialog(1)
        }
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_muxing_parent).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openShiyongDialog(2)
        }
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_shuixing_parent).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openShiyongDialog(3)
        }
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_huoxing_parent).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openShiyongDialog(4)
        }
        mView.findViewById<LinearLayout>(R.id.chuanyue_layout_tuxing_parent).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openShiyongDialog(5)
        }
    }

    /**
     * 使用穿越
     */
    private fun openShiyongDialog(shiyongType: Int) {
        ChuanyueTouruDialogFragment.newInstance(chatRoomId, shiyongType).show(mContext.supportFragmentManager, ChuanyueTouruDialogFragment::class.java.name)
    }


    /**
     * Counts timing responses that reached the fragment; MyHttpObserverGiftKind uses it as one
     * condition for clearing subscriptions.
     */
    private var requestNum = 0

    /**
     * Seconds left before the result overlay hides itself; reset to 3 for each result.
     */
    private var timeAuto = 3

    /**
     * Each flag is set when its request is sent and cleared in its callback, so a call made while
     * one is pending returns at once.
     */
    private var isRequestConfig = false
    private var isRequestXingqiuConfig = false
    private var isRequestChuiziConfig = false

    private var timerUtilTimeAuto: TimerUtil? = null
    /**
     * Both the delay and the period are one second, so the first tick comes one second after
     * start.
     */
    private val requestTimeDelayDurationAuto = 1 * 1000L
    private val requestTimePeriodDurationAuto = 1 * 1000L
    private fun initTimeUtilAuto() {
        timerUtilTimeAuto = TimerUtil(object : TimerUtil.TimerListener {
            // Trace from 3: the ticks show 2s and then 1s, and the third tick reaches 0, cancels
            // the timer, hides the overlay and shows 0s. The overlay therefore closes about 3
            // seconds after a result.
            override fun periodTime() {
                if (!isInitRoot()) {
                    return
                }
                timeAuto--
                if (timeAuto <= 0) {
                    cancelTimeUtilAuto()
                    timeAuto = 0
                    mView.findViewById<FrameLayout>(R.id.content_root_layout_top).visibility = View.GONE
                }
                mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_next).text = "${timeAuto}s开启下一场"
            }
        })
    }

    private fun startTimeUtilAuto() {
        // Cancels any running schedule first, so a new result restarts the countdown and does not
        // add a second one.
        cancelTimeUtilAuto()
        timerUtilTimeAuto?.startTimer(mContext, requestTimeDelayDurationAuto, requestTimePeriodDurationAuto)
    }

    /**
     * Public, unlike the other cancel methods.
     */
    fun cancelTimeUtilAuto() {
        timerUtilTimeAuto?.cancelTime()
    }

    /**
     * 结果
     */
    private fun initViewDataJieguo(info: ChatInfoBean) {
        // The first code in drawLotteryPlanet picks the image; every code adds a name to a
        // comma-joined list. For example, [2,4] shows the image for 2 and the names for 2 and 4
        // joined with a comma. Unknown codes keep the code-1 image and get the code-1 name; a null
        // or empty list shows the code-1 text and image.
        mView.findViewById<FrameLayout>(R.id.content_root_layout_top).visibility = View.VISIBLE
        var imgResId = R.drawable.jinxing_100
        info.drawLotteryPlanet.let {
            if (it != null && it.isNotEmpty()) {
                imgResId = when (it[0]) {
                    1 -> {
                        R.drawable.jinxing_100
                    }
                    2 -> {
                        R.drawable.muxing_100
                    }
                    3 -> {
                        R.drawable.shuixing_100
                    }
                    4 -> {
                        R.drawable.huoxing_100
                    }
                    5 -> {
                        R.drawable.tuxing_100
                    }
                    else -> {
                        imgResId
                    }
                }
                var mingzi = ""
                for (item in it) {
                    val name = when (item) {
                        1 -> {
                            "金星"
                        }
                        2 -> {
                            "木星"
                        }
                        3 -> {
                            "水星"
                        }
                        4 -> {
                            "火星"
                        }
                        5 -> {
                            "土星"
                        }
                        else -> {
                            "金星"
                        }
                    }
                    mingzi = if (mingzi.isEmpty()) name else "$mingzi,$name"
                }
                mView.findViewById<ImageView>(R.id.chuanyue_jieguo_tip_img_xingqiu).setImageResource(imgResId)
                mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text).let {
                    if (mingzi.isEmpty()) {
                        it.text = "金星上发现大量宝藏"
                    } else {
                        it.text = "${mingzi}上发现大量宝藏"
                    }
                }
            } else {
                mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text).text = "金星上发现大量宝藏"
                mView.findViewById<ImageView>(R.id.chuanyue_jieguo_tip_img_xingqiu).setImageResource(R.drawable.jinxing_100)
            }
        }

        // Stays null when the current user is not in prizeLotteryList. The loop stops at the first
        // entry whose userId equals getUserId.
        var hammerCount: Int? = null
        info.prizeLotteryList.let {
            if (it != null && it.isNotEmpty()) {
                mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_num).text = "本轮${info.prizeLotteryList.size}人探险成功"
                for (index in info.prizeLotteryList.indices) {
                    val prizeLottery = info.prizeLotteryList[index]
                    if (prizeLottery.userId == getUserId(mContext)) {
                        hammerCount = prizeLottery.getHammerCount
                        break
                    }
                }
            } else {
                mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_num).text = "本轮0人探险成功"
            }
        }
        var getHammerCount = 0L
        hammerCount?.let {
            getHammerCount = it.toLong()
        }

        // The label shows 3s straight away and the timer updates it from the next second. Tapping
        // the label stops the timer and hides the overlay early.
        timeAuto = 3
        mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_next).let {
            it.text = "${timeAuto}s开启下一场"
            startTimeUtilAuto()
            it.setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                cancelTimeUtilAuto()
                mView.findViewById<FrameLayout>(R.id.content_root_layout_top).visibility = View.GONE
            }
        }
        // Any non-null hammerCount, including 0, shows the success image and the count text. Null
        // hides the count and shows the failure image.
        hammerCount?.let {
            mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_chuizi).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.chuanyue_jieguo_tip_img).setImageResource(R.drawable.tansuochenggong)
            mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_chuizi).text = "恭喜获得${getHammerCount}个锤子"
        } ?: let {
            mView.findViewById<TextViewApp>(R.id.chuanyue_jieguo_tip_text_chuizi).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.chuanyue_jieguo_tip_img).setImageResource(R.drawable.tansuoshibai)
        }
    }


    /**
     * Stops the banner tasks and all three timers, so no tick or delayed callback reaches mView
     * after destruction.
     */
    override fun onDestroyAct() {
        executorObjInstanceMarquee?.destroy()
        cancelTimeUtilRequest()
        cancelTimeUtilDaojishi()
        cancelTimeUtilAuto()
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky EventBus event, not only this dialog's, each time the dialog
        // starts, then sizes the dialog to the full real content height.
        EventBusUtil.removeAllSticky()
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    /**
     * Sends the three requests side by side; any one whose flag shows it already pending is
     * skipped.
     */
    private fun initData() {
        requestData()
        requestXingqiuPeizhi()
        requestChuiziPeizhi()
    }

    /**
     * Shows the loading state, then sends the same three requests as initData.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
        requestXingqiuPeizhi()
        requestChuiziPeizhi()
    }

    /**
     * 聊天消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        // Events that arrive before the root is built are dropped. Push types other than 22 and 23
        // are ignored.
        if (!isInitRoot()) {
            return
        }
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        if (webSocketBean?.data == null) {
            return
        }
        when (webSocketBean.data.pushType) {
            22 -> {
                initViewDataJieguo(webSocketBean.data.details)
            }
            23 -> {
                // Shows the avatar and text at once. After 1 s it turns on focus for the banner
                // text; 10 s later it turns that off and hides the banner, about 11 s in all. Each
                // delayed step checks activity and isAdded again, because the dialog may have
                // closed in between.
                var details = webSocketBean.data.details
                mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
                mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).visibility = View.VISIBLE
                var imgFloat = mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatImageView
                setCircleImageUrl(imgFloat, details.userInfo.headIcon, R.drawable.morentouxiang)
                var text = "恭喜${details.userInfo.nickname}从星际穿越获得${details.getHammerCount}个锤子"
                mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.text = text
                executorObjInstanceMarquee?.delayInvoke(mContext, 1000L, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        if (this@XingjiChuanyueDialogFragment.activity != null && isAdded()) {
                            mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(true)
                            mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                            mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                            mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
                            executorObjInstanceMarquee?.delayInvoke(mContext, 10 * 1000L, object : ExecutorObj.DelayCallBack {
                                override fun callBack() {
                                    if (this@XingjiChuanyueDialogFragment.activity != null && isAdded()) {
                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(false)
                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
                                        mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility = View.INVISIBLE
                                        mView.findViewById<FloatXingjichuanyueViewLayout>(R.id.float_baoxiang_view).visibility = View.INVISIBLE
                                    }
                                }
                            })
                        }
                    }
                })
            }
        }

    }

    /**
     * 充值成功 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // After a payment, all three configs are reloaded so the counts on screen change.
        if (!isInitRoot()) {
            return
        }
        requestData()
        requestXingqiuPeizhi()
        requestChuiziPeizhi()
    }

    //刷新时间相关

    private var timeDaojishi = 10 * 60
    /**
     * The countdown value timeDaojishi starts at 600 seconds but is overwritten by every timing
     * response in initViewData.
     */
    private var timerUtilTimeDaojishi: TimerUtil? = null
    private val requestTimeDelayDurationDaojishi = 1 * 1000L
    private val requestTimePeriodDurationDaojishi = 1 * 1000L

    private fun initTimeUtilDaojishi() {
        timerUtilTimeDaojishi = TimerUtil(object : TimerUtil.TimerListener {
            // Each second subtracts one. When the count reaches 0 or below, it stops the countdown
            // and requests new timing, and that response restarts the countdown. max keeps the
            // label from showing a negative time; for example 65 becomes 64 after one tick.
            override fun periodTime() {
                if (!isInitRoot()) {
                    return
                }
                timeDaojishi--
                if (timeDaojishi <= 0) {
                    cancelTimeUtilDaojishi()
                    timeDaojishi = 0
                    requestData()
                }
                mView.findViewById<TextViewApp>(R.id.time_tip_text_daojishi).text = "星际穿越结束时间 ${FormatTimeUtil.formatTimeMinuteAndSecond(max(timeDaojishi, 0))}"
            }
        })
    }

    private fun startTimeUtilDaojishi() {
        cancelTimeUtilDaojishi()
        timerUtilTimeDaojishi?.startTimer(mContext, requestTimeDelayDurationDaojishi, requestTimePeriodDurationDaojishi)
    }

    private fun cancelTimeUtilDaojishi() {
        timerUtilTimeDaojishi?.cancelTime()
    }


    private var timerUtilTimeRequest: TimerUtil? = null
    private val requestTimeDelayDurationRequest = 1 * 1000L
    private val requestTimePeriodDurationRequest = 1 * 1000L

    /**
     * Polls requestData every second. A poll that fires while the previous request is pending is
     * dropped by isRequestConfig, so at most one timing request is in flight.
     */
    private fun initTimeUtilRequest() {
        timerUtilTimeRequest = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                requestData()
            }
        })
    }

    /**
     * Called after every timing response from initViewData and on every resume after the first.
     */
    private fun startTimeUtilRequest() {
        cancelTimeUtilRequest()
        timerUtilTimeRequest?.startTimer(mContext, requestTimeDelayDurationRequest, requestTimePeriodDurationRequest)
    }

    private fun cancelTimeUtilRequest() {
        timerUtilTimeRequest?.cancelTime()
    }

    /**
     * The first onResume skips polling because onCreateView has already sent the requests, and the
     * first timing response starts polling.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (!isFirstResume) {
            startTimeUtilRequest()
        }
        isFirstResume = false
    }

    /**
     * Only polling stops on pause; the countdown and the result timer keep running.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        cancelTimeUtilRequest()
    }

    /**
     * 获取星际穿越时间配置
     */
    private fun requestData() {
        // The flag is cleared in MyHttpObserverGiftKind after both success and error.
        if (isRequestConfig) {
            return
        }
        isRequestConfig = true
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.xingjiChuanyueTimeConfig, mContext, this, MyHttpObserverGiftKind(mContext, this))
    }

    private fun requestXingqiuPeizhi() {
        if (isRequestXingqiuConfig) {
            return
        }
        isRequestXingqiuConfig = true
        // Success with data fills the five rows. An error shows the common error handling and
        // closes the dialog. The flag is cleared only while the fragment is still attached.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.xingjiChuanyueConfig, mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                if (this@XingjiChuanyueDialogFragment.activity != null && isAdded()) {
                    t.data?.let(this@XingjiChuanyueDialogFragment::initViewDataXingqiu)
                    isRequestXingqiuConfig = false
                }
            }

            override fun error(errorInfo: String?) {
                if (this@XingjiChuanyueDialogFragment.activity != null && isAdded()) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@XingjiChuanyueDialogFragment, errorInfo, null, 1)
                    isRequestXingqiuConfig = false
                    dismiss()
                }
            }
        })
    }

    private fun requestChuiziPeizhi() {
        if (isRequestChuiziConfig) {
            return
        }
        isRequestChuiziConfig = true
        // Unlike the other two requests, an error here leaves the dialog open.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.xingjiChuanyueChuiziConfig, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                if (this@XingjiChuanyueDialogFragment.activity != null && isAdded()) {
                    t.data?.let(this@XingjiChuanyueDialogFragment::initViewDataChuizi)
                    isRequestChuiziConfig = false
                }
            }

            override fun error(errorInfo: String?) {
                if (this@XingjiChuanyueDialogFragment.activity != null && isAdded()) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@XingjiChuanyueDialogFragment, errorInfo, null, 1)
                    isRequestChuiziConfig = false
                }
            }
        })
    }

    /**
     * 初始行星数据
     */
    private fun initViewDataXingqiu(list: ArrayList<KindInfoBean>) {
        // Types 1 to 5 fill their own row with the multiplier formatted by formatPrice and
        // prefixed with x, and with the stake count. Other types are skipped. nextInfoCommon runs
        // only here, after the list.
        for (info in list) {
            if (info.type == 1) {
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_jinxing).text = "x" + AppUtil.formatPrice(info.multiple.toDouble())
                mView.findViewById<TextViewApp>(R.id.touru_num_text_jinxing).text = "${info.underMortgageNum}个"
            }
            if (info.type == 2) {
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_muxing).text = "x" + AppUtil.formatPrice(info.multiple.toDouble())
                mView.findViewById<TextViewApp>(R.id.touru_num_text_muxing).text = "${info.underMortgageNum}个"
            }
            if (info.type == 3) {
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_shuixing).text = "x" + AppUtil.formatPrice(info.multiple.toDouble())
                mView.findViewById<TextViewApp>(R.id.touru_num_text_shuixing).text = "${info.underMortgageNum}个"
            }
            if (info.type == 4) {
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_huoxing).text = "x" + AppUtil.formatPrice(info.multiple.toDouble())
                mView.findViewById<TextViewApp>(R.id.touru_num_text_huoxing).text = "${info.underMortgageNum}个"
            }
            if (info.type == 5) {
                mView.findViewById<TextViewApp>(R.id.beishu_num_text_tuxing).text = "x" + AppUtil.formatPrice(info.multiple.toDouble())
                mView.findViewById<TextViewApp>(R.id.touru_num_text_tuxing).text = "${info.underMortgageNum}个"
            }
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    /**
     * 锤子数量及穿越价格
     */
    private fun initViewDataChuizi(info: KindInfoBean) {
        // Shows the user's hammer count and the price of one attempt.
        mView.findViewById<TextViewApp>(R.id.chuizi_num_tip_text).text = info.buyHammerNum.toString()
        mView.findViewById<TextViewApp>(R.id.chuanyue_price_tip_text).text = "每穿越一次需花费 ${info.planetPrice}"
    }

    /**
     * 初始化数据
     */
    private fun initViewData(info: KindInfoBean) {

        // Restarts polling and reads currentPlanetTurnExpireTime as seconds. Above 0 starts the
        // countdown. At 0 or below with isSettle not 0, it stops the countdown and shows settling
        // text. At 0 or below with isSettle 0, it shows 00 and starts the countdown. For example,
        // with 0 the first tick reaches -1, resets to 0 and requests again.
        startTimeUtilRequest()
        timeDaojishi = info.currentPlanetTurnExpireTime.toInt()

        if (timeDaojishi <= 0) {
            if (info.isSettle != 0) {
                cancelTimeUtilDaojishi()
                mView.findViewById<TextViewApp>(R.id.time_tip_text_daojishi).text = "结算中"
            } else {
                mView.findViewById<TextViewApp>(R.id.time_tip_text_daojishi).text = "星际穿越结束时间 ${FormatTimeUtil.formatTimeMinuteAndSecond(max(timeDaojishi, 0))}"
                startTimeUtilDaojishi()
            }
        } else {
            mView.findViewById<TextViewApp>(R.id.time_tip_text_daojishi).text = "星际穿越结束时间 ${FormatTimeUtil.formatTimeMinuteAndSecond(max(timeDaojishi, 0))}"
            startTimeUtilDaojishi()
        }

    }

    /**
     * Holds the activity and the fragment only through weak references, so a pending timing
     * request does not keep them alive. If either has been collected, the callback returns without
     * doing anything.
     */
    private class MyHttpObserverGiftKind(mContext: BaseActivity, mFragment: XingjiChuanyueDialogFragment) : HttpObserver<KindInfoBean>(mContext) {

        private val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        private val weakReferenceFragment: WeakReference<XingjiChuanyueDialogFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<KindInfoBean>) {
            val mContext = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (mContext == null) {
                return
            }
            if (fragment == null) {
                return
            }
            // A response without data shows a toast and closes the dialog.
            t.data?.let(fragment::initViewData) ?: let {
                mContext.showToastCenterText("暂无星际穿越数据")
                fragment.dismiss()
            }
            fragment.requestNum++
            // 内存紧张时清除订阅
            if (!fragment.isRequestChuiziConfig && !fragment.isRequestXingqiuConfig && fragment.requestNum >= 3 && AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
                fragment.subscription.clear()
            }
            // Cleared last so that the next poll can send again.
            fragment.isRequestConfig = false
        }

        /**
         * On error, clears the flag, shows the error text as a toast and closes the dialog.
         */
        override fun error(errorInfo: String?) {
            val mContext = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (mContext == null) {
                return
            }
            if (fragment == null) {
                return
            }
            fragment.isRequestConfig = false
            mContext.showToast(errorInfo)
            fragment.dismiss()
        }
    }
}
