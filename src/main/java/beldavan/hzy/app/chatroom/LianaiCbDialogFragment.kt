/*
 * Runs a full-height dialog for a chat-room prize draw with buttons for 1, 10 or 100 draws, each
 * posted to the server with the room id held in arguments. A successful draw opens a result
 * dialog. A failure whose message contains "不足" opens a recharge prompt instead. While shown, the
 * dialog also listens on the main thread for WebSocket pushes; each win push fills a floating
 * banner with the winner's avatar and prizes, scrolls it after one second and hides it about ten
 * seconds later. The isChoujiangzhong flag keeps a second draw request from starting while one is
 * still pending.
 */
package beldavan.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.opensource.svgaplayer.SVGAImageView

import beldavan.hzy.app.R
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.custom.ChongzhiTipDialogFragment
import beldavan.hzy.app.util.ModuleUtil
import beldavan.hzy.app.websocket.WebSocketAllEvent

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des ：恋爱抽奖活动弹窗
 */
class LianaiCbDialogFragment : BaseDialogFragment() {

    /*是否可以取消*/
    private var isCancel: Boolean = true
    /**
     * Stays 0 when the argument is absent; it is sent as a string in every draw request.
     */
    private var chatRoomId: Int = 0 // 聊天室id
    /**
     * Created in initView and released in onDestroyAct; both banner delays in eventInfo are
     * scheduled on it, so it must exist before the first push arrives.
     */
    var executorObjInstanceMarquee: ExecutorObjInstance? = null
    /**
     * Set true just before a draw request is sent and cleared in both the error and success
     * callbacks; while true, requestChoujiang returns at once.
     */
    private var isChoujiangzhong = false // 是否在抽奖中
    private var isFirstResume = true // 是否第一次进入
    override fun getEmptyLayout(): View? = getMView()?.findViewById(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_choujiang_lianai

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Bundle.getBoolean returns false for a missing key, so a bundle without "isCancel"
            // makes the dialog non-cancellable; newInstance always writes the key.
            isCancel = arguments?.getBoolean("isCancel") == true
            chatRoomId = arguments?.getInt("chatRoomId") ?: 0
        }


    }


    companion object {
        /**
         * The only place that writes both arguments read by onCreate; isCancel defaults to true,
         * so newInstance(5) gives a dialog that a back press or an outside tap can close.
         */
        fun newInstance(chatRoomId: Int, isCancel: Boolean = true): LianaiCbDialogFragment {
            val fragment = LianaiCbDialogFragment()
            val bundle = Bundle()
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists, and builds the root and loads data only once, when
        // the dialog first becomes visible.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }

        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is built and data requested here as well as in setUserVisibleHint; the
        // isInitRoot check there keeps that path from building it a second time.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun onDestroyAct() {
        // Releases the executor that the banner's delayed callbacks were queued on.
        executorObjInstanceMarquee?.destroy()
    }

    override fun initView(mView: View) {

        executorObjInstanceMarquee = ExecutorObjInstance()

        /*是否可驱动取消*/
        dialog?.setCanceledOnTouchOutside(isCancel)
        // The listener is called for every key action, down and up alike.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent): Boolean {
                if (i == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key, so when isCancel is false a back press
                    // leaves the dialog open; returning false lets the dialog's default cancel
                    // handling run.
                    return !isCancel
                } else {
                    return false
                }
            }
        })

        // 隐藏
        mView.findViewById<ImageView>(R.id.yincang_tip_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        // 关闭
        mView.findViewById<ImageView>(R.id.close_tip_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

        // The animation view is set paused before the remote SVGA file is loaded into it.
        mView.findViewById<SVGAImageView>(R.id.gift_gif_img_diaoyu).setPause(true)
        ModuleUtil.loadGiftAnimation(
            mContext,
            "http://cdn.example/webStorage/web_17149827515781990.svga",
            "",
            mView.findViewById(R.id.gift_gif_img_diaoyu)
        )
        // 点击空白区域关闭
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent): Boolean {
                // Only the first touch of a gesture closes the dialog, and returning false leaves
                // the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isCancel) {
                        dismiss()
                    }
                }
                return false
            }

        })
        // The empty listener makes the content area clickable, so taps on it are consumed there
        // instead of reaching the dismiss-on-touch view.
        mView.findViewById<FrameLayout>(R.id.content_root_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })

        // 恋爱个人记录
        mView.findViewById<ImageView>(R.id.gerenjilu_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Debounces repeated taps so one gesture cannot open several copies of the record
                // dialog.
                if (AppUtil.isFastClick()) {
                    return
                }
                val fragment = LianaiJiluGerenDialogFragment.newInstance()
                val fm = mContext.getSupportFragmentManager()
                fragment.show(fm, LianaiJiluGerenDialogFragment::class.java.name)
            }
        })
        // 全服恋爱记录
        mView.findViewById<ImageView>(R.id.quanfujilu_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val fragment = LianaiJiluQuanfuDialogFragment.newInstance()
                val fm = mContext.getSupportFragmentManager()
                fragment.show(fm, LianaiJiluQuanfuDialogFragment::class.java.name)
            }
        })

        // Both win views start INVISIBLE rather than GONE, so they keep their layout space until a
        // win push shows the banner.
        mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).setVisibility(View.INVISIBLE)
        mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).setVisibility(View.INVISIBLE)
        // 游戏规则
        mView.findViewById<ImageView>(R.id.youxiguize_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val fragment = LianaiGuizeDialogFragment.newInstance()
                val fm = mContext.getSupportFragmentManager()
                fragment.show(fm, LianaiGuizeDialogFragment::class.java.name)
            }
        })

        // 礼物池
        mView.findViewById<ImageView>(R.id.liwuchi_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val fragment = LianaiJiangchiDialogFragment.newInstance()
                val fm = mContext.getSupportFragmentManager()
                fragment.show(fm, LianaiJiangchiDialogFragment::class.java.name)
            }
        })
        // 音效
        mView.findViewById<ImageView>(R.id.yinxiao_img).setSelected(false)
        mView.findViewById<ImageView>(R.id.yinxiao_img).setAlpha(1f)
        mView.findViewById<ImageView>(R.id.yinxiao_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mView.findViewById<ImageView>(R.id.yinxiao_img).isSelected) {
                    mView.findViewById<ImageView>(R.id.yinxiao_img).setSelected(false)
                    mView.findViewById<ImageView>(R.id.yinxiao_img).setAlpha(1f)
                    val drawable: com.opensource.svgaplayer.SVGADrawable? =
                        mView.findViewById<SVGAImageView>(R.id.gift_gif_img_diaoyu).getSVGADrawable()
                    // The drawable is null until the SVGA file has finished loading, so a toggle
                    // before then changes only the icon.
                    if (drawable != null) {
                        drawable.resume()
                    }
                } else {
                    mView.findViewById<ImageView>(R.id.yinxiao_img).setSelected(true)
                    mView.findViewById<ImageView>(R.id.yinxiao_img).setAlpha(0.5f)
                    val drawable: com.opensource.svgaplayer.SVGADrawable? =
                        mView.findViewById<SVGAImageView>(R.id.gift_gif_img_diaoyu).getSVGADrawable()
                    if (drawable != null) {
                        drawable.pause()
                    }
                }
            }
        })

        mView.findViewById<ImageView>(R.id.choujiang_img_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The three buttons differ only in the count passed on; the draw-in-progress guard
                // lives in requestChoujiang, not here.
                requestChoujiang(1)
            }
        })

        mView.findViewById<ImageView>(R.id.choujiang_img_10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestChoujiang(10)
            }
        })
        mView.findViewById<ImageView>(R.id.choujiang_img_100).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestChoujiang(100)
            }
        })
    }

    /**
     * 接受ws数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        // Pushes that arrive before the root layout exists are dropped, not queued.
        if (!isInitRoot()) return
        val mBaseResponseData = AppUtil.getWebSocketBean(event.getMessage())
        val mJpushBean: JPushBean? = mBaseResponseData?.getData()
        if (mJpushBean == null) {
            return
        }
        // 中奖
        if (mJpushBean.getPushType() == 24) {
            // The banner is shown and the avatar set before the text is built, so the head icon
            // appears even when the gift list is empty.
            val mChatInfo: ChatInfoBean? = mJpushBean.getDetails()
            // 隐藏中奖提示，显示飘屏
            mView?.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout)?.setVisibility(View.INVISIBLE)
            mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)?.setVisibility(View.VISIBLE)
            // 显示头像
            val headImg = mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)?.getFloatImageView()
            setCircleImageUrl(
                headImg as ImageView, mChatInfo!!.getSendUserInfo().getHeadIcon(), R.drawable.morentouxiang
            )
            var strGiftStr: String = ""
            if (mChatInfo.getGiftInfoList() != null && !mChatInfo.getGiftInfoList().isEmpty()) {
                for (index in 0 until mChatInfo.getGiftInfoList().size) {
                    val mGiftInfo = mChatInfo.getGiftInfoList().get(index)

                    // A missing name becomes empty and a count below 1 is raised to 1: gifts ("A",
                    // 0) and ("B", 3) give "AX1 BX3", with one space only between entries.
                    val giftName = mGiftInfo.getName() ?: ""
                    val giftNum = "X${Math.max(1, mGiftInfo.getNum())}"
                    val imgUrl = mGiftInfo.getUrl() // 图片
                    if (strGiftStr.length == 0) {
                        strGiftStr = giftName + giftNum
                    } else {
                        strGiftStr += " " + giftName + giftNum
                    }
                }
            }
            // The message is the nickname, a fixed phrase, one space, then the gift string, so an
            // empty gift list still leaves a trailing space.
            var strPublish = mChatInfo.getSendUserInfo().getNickname() + "通过梦幻城堡获得奖励："
            strPublish += " $strGiftStr"

            // The first pass colours the gift substring inside the full message.
            mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)?.getFloatContentText()?.setText(
                AppUtil.putStrSearch(
                    mContext, strGiftStr, strPublish, R.color.color_f2e00
                )
            )
            // The second pass reads back the text from the first pass and colours the nickname
            // inside it.
            mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)?.getFloatContentText()?.setText(
                AppUtil.putStrSearch(
                    mContext, mChatInfo.getSendUserInfo().getNickname(),
                    mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).getFloatContentText().getText(),
                    R.color.color_f2e00
                )
            )

            // After 1000 ms the text gets focus so it starts scrolling; a second delay of 10000 ms
            // then stops the scroll and hides the banner, so it stays up about 11 seconds.
            executorObjInstanceMarquee?.delayInvoke(
                mContext, 1000,
                object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        // Each delayed step returns early if the fragment has been detached in the
                        // meantime.
                        if (activity == null || !isAdded()) return
                        mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)?.getFloatContentText()
                            ?.setFocusTrue(true)
                        mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)?.getFloatContentText()
                            ?.setFocusable(true)
                        mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)?.getFloatContentText()
                            ?.setFocusableInTouchMode(true)
                        mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)?.getFloatContentText()
                            ?.requestFocus()
                        executorObjInstanceMarquee?.delayInvoke(
                            mContext, 10000L,
                            object : ExecutorObj.DelayCallBack {
                                override fun callBack() {
                                    if (activity == null || !isAdded()) return
                                    mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
                                        ?.getFloatContentText()?.setFocusTrue(false)
                                    mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
                                        ?.getFloatContentText()?.setFocusable(true)
                                    mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
                                        ?.getFloatContentText()?.setFocusableInTouchMode(true)
                                    mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
                                        ?.getFloatContentText()?.requestFocus()

                                    // The win tip is hidden again together with the banner, so
                                    // both views end INVISIBLE as they started.
                                    mView?.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout)
                                        ?.setVisibility(View.INVISIBLE)
                                    mView?.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
                                        ?.setVisibility(View.INVISIBLE)
                                }
                            }
                        )
                    }
                }
            )


        }
    }

    private fun requestChoujiang(num: Int) {
        // A tap during a pending request is ignored with no message.
        if (isChoujiangzhong) {
            return
        }
        // The loading dialog is shown before the flag is set, and both are undone together in each
        // callback.
        showDialogLoading(true)
        isChoujiangzhong = true
        val mRequestBody = BaseRequestBody.ChoujiangInfo().apply {
            // Both the room id and the count go to the server as strings, for example chatRoomId 0
            // and num "10".
            this.chatRoomId = this@LianaiCbDialogFragment.chatRoomId.toString()
            this.num = num.toString()
        }
        val call = BaseRequestUtil.getHttpApi().choujiangLianai(mRequestBody)

        BaseRequestUtil.requestApiEntity(call, mContext, mContext as BaseView,
            object : HttpObserver<GiftListInfoBean>(mContext) {
                override fun error(errorInfo: String?) {
                    // If the fragment has been detached by the time the response arrives, the
                    // callback returns before the loading dialog is hidden and the flag is
                    // cleared.
                    if (activity == null || !isAdded()) return
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                    isChoujiangzhong = false
                    // The recharge prompt is chosen only by matching "不足" in the error text; any
                    // other error shows just the toast.
                    if (errorInfo?.isNotEmpty() == true && errorInfo.contains("不足")) {
                        openChongzhiJinbiDialog()
                    }
                }

                override fun next(t: BaseResponse<GiftListInfoBean>) {
                    if (activity == null || !isAdded()) return
                    showDialogLoading(false)
                    // Clears the request's subscriptions when AppUtilJava reports more than 200
                    // total memory and less than 50 free, in that class's units.
                    if (AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
                        subscription.clear()
                    }
                    isChoujiangzhong = false

                    // A success with null data clears the flag but opens no result dialog.
                    t.getData()?.let {
                        val fragment = LianaiResultDialogFragment.newInstance(it)
                        val fm = mContext.getSupportFragmentManager()
                        fragment.show(fm, LianaiResultDialogFragment::class.java.name)
                    }
                }
            })
    }

    /* 充值金币弹框 */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    private fun openChongzhiJinbiDialog() {
        // Returns while an earlier prompt is still showing, so repeated failures do not stack
        // prompts.
        if (mFragmentChongzhiTip?.getDialog() != null && mFragmentChongzhiTip!!.getDialog()!!.isShowing) {
            return
        }
        hzy.app.networklibrary.util.LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
            .apply {
                setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onDestroy() {
                        // Clearing the reference when the prompt is destroyed lets the next failed
                        // draw build a fresh one.
                        mFragmentChongzhiTip = null
                    }

                    override fun onConfirmClick() {
                        // Confirm opens the list screen with type 17 and the title "我的钻石"; the
                        // draw dialog stays open under it.
                        ViewPagerListActivity.newInstance(this@LianaiCbDialogFragment.mContext, 17, "我的钻石")
                    }
                })
            }
        if (mFragmentChongzhiTip != null) {
            mFragmentChongzhiTip?.show(
                mContext.getSupportFragmentManager(), ChongzhiTipDialogFragment::class.java.name
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Sized each time the dialog starts, so the height is set again when it comes back from
        // the background.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    private fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // Runs only once the root exists; isFirstResume is never read in this class.
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
    }

    private fun requestData() {
    }
}
