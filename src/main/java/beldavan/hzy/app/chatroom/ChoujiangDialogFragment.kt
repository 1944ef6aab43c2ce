/*
 * Shows a lucky-draw wheel dialog for a chat room: it loads the wheel configuration from the
 * server, lays the gifts out as a 12-cell grid, and starts 1, 10 or 100 draws through a request
 * observer. Three TimerUtil instances share the fragment's state: one reloads the configuration
 * every second, one moves a highlight around the grid every 50 ms during a draw, and one counts
 * down the lock holder's remaining seconds. The flags isChoujiangzhong and isRequestConfig stop
 * configuration requests from overlapping each other or a draw. WebSocket events arriving through
 * EventBus show win banners or trigger a reload.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.custom.ChongzhiTipDialogFragment
import beldavan.hzy.app.duobao.HorizontalScrollBarDecoration
import beldavan.hzy.app.websocket.WebSocketAllEvent

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import kotlin.math.max

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChoujiangDialogFragment : BaseDialogFragment() {
    /**
     * Set in initView and shared with the highlight timer and initViewData, which both call
     * notifyDataSetChanged on it.
     */
    var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>?=null
    /**
     * Read from the arguments in onCreate; false blocks outside-touch dismissal, the back key and
     * the backdrop touch handler.
     */
    private var isCancel=true
    private var timerUtilTimeChouj: TimerUtil? = null
    var executorObjInstanceChouj: ExecutorObjInstance?=null
    var executorObjInstanceMarquee: ExecutorObjInstance?=null
    /**
     * A zero delay makes the highlight move on the first tick, right after a draw starts.
     */
    private var requestTimeDelayDurationChouj=0L
    private val requestTimePeriodDurationChouj=50L
    private var timerUtilTimeSuopan: TimerUtil? = null
    private val requestTimeDelayDurationSuopan=1000L
    private val requestTimePeriodDurationSuopan=1000L
    /**
     * Remaining lock time in seconds; initViewData overwrites this default from the server's
     * endTime before the countdown starts.
     */
    private var timeSuopan=180//锁盘时间

    private val requestTimeDelayDurationRequest=1000L
    private val requestTimePeriodDurationRequest=1000L
    private var timerUtilTimeRequest: TimerUtil? = null
    /**
     * Lets onResume skip the first resume, because initViewData starts the polling timer after the
     * first configuration load.
     */
    private var isFirstResume=true
    private var chatRoomId=0
    /**
     * Always holds exactly 12 entries after initViewData, padded with empty beans or trimmed.
     */
    val mList=ArrayList<GiftListInfoBean.GiftListBean>()
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment?=null
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_choujiang
    }

    companion object {
        /**
         * Both values go into the arguments Bundle so they come back in onCreate when the fragment
         * is recreated.
         */
        fun newInstance(chatRoomId: Int,isCancel: Boolean = true): ChoujiangDialogFragment {
            val f = ChoujiangDialogFragment()
            // Supply params input as an argument.
            val args = Bundle()
            args.putInt("chatRoomId", chatRoomId)
            args.putBoolean("isCancel", isCancel)
            f.arguments = args
            return f
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            chatRoomId = it.getInt("chatRoomId")
        }
    }

    /**
     * Initializes lazily when the fragment becomes visible after its view exists but before the
     * root layout has been set up.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){
            return
        }
        if(isVisibleToUser&&!isInitRoot()){
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Builds the timers and executors before any listener can fire, so later requestChoujiang and
     * requestData calls find them non-null.
     */
    override fun initView(mView: View) {
        executorObjInstanceMarquee= ExecutorObjInstance()
        initTimeUtilRequest()
        executorObjInstanceChouj=ExecutorObjInstance()
        initTimeUtilChoujiang()
        initTimeUtilSuopan()
        val recyclerViewGift: RecyclerView=mView.findViewById(R.id.recycler_view_gift)
        mAdapter=initGiftRecyclerAdapter(recyclerViewGift,mList)
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so a non-cancelable dialog ignores it; other keys
        // are passed on.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            when(keyCode){
                KeyEvent.KEYCODE_BACK->!isCancel
                else->false
            }
        }
        // The banner, the floating gift view and the lock info stay hidden until a WebSocket event
        // or the configuration fills them in.
        val zhongjiangTipLayout=mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout)
        zhongjiangTipLayout.visibility=View.INVISIBLE
        val floatBaoxiangView=mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
        floatBaoxiangView.visibility=View.INVISIBLE
        val nameTextSuopan=mView.findViewById<TextViewApp>(R.id.name_text_suopan)
        nameTextSuopan.visibility=View.GONE
        val suopanInfoTipLayout=mView.findViewById<FrameLayout>(R.id.suopan_info_tip_layout)
        suopanInfoTipLayout.visibility=View.GONE

        val viewTempGiftDialog=mView.findViewById<View>(R.id.view_temp_gift_dialog)

        // Action 0 is ACTION_DOWN; returning false leaves the touch unconsumed, so the view still
        // receives the rest of the gesture.
        viewTempGiftDialog.setOnTouchListener { _, event ->
            if(event.action==0){
                if(isCancel){
                    dismiss()
                }
            }
            false
        }
        //消费事件
        val contentRootLayout: FrameLayout=mView.findViewById(R.id.content_root_layout)
        // The empty listener makes the content area clickable, so taps inside the panel are not
        // passed to the dismissing backdrop behind it.
        contentRootLayout.setOnClickListener { }
        //我抽中的记录
        val wochoudaodeText: TextViewApp=mView.findViewById(R.id.wochoudaode_text)
        wochoudaodeText.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // AppUtil.isFastClick filters rapid repeated taps, which would otherwise open
                // duplicate record dialogs.
                if(AppUtil.isFastClick()){
                    return
                }
                val fragmentChoujiangJilu: ChoujiangJiluDialogFragment=
                        ChoujiangJiluDialogFragment.newInstance(ChoujiangJiluDialogFragment.ENTRY_TYPE_CHOUJIANG_JILU,chatRoomId)
                fragmentChoujiangJilu.show(mContext.supportFragmentManager, ChoujiangJiluDialogFragment::class.java.name)
            }
        })
        val huodongGuizeTextCj: TextViewApp=mView.findViewById(R.id.huodong_guize_text_cj)
        huodongGuizeTextCj.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                val fragmentChoujiangJilu: ChoujiangJiluDialogFragment=
                    ChoujiangJiluDialogFragment.newInstance(ChoujiangJiluDialogFragment.ENTRY_TYPE_CHOUJIANG_GUIZE,chatRoomId)
                fragmentChoujiangJilu.show(mContext.supportFragmentManager, ChoujiangJiluDialogFragment::class.java.name)
            }
        })
        // The three draw buttons differ only in the count passed to requestChoujiang; each is
        // filtered by isFastClick.
        val choujiang1Layout=mView.findViewById<LinearLayout>(R.id.choujiang_img_1)
        choujiang1Layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                requestChoujiang(1)
            }
        })
        val choujiang10Layout=mView.findViewById<LinearLayout>(R.id.choujiang_img_10)
        choujiang10Layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                requestChoujiang(10)
            }
        })
        val choujiang100Layout=mView.findViewById<LinearLayout>(R.id.choujiang_img_100)
        choujiang100Layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                requestChoujiang(100)
            }
        })
    }
    /**
     * Index of the next grid cell to highlight; the timer below advances it along a fixed path.
     */
    var currentPosition=0
    private fun initTimeUtilChoujiang(){
       timerUtilTimeChouj= TimerUtil(object : TimerUtil.TimerListener{
           // Each tick clears every selection, marks the cell at currentPosition when it is in
           // range, and then steps to the next cell. Traced from 0, the visits run
           // 0,1,2,3,5,7,11,10,9,8,6,4 and then return to 0, so every one of the 12 cells is lit
           // once per lap. At 50 ms per tick a lap takes 600 ms.
           override fun periodTime() {
               mList.forEach {
                   it.selectBase=false
               }
               if(currentPosition>=0&&currentPosition<=mList.size-1){
                   mList[currentPosition].selectBase=true
               }
               mAdapter?.notifyDataSetChanged()
               currentPosition++
               if(currentPosition==4){
                   currentPosition=5
               }else if(currentPosition==6){
                   currentPosition=7
               }else if(currentPosition==8){
                   currentPosition=11
               }else if(currentPosition==12){
                   currentPosition=10
               }else if(currentPosition==11){
                   currentPosition=9
               }else if(currentPosition==10){
                   currentPosition=8
               }else if(currentPosition==9){
                   currentPosition=6
               }else if(currentPosition==7){
                   currentPosition=4
               }else if(currentPosition==5){
                   currentPosition=0
               }
           }
       })
    }
    private fun startTimeUtilChoujiang(){
        // Cancelling first keeps a second start from running two timers at once.
        cancelTimeUtilChoujiang()
        timerUtilTimeChouj?.startTimer(mContext,requestTimeDelayDurationChouj,
                requestTimePeriodDurationChouj)
    }
    fun cancelTimeUtilChoujiang(){
        timerUtilTimeChouj?.cancelTime()
    }
    var isChoujiangzhong=false
    /**
     * While isChoujiangzhong is true, new draws and configuration reloads are refused. Polling is
     * stopped and the highlight animation starts before the request is sent, and the outcome goes
     * to ChoujiangRequestObserver.
     */
    private fun requestChoujiang(num: Int){
        if(isChoujiangzhong){
            return
        }
        cancelTimeUtilRequest()
        isChoujiangzhong=true
        startTimeUtilChoujiang()
        val requestBodyInfo=BaseRequestBody.ChoujiangInfo()
        requestBodyInfo.chatRoomId=chatRoomId.toString()
        requestBodyInfo.num=num.toString()
        // mContext is cast to BaseView, so the hosting activity must implement it.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().choujiang(requestBodyInfo),mContext,mContext as BaseView,ChoujiangRequestObserver(this,mContext))
    }

    /**
     * Opens the top-up prompt only when no instance is currently showing, so repeated calls do not
     * stack dialogs.
     */
    fun openChongzhiJinbiDialog(){
        if(mFragmentChongzhiTip?.run {
            dialog?.run {
                isShowing
            }
        }==true){
            return
        }
        LogUtil.show("openChongzhiJinbiDialog","openChongzhiJinbiDialog")
        mFragmentChongzhiTip=ChongzhiTipDialogFragment.newInstance()
        // The onDestroy callback clears the reference, so the next call creates a fresh dialog
        // instead of returning early.
        mFragmentChongzhiTip?.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext,17,"我的钻石")
            }

            override fun onDestroy() {
                mFragmentChongzhiTip=null
            }
        })
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager,ChongzhiTipDialogFragment::class.java.name)
    }

    /**
     * Releases both executors and all three timers, so no tick or delayed callback touches the
     * views after teardown.
     */
    override fun onDestroyAct() {
        executorObjInstanceMarquee?.destroy()
        executorObjInstanceChouj?.destroy()
        cancelTimeUtilRequest()
        cancelTimeUtilChoujiang()
        cancelTimeUtilSuopan()
    }

    override fun onStart() {
        super.onStart()
        // Clears all sticky EventBus events each time the dialog starts, so no stale sticky event
        // is delivered to it.
        EventBusUtil.removeAllSticky()
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    override fun dismiss() {
        super.dismiss()
    }

    private fun initData(){
        requestData()
    }

    /**
     * Shows the loading state and reloads; requestData may still skip the request if a draw or
     * another load is in progress.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(mMessageWebSocketEvent: WebSocketAllEvent){
        if (!isInitRoot()) {
            return
        }
        val mMessage= AppUtil.getWebSocketBean(mMessageWebSocketEvent.message)
        mMessage?.data?.run {
            when(pushType){
                // Type 16 carries a single prize: the banner shows the sender's avatar and a
                // message with the prize and nickname highlighted, then a delayed marquee callback
                // runs after 1000 ms.
                16->{
                    val mDataTemp=details
                    val zhongjiangTipLayout=mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout)
                    zhongjiangTipLayout.visibility=View.INVISIBLE
                    val floatBaoxiangView=mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
                    floatBaoxiangView.visibility=View.VISIBLE
                    val headerIconUrl=mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatImageView
                    setCircleImageUrl(headerIconUrl,mDataTemp.sendUserInfo.headIcon,R.drawable.morentouxiang)
                    var mGiftInfo=""
                    mDataTemp.giftInfo?.run {
                        // The count is clamped to at least 1, so a gift named A with num 0 is
                        // shown as AX1.
                        val mGiftInfoTemp="${name?:""}X${max(1,num)}"
                        mGiftInfo=if(mGiftInfo.isEmpty()){
                            mGiftInfoTemp
                        }else{
                            " $mGiftInfoTemp"
                        }
                    }
                    var mAllUserInfo="恭喜"+mDataTemp.sendUserInfo.nickname+"通过转盘获得幸运奖励："+" "+mGiftInfo

                    // The highlight is applied twice: first the gift text inside the full message,
                    // then the nickname inside the text already styled by the first call.
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText
                        .text=AppUtil.putStrSearch(mContext, mGiftInfo,
                        mAllUserInfo, R.color.color_f2e00)

                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText
                        .text=AppUtil.putStrSearch(mContext, mDataTemp.sendUserInfo.nickname,
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText
                            .text,R.color.color_f2e00)

                    executorObjInstanceMarquee?.delayInvoke(mContext,1000L,ChoujiangEventInfoFocusCallBack(this@ChoujiangDialogFragment))
                }
                // Type 17 carries a list of prizes; unlike type 16 it asserts details with !!
                // before using it.
                17->{
                    val mDataTemp=details
                    val zhongjiangTipLayout=mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout)
                    zhongjiangTipLayout.visibility=View.INVISIBLE
                    val floatBaoxiangView=mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
                    floatBaoxiangView.visibility=View.VISIBLE
                    val headerIconUrl=mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatImageView
                    setCircleImageUrl(headerIconUrl,mDataTemp!!.sendUserInfo.headIcon,R.drawable.morentouxiang)
                    var mGiftInfo=""
                    mDataTemp.giftInfoList?.run {
                        var mGiftInfoTemp=""
                        // Entries are joined with single spaces; for example, [A with num 2, B
                        // with num 0] becomes AX2 BX1.
                        this.forEachIndexed { index, giftInfo ->
                            val mGiftInfoTemp1="${giftInfo.name?:""}X${max(1,giftInfo.num)}"
                            mGiftInfoTemp=if(mGiftInfoTemp.isEmpty()){
                                mGiftInfoTemp1
                            }else{
                                mGiftInfoTemp+" $mGiftInfoTemp1"
                            }
                        }
                        mGiftInfo=mGiftInfoTemp
                    }

                    var mAllUserInfo=mDataTemp.sendUserInfo.nickname+"通过转盘获得奖励："+" "+mGiftInfo

                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText
                            .text=AppUtil.putStrSearch(mContext, mGiftInfo,
                            mAllUserInfo, R.color.color_f2e00)

                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText
                        .text=AppUtil.putStrSearch(mContext, mDataTemp.sendUserInfo.nickname,
                        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText
                            .text,R.color.color_f2e00)

                    executorObjInstanceMarquee?.delayInvoke(mContext,1000L,ChoujiangGiftListFocusCallBack(this@ChoujiangDialogFragment))

                }
                // Type 21 asks for a configuration reload, which still respects the draw and
                // request-in-flight guards.
                21->{
                    requestData()
                }
                else->{}
            }
        }

    }
    private fun initTimeUtilSuopan(){
        timerUtilTimeSuopan= TimerUtil(object : TimerUtil.TimerListener{
            // Counts down only while the root layout exists. When the count reaches 0 or below,
            // the timer stops, the value is clamped to 0, and the configuration is reloaded to get
            // the new lock state.
            override fun periodTime() {
                if(isInitRoot()){
                    timeSuopan--
                    if(timeSuopan<=0){
                        cancelTimeUtilSuopan()
                        timeSuopan=0
                        requestData()
                    }
                    // The label updates on every tick, including the final one, so it ends at 0
                    // instead of a negative value.
                    val timeTipTextSuopan=mView.findViewById<TextViewApp>(R.id.time_tip_text_suopan)
                    timeTipTextSuopan.text=FormatTimeUtil.formatTimeMinuteAndSecond(timeSuopan)
                }
            }
        })
    }
    private fun startTimeUtilSuopan(){
        cancelTimeUtilSuopan()
        timerUtilTimeSuopan?.startTimer(mContext,requestTimeDelayDurationSuopan,
                requestTimePeriodDurationSuopan)
    }
    private fun cancelTimeUtilSuopan(){
        timerUtilTimeSuopan?.cancelTime()
    }
    //定时请求转盘配置
    private fun initTimeUtilRequest(){
        timerUtilTimeRequest= TimerUtil(object : TimerUtil.TimerListener{
            override fun periodTime() {
                requestData()
            }
        })
    }
    fun startTimeUtilRequest(){
        cancelTimeUtilRequest()
        timerUtilTimeRequest?.startTimer(mContext,requestTimeDelayDurationRequest,
                requestTimePeriodDurationRequest)
    }
    private fun cancelTimeUtilRequest(){
        timerUtilTimeRequest?.cancelTime()
    }

    /**
     * Polling restarts on every resume after the first one and stops in onPause, so the dialog
     * polls only while in the foreground.
     */
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
        if(!isFirstResume){
            startTimeUtilRequest()
        }
        isFirstResume=false
    }
    override fun onPause() {
        super.onPause()
        if(!isInitRoot()){
            return
        }
        cancelTimeUtilRequest()
    }
    private fun initGiftRecyclerAdapter(recyclerGift: RecyclerView?, giftList: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // An 8 dp padding with clipToPadding off lets items scroll into the padded area instead of
        // being clipped at its edge.
        val padding= AppUtil.dp2px(8f)
        recyclerGift?.clipToPadding=false
        recyclerGift?.setPadding(padding,padding,padding,padding)
        val mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> = GiftRecyclerAdapter(giftList, R.layout.chatroom_item_choujiang_item_list, giftList)
        mAdapter.setOnItemClickListener(GiftItemClickListener())
        // A 4-column vertical grid; GiftSpanSizeLookup decides how many columns each item spans.
        val layoutManager = GridLayoutManager(mContext, 4)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutManager.spanSizeLookup = GiftSpanSizeLookup()
        recyclerGift?.layoutManager = layoutManager
        recyclerGift?.addItemDecoration(HorizontalScrollBarDecoration())
        val itemAnimator = recyclerGift?.itemAnimator
        // A zero change duration keeps the 50 ms highlight refreshes from running change
        // animations.
        itemAnimator?.changeDuration = 0
        recyclerGift?.adapter = mAdapter//设置适配器
        return mAdapter
    }
    private var isRequestConfig=false
    /**
     * Skips the request while a draw is running or another configuration request is in flight. The
     * flag is set here and cleared in MyHttpObserverGiftKind.
     */
    private fun requestData(){
        if(isChoujiangzhong){
            return
        }
        if(isRequestConfig){
            return
        }
        isRequestConfig=true
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getChoujiangConfig(),mContext,this,
                MyHttpObserverGiftKind(mContext,this))
    }
    /**
     * Applies a loaded configuration and starts the polling timer, which is why onResume skips the
     * first start.
     */
    private fun initViewData(dataBean: GiftListInfoBean) {
        startTimeUtilRequest()
        var mBaseData: GiftListInfoBean.GiftListBean?=null
        dataBean.apply {
            // Walking backwards keeps the indices of unvisited items valid while removing lucky
            // gifts, entries with isLuckGift not equal to 0. These removals change the response's
            // own list. If lucky gifts sit at indices 2 and 7, index 7 is removed first and then
            // 2, so mBaseData ends as the lower-index one.
            for(i in giftList.size-1 downTo 0){
                val mData=giftList[i]
                if(mData.isLuckGift!=0){
                    mBaseData=giftList.removeAt(i)
                }
            }
            mList.clear()
            mList.addAll(giftList)
            // Normalizes the grid to 12 cells: 9 gifts get 3 empty beans, and 15 gifts lose
            // indices 14 down to 12.
            if(mList.size<12){
                for(i in 1..(12-mList.size)){
                    mList.add(GiftListInfoBean.GiftListBean())
                }
            }else if(mList.size>12){
                for(i in mList.size-1 downTo 12){
                    mList.removeAt(i)
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
        //顶部默认展示一条显眼的礼物信息
        mBaseData?.let {
            mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top).visibility=View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).visibility=View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).visibility=View.VISIBLE

            setImageURL(mView.findViewById(R.id.liwu_tip_img_cj_top),it.url,0)
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).text = it.name
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).text =  AppUtil.formatPrice(it.price)
        }?:kotlin.run {
            mView.findViewById<ImageView>(R.id.liwu_tip_img_cj_top).visibility=View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).visibility=View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).visibility=View.INVISIBLE

            setImageURL(mView.findViewById(R.id.liwu_tip_img_cj_top),0,0)
            mView.findViewById<TextViewApp>(R.id.liwu_tip_text_cj_top).text = ""
            mView.findViewById<TextViewApp>(R.id.liwu_tip_price_cj_top).text =  AppUtil.formatPrice(0.0)

        }
        dataBean.run {
            // When someone holds the lock, their name and avatar are shown and the countdown is
            // computed from endTime. For example, an endTime 90 s away gives 90. An endTime
            // already in the past gives a negative value, which the first tick clamps to 0 before
            // reloading.
            lockLuckInfo?.run {
                mView.findViewById<TextViewApp>(R.id.name_text_suopan).visibility=View.VISIBLE
                mView.findViewById<FrameLayout>(R.id.suopan_info_tip_layout).visibility=View.VISIBLE

                mView.findViewById<TextViewApp>(R.id.name_text_suopan).text="当前锁盘玩家："+nickname
                
                //锁盘玩家头像
                setCircleImageUrl(mView.findViewById<CircleImageView>(R.id.header_icon_img_suopan),headIcon)

                timeSuopan=((timToLong(endTime)-System.currentTimeMillis())/1000).toInt()
                mView.findViewById<TextViewApp>(R.id.time_tip_text_suopan).text=FormatTimeUtil.formatTimeMinuteAndSecond(timeSuopan)
                startTimeUtilSuopan()
            }?:kotlin.run {
                mView.findViewById<TextViewApp>(R.id.name_text_suopan).visibility=View.INVISIBLE
                mView.findViewById<FrameLayout>(R.id.suopan_info_tip_layout).visibility=View.INVISIBLE

                // With no lock holder, the countdown stops, so a lock that was just released no
                // longer ticks.
                cancelTimeUtilSuopan()
            }
        }

        // Shows the current lock points against the threshold from the same configuration.
        mView.findViewById<TextViewApp>(R.id.suopan_jifen_tip_text).text="锁盘积分值："+ AppUtil.formatPrice(dataBean.currentLockPoints)+"/"+ AppUtil.formatPrice(dataBean.lockPoints)

        mView.findViewById<TextViewApp>(R.id.choujiang_text_1).text="抽1次"
        mView.findViewById<TextViewApp>(R.id.choujiang_price_1).text= AppUtil.formatPrice(dataBean.turntable1Price).toString()+"钻石"
        mView.findViewById<TextViewApp>(R.id.choujiang_text_10).text="抽10次"
        mView.findViewById<TextViewApp>(R.id.choujiang_price_10).text= AppUtil.formatPrice(dataBean.turntable10Price).toString()+"钻石"
        mView.findViewById<TextViewApp>(R.id.choujiang_text_100).text="抽100次"
        mView.findViewById<TextViewApp>(R.id.choujiang_price_100).text= AppUtil.formatPrice(dataBean.turntable100Price).toString()+"钻石"
        BaseRequestUtil.nextInfoCommon(mContext,this,null)
    }

    /**
     * Holds the activity and the fragment through weak references, so a slow response does not
     * keep them alive; a reference that has been cleared skips all handling.
     */
    private class MyHttpObserverGiftKind(
            mContext: BaseActivity,mFragment: ChoujiangDialogFragment
    ): HttpObserver<GiftListInfoBean>(mContext){
        val weakReferenceActivity= WeakReference(mContext)
        val weakReferenceFragment= WeakReference(mFragment)
        override fun next(t: BaseResponse<GiftListInfoBean>) {
            val mActivity= weakReferenceActivity.get()
            val mFragment= weakReferenceFragment.get()
            if(mActivity!=null&& mFragment!=null) {
                // Missing data is treated as no wheel available: a toast is shown and the dialog
                // closes.
                t.data?.apply {
                    mFragment.initViewData(this)
                }?: kotlin.run {
                    showToastCenterText(mActivity, "暂无转盘数据")
                    mFragment.dismiss()
                }
                //内存不足时清理订阅
                if(AppUtilJava.getTotalMemory()>200&& AppUtilJava.getFreeMemory()<50){
                    mFragment.subscription.clear()
                }
                // Clearing the flag after handling allows the next poll to send a request; this
                // happens only when both references are still alive.
                mFragment.isRequestConfig=false
            }
        }

        /**
         * On failure the in-flight flag is cleared first, then the error is shown and the dialog
         * closes.
         */
        override fun error(errorInfo: String?) {
            val mActivity=weakReferenceActivity.get()
            val mFragment= weakReferenceFragment.get()
            if(mActivity!=null&& mFragment!=null){
                mFragment.isRequestConfig=false
                showToast(mActivity, errorInfo)
                mFragment.dismiss()
            }
        }

    }
}
