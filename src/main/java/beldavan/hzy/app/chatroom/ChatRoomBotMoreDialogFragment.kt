/*
 * Shows a bottom-anchored panel of room options. Two toggles store their state through the get/set
 * preference helpers and report each change to mOnDismissListener as one of the companion codes. A
 * button opens ChatRoomYinxiaoMoreDialogFragment, and three image entries are shown or hidden from
 * server config requests. initData sends those requests after the view is built; they are sent
 * again on each later resume and whenever a WebSocketEvent with pushType 11 arrives. Each response
 * sets one entry's visibility and rebinds its click handler, which replaces a held child dialog,
 * then remeasures content_layout so the dialog height follows the visible entries.
 */
package beldavan.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import beldavan.hzy.app.R
import beldavan.hzy.app.websocket.WebSocketEvent
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.getPingbiRoomShengyinTip
import hzy.app.networklibrary.util.setPingbiLiwuTip
import hzy.app.networklibrary.util.setPingbiRoomShengyinTip
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomBotMoreDialogFragment : BaseDialogFragment() {

    /**
     * When false, the key listener in initView also consumes the back key, so the dialog can only
     * be closed from code.
     */
    private var isCancel = true //是否可以点击外部
    private var isGuanbiShengyin = false

    /**
     * Passed unchanged to each child dialog's newInstance; stays 0 when the fragment has no
     * arguments.
     */
    var objectId = 0

    /**
     * The child dialogs are held so that a later click, or a config reply with the entry switched
     * off, can dismiss the instance already showing.
     */
    var mChoujiangDialogFragment: ChoujiangDialogFragment? = null
    var mChuanyueDialogFragment: XingjiChuanyueDialogFragment? = null
    var mLianaiCbDialogFragment: LianaiCbDialogFragment? = null

    /**
     * These codes are the values passed to mOnDismissListener.onConfirmClick, so the listener can
     * tell which toggle fired.
     */
    companion object {
        //礼物特效开关
        const val LIWU_TEXIAO = 1
        //2打开声音3关闭声音
        const val SHENGYIN_KAIQI = 2
        const val SHENGYIN_GUANBI = 3

        /**
         * The values go into the arguments Bundle and are read back in onCreate; callers that omit
         * isCancel get a dialog that can be cancelled.
         */
        fun newInstance(objectId: Int, isGuanbiShengyin: Boolean, isCancel: Boolean = true): ChatRoomBotMoreDialogFragment {
            val fragment = ChatRoomBotMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isGuanbiShengyin", isGuanbiShengyin)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_bot_more_dialog
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //得到传来的参数
        val bundle = this.arguments
        // Without arguments the fields keep their defaults: isCancel true, isGuanbiShengyin false,
        // objectId 0.
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            isGuanbiShengyin = bundle.getBoolean("isGuanbiShengyin")
            objectId = bundle.getInt("objectId")
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing is built before the base class reports the view as created.
        if (!isInitView) {
            return
        }
        // The layout is built and the requests are sent only while the root is not yet marked as
        // initialised, so showing the page again does not repeat them.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base call comes first because initRootLayout and the return value use mView.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        // This first round of requests is why onResume skips its first call.
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // A touch outside the dialog cancels it only when isCancel is true.
        dialog?.setCanceledOnTouchOutside(isCancel)
        //返回键是否可以关闭弹窗
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //是否可以取消
                if (!isCancel) {
                    return@OnKeyListener true
                }
            }
            return@OnKeyListener false
        })
        // The empty listener makes the panel consume its own taps, so they are not passed to the
        // views behind it.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
        }

        // Selected means effects are currently blocked, and the text offers the opposite action.
        mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).isSelected = getPingbiLiwuTip(mContext)
        mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).text = if (getPingbiLiwuTip(mContext)) "开启礼物特效" else "屏蔽礼物特效"
        mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The stored flag is inverted and then read back, so the view always shows what
                // was saved. Example: stored false gives isPingbi true, so the view becomes
                // selected and offers to turn effects on again.
                val isPingbi = !getPingbiLiwuTip(mContext!!)
                setPingbiLiwuTip(mContext!!, isPingbi)
                mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).isSelected = getPingbiLiwuTip(mContext)
                mView.findViewById<TextViewApp>(R.id.liwu_texiao_text).text = if (getPingbiLiwuTip(mContext)) "开启礼物特效" else "屏蔽礼物特效"
                if (getPingbiLiwuTip(mContext)) {
                    showToast(mContext, "已屏蔽礼物特效")
                } else {
                    showToast(mContext, "已开启礼物特效")
                }
                // LIWU_TEXIAO (1) is sent on every toggle in either direction, so the listener
                // must read the stored flag to learn the new state.
                mOnDismissListener?.onConfirmClick(LIWU_TEXIAO)
            }
        })
        mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).isSelected = getPingbiRoomShengyinTip(mContext)
        mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).text = if (getPingbiRoomShengyinTip(mContext)) "打开声音" else "关闭声音"

        mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This toggle follows the same read-invert-store pattern, but it reports the
                // direction. Blocked sends SHENGYIN_GUANBI (3) and unblocked sends SHENGYIN_KAIQI
                // (2), and both are sent before the text is updated.
                val isPingbi = !getPingbiRoomShengyinTip(mContext!!)
                setPingbiRoomShengyinTip(mContext!!, isPingbi)
                mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).isSelected = getPingbiRoomShengyinTip(mContext)
                if (getPingbiRoomShengyinTip(mContext)) {
                    showToastCenterText(mContext, "声音已关闭")
                    mOnDismissListener?.onConfirmClick(SHENGYIN_GUANBI)//3关闭声音
                } else {
                    showToastCenterText(mContext, "声音已打开")
                    mOnDismissListener?.onConfirmClick(SHENGYIN_KAIQI)//2打开声音
                }
                mView.findViewById<TextViewApp>(R.id.shengyin_kaiqi_off_text).text = if (getPingbiRoomShengyinTip(mContext)) "打开声音" else "关闭声音"
            }
        })

        mView.findViewById<TextViewApp>(R.id.yinxiao_setting_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Rapid repeat taps are ignored, so one tap opens one dialog.
                if (AppUtil.isFastClick()) {
                    return
                }
                val chatRoomYinxiaoMoreDialog = ChatRoomYinxiaoMoreDialogFragment.newInstance()
                // The activity's fragment manager is used, so the new dialog is shown alongside
                // this one rather than as its child.
                val ft = mContext!!.supportFragmentManager
                chatRoomYinxiaoMoreDialog.show(ft, ChatRoomYinxiaoMoreDialogFragment::class.java.name)
            }
        })

    }

    override fun onStart() {
        super.onStart()
        //按内容高度设置弹窗高度
        mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, false)
    }

    private fun initData() {

        // One call starts all three config requests.
        requestIsShowGuohuiLeyuan()

    }

    /**
     * The first onResume follows onCreateView, which has already sent the requests.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // Before the root is built there is no view for a response to update, so no request is
        // sent.
        if (!isInitRoot) {
            return
        }
        // From the second resume on, the configs are fetched again, so switches changed elsewhere
        // while paused are picked up.
        if (!isFirstResume) {
            requestIsShowGuohuiLeyuan()
        }
        isFirstResume = false
    }

    /**
     * The handler runs on the main thread, so the request callbacks it starts can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot) {
            return
        }

        // A message that does not parse, or has no data, is ignored, and so is every pushType
        // other than 11.
        val message = AppUtil.getWebSocketBean(event.message)
        val data = message?.data
        if (data != null) {
            when (data.pushType) {
                11 ->//显示国会乐园按钮
                    requestIsShowGuohuiLeyuan()
            }
        }
    }

    /**
     * The two other requests are sent first, then this one's. The replies are independent and can
     * arrive in any order, and each one resizes the dialog on its own.
     */
    private fun requestIsShowGuohuiLeyuan() {

        requestIsShowLianaiChengbao()

        requestIsShowXingjichuanyue()

        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getShowLeyuanConfig(), mContext, this, object : HttpObserver<Int>(mContext) {
            override fun next(t: BaseResponse<Int>) {
                // A reply can arrive after the fragment is detached; it is dropped then, so mView
                // and mContext are not used.
                if (activity == null || !isAdded) {
                    return
                }
                val isShow: Int? = t.data
                // Null data counts as shown here (null != 0), while the child dialog is closed
                // only for an explicit 0. The other two requests treat null as 0.
                mView.findViewById<ImageView>(R.id.guohui_leyuan_tip_img).visibility = if (isShow != 0) View.VISIBLE else View.GONE

                if (isShow != null && isShow == 0) {
                    //关闭国会乐园
                    if (mChoujiangDialogFragment?.dialog != null && mChoujiangDialogFragment!!.dialog!!.isShowing) {
                        mChoujiangDialogFragment?.dismiss()
                    }
                }

                // The listener is replaced on every reply. A click dismisses any instance still
                // showing, then creates and shows a fresh one for objectId.
                mView.findViewById<ImageView>(R.id.guohui_leyuan_tip_img).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    if (mChoujiangDialogFragment?.dialog != null && mChoujiangDialogFragment!!.dialog!!.isShowing) {
                        mChoujiangDialogFragment?.dismiss()
                    }
                    mChoujiangDialogFragment = ChoujiangDialogFragment.newInstance(objectId)
                    mChoujiangDialogFragment?.let {
                        val ft = mContext.supportFragmentManager
                        it.show(ft, ChoujiangDialogFragment::class.java.name)
                    }
                }

                // Changing an entry's visibility changes the panel height, so it is measured again
                // and applied to the window.
                mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
                setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, false)

            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                // A failed request hides the entry and closes any dialog it opened, the same as an
                // explicit 0.
                mView.findViewById<ImageView>(R.id.guohui_leyuan_tip_img).visibility = View.GONE

                //关闭国会乐园
                if (mChoujiangDialogFragment?.dialog != null && mChoujiangDialogFragment!!.dialog!!.isShowing) {
                    mChoujiangDialogFragment?.dismiss()
                }

                mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
                setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, false)

            }
        })

    }

    private fun requestIsShowXingjichuanyue() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getShowXingjichuanyueConfig(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                // Missing data or a missing isOpenPlanet counts as 0, so the entry is hidden and
                // its dialog closed.
                val isShow = t.data?.isOpenPlanet ?: 0
                mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).visibility = if (isShow != 0) View.VISIBLE else View.GONE

                if (isShow == 0) {
                    //关闭星际穿越
                    if (mChuanyueDialogFragment?.dialog != null && mChuanyueDialogFragment!!.dialog!!.isShowing) {
                        mChuanyueDialogFragment?.dismiss()
                    }
                }

                mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // An open instance is closed before a new one replaces the reference, so it is
                    // not left on screen unreachable.
                    if (mChuanyueDialogFragment?.dialog != null && mChuanyueDialogFragment!!.dialog!!.isShowing) {
                        mChuanyueDialogFragment?.dismiss()
                    }
                    mChuanyueDialogFragment = XingjiChuanyueDialogFragment.newInstance(objectId)
                    mChuanyueDialogFragment?.let {
                        val ft = mContext.supportFragmentManager
                        it.show(ft, XingjiChuanyueDialogFragment::class.java.name)
                    }
                }

                mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
                setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, false)

            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                // On failure the entry is hidden and the panel resized, the same as an off reply.
                mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).visibility = View.GONE

                //关闭星际穿越
                if (mChuanyueDialogFragment?.dialog != null && mChuanyueDialogFragment!!.dialog!!.isShowing) {
                    mChuanyueDialogFragment?.dismiss()
                }

                mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
                setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, false)
            }
        })
    }

    private fun requestIsShowLianaiChengbao() {
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getShowLianaichengbaoConfig(), mContext, this, object : HttpObserver<Int>(mContext) {
            override fun next(t: BaseResponse<Int>) {
                if (activity == null || !isAdded) {
                    return
                }
                // Missing data counts as 0, so only a non-zero reply shows this entry.
                val isShow: Int = t.data ?: 0
                mView.findViewById<ImageView>(R.id.lianai_cb_tip_img).visibility = if (isShow != 0) View.VISIBLE else View.GONE

                if (isShow == 0) {
                    //关闭恋爱城堡
                    if (mLianaiCbDialogFragment?.dialog != null && mLianaiCbDialogFragment!!.dialog!!.isShowing) {
                        mLianaiCbDialogFragment?.dismiss()
                    }
                }

                mView.findViewById<ImageView>(R.id.lianai_cb_tip_img).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Any showing instance is dismissed before a new one is created, so at most
                    // one instance is held through this field.
                    if (mLianaiCbDialogFragment?.dialog != null && mLianaiCbDialogFragment!!.dialog!!.isShowing) {
                        mLianaiCbDialogFragment?.dismiss()
                    }
                    mLianaiCbDialogFragment = LianaiCbDialogFragment.newInstance(objectId)
                    mLianaiCbDialogFragment?.let {
                        val ft = mContext.supportFragmentManager
                        it.show(ft, LianaiCbDialogFragment::class.java.name)
                    }
                }

                mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
                setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, false)

            }

            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
                // On failure the entry is hidden, the open dialog closed and the panel height
                // recalculated.
                mView.findViewById<ImageView>(R.id.lianai_cb_tip_img).visibility = View.GONE

                //关闭恋爱城堡
                if (mLianaiCbDialogFragment?.dialog != null && mLianaiCbDialogFragment!!.dialog!!.isShowing) {
                    mLianaiCbDialogFragment?.dismiss()
                }

                mView.findViewById<LinearLayout>(R.id.content_layout).measure(0, 0)
                setDialogHeight(mView.findViewById<LinearLayout>(R.id.content_layout).measuredHeight, 80, -1, R.style.AnimToUp, 0, 0, false)
            }
        })

    }

}
