/*
 * Shows a weekly subsidy summary for either a guild or a chat room, with an H5 page in a WebView
 * above it. The entry type packed by newInstance and read in onCreate picks the header title, the
 * id sent to getXieyi, which subsidy endpoint is called and which getters fill the texts. initView
 * sets up the header, the search box, two date pickers and the query button. initData and retry
 * show the loading state, load the H5 URL into the WebView and request the subsidy info, which
 * initViewData writes into last-week and current-week texts. The WebView is resumed in onResume
 * and destroyed and detached in onDestroyAct.
 */
package beldavan.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ChatRoomButieFragment : BaseFragment() {
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()
    /**
     * initData and retry only load anything while this is false. requestSearchData sets it back to
     * false.
     */
    private var isSearch = false//是否在搜索
    /**
     * Sent as the only parameter of whichever subsidy endpoint requestData calls. It stays 0 when
     * the arguments lack it, because Bundle.getInt defaults to 0.
     */
    private var objectId = 0
    private var userId = 0
    /**
     * Compared only with ENTRY_TYPE_GONGHUIBUTIE. Any other value, including the 0 left by missing
     * arguments, takes the room branch.
     */
    private var entryType = 0

    private var isFirstResume = true//是否第一次onresume

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_butie
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These arguments are the ones set by newInstance. A null bundle leaves all three ids at
        // 0.
        arguments?.let {
            entryType = it.getInt(ENTRY_TYPE)
            objectId = it.getInt(OBJECT_ID)
            userId = it.getInt(USER_ID)
        }
    }

    /**
     * True only for ENTRY_TYPE_GONGHUIBUTIE. ENTRY_TYPE_FANGJIANBUTIE and every other value count
     * as the room case.
     */
    private fun isFromGonghuiButie(): Boolean{
        return entryType == ENTRY_TYPE_GONGHUIBUTIE
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot())
            return
    }

    //获取h5链接
    private fun requestH5Url() {
        // Passes one of two ids to getXieyi depending on the entry type. A null or empty result,
        // or an error, leaves the WebView unloaded and shows no message.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
            .getXieyi(if (isFromGonghuiButie()) 18 else 17),
            mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    if (t.data!=null && t.data?.isNotEmpty() == true)
                        loadWebView(t.data)
                }

                override fun error(errorInfo: String) {
                }
            }
        )
    }

    private fun loadWebView(url: String?) {
        // History, cache (clearCache(true) also clears disk files) and form data are wiped before
        // each load. Combined with LOAD_NO_CACHE below, this keeps an earlier page from being
        // shown again.
        mView.findViewById<WebView>(R.id.web_view).clearHistory()
        mView.findViewById<WebView>(R.id.web_view).clearCache(true)
        mView.findViewById<WebView>(R.id.web_view).clearFormData()

        mView.findViewById<WebView>(R.id.web_view).apply {
            settings.apply {
                loadWithOverviewMode = true//缩放至屏幕的大小
                useWideViewPort = true
                javaScriptEnabled = true//支持js
                allowFileAccess = true//设置可以访问文件
                domStorageEnabled = true//支持本地存储：true
                // While this stays true, images fetched over the network are not loaded into the
                // page.
                blockNetworkImage = true//是否阻塞加载网络图片
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) { //网页标题
                    // The match is case-sensitive and checks only "Error" and "error", so a title
                    // such as "ERROR" shows no toast. The cast throws if mContext is not an
                    // Activity.
                    if (!TextUtils.isEmpty(title)) {
                        if (title!!.contains("Error") || title.contains("error")) {
                            showToast(mContext as Activity, "加载错误")
                        }
                    }
                }

                //js弹框，通过返回值判断确定按钮
                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    return super.onJsAlert(view, url, message, result)
                }
            }
            webViewClient = ButieWebViewClient(settings)
        }
        // A null or empty URL still leaves the WebView configured, but nothing is loaded.
        if (!TextUtils.isEmpty(url))
            mView.findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

    /**
     * Does nothing until isInitView reports true. After that, becoming visible while isInitRoot is
     * false runs initRootLayout, so setup is deferred until the page is shown.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * If the page is already visible when its view is created, setup runs at once. Otherwise
     * setUserVisibleHint triggers it later. mView is the view produced by the super call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height so the header sits below the status
        // bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.layout_header), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (isFromGonghuiButie()) "公会补贴" else "房间补贴")

        mView.findViewById<LinearLayout>(R.id.search_tip_layout).visibility = View.GONE
        mView.findViewById<EditTextApp>(R.id.search_edit).apply {
            // Blocks emoji and caps the search text at 20 characters.
            filters = arrayOf<InputFilter>(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(20))//过滤emoji
        }
        mView.findViewById<ImageView>(R.id.search_img).setOnClickListener(SearchImgClickListener(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(SearchEditTouchListener(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(SearchTextWatcher(mView, this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(SearchEditorActionListener(mView, this))

        // Both dates start at the current moment, so the texts show today as yyyy-MM-dd and each
        // picker opens on today.
        selectDateStart = Date()
        selectDateEnd = Date()
        mView.findViewById<TextViewApp>(R.id.kaishiriqi_text).text = toYearMonthDayVip(selectDateStart!!.time, "yyyy-MM-dd")
        mView.findViewById<TextViewApp>(R.id.jieshu_riqi_text).text = toYearMonthDayVip(selectDateEnd!!.time, "yyyy-MM-dd")

        mView.findViewById<TextViewApp>(R.id.kaishiriqi_text).setOnClickListener(StartDateClickListener(mView, this))
        mView.findViewById<TextViewApp>(R.id.jieshu_riqi_text).setOnClickListener(EndDateClickListener(mView, this))
        // AppUtil.isFastClick drops rapid repeat taps. Otherwise each tap reloads from the first
        // page.
        mView.findViewById<TextViewApp>(R.id.chaxun_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick())
                    return

                requestData(true)
            }

        })
        mView.findViewById<TextViewApp>(R.id.content_text).text = "收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则收益比例规则"
    }

    private var selectDateStart: Date? = null
    private var selectDateEnd: Date? = null
    /**
     * Hides the keyboard, then opens the picker on the date last stored for the tapped side, or on
     * now if none is stored. On confirm, the chosen date is stored in the matching field and
     * written into the given TextView.
     */
    fun changeDate(textView: TextView, isStartDate: Boolean) {
        AppUtil.hideInput(mContext!!)
        var selectedDate: Calendar = Calendar.getInstance()
        if (isStartDate) {
            if (selectDateStart != null)
                selectedDate.time = selectDateStart!!
        } else {
            if (selectDateEnd != null)
                selectedDate.time = selectDateEnd!!
        }

        val startDate = Calendar.getInstance()
        // Month 0 is January, because Calendar months count from zero. The range passed to the
        // picker therefore runs from 1900-01-01 to the current moment.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // A null date leaves both the stored date and the text unchanged.
                if (date == null)
                    return
                if (isStartDate)
                    selectDateStart = date
                else
                    selectDateEnd = date

                val time: String = toYearMonthDayVip(date.time, "yyyy-MM-dd")
                LogUtil.show("time：$time", "picker")
                textView.text = time
            }

            // Formats the date in the same yyyy-MM-dd pattern, or returns an empty string for
            // null.
            override fun onCurrentTimeSelect(date: Date?): String? {
                if (date == null)
                    return ""
                val time: String = toYearMonthDayVip(date.time, "yyyy-MM-dd")
                LogUtil.show("time：$time", "picker")
                return time
            }
        }, selectedDate, startDate, endDate, "选择日期").show()
    }

    /**
     * Stores the keyword through setKeyWord, then reloads from the first page through
     * requestSearchData.
     */
    fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    /**
     * Skipped entirely while isSearch is true.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestH5Url()

            requestData(true)
        }
    }

    /**
     * Returns early until isInitRoot reports true, so a resume before setup neither touches the
     * WebView nor clears isFirstResume.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
        isFirstResume = false
        mView.findViewById<WebView>(R.id.web_view).onResume()
    }

    /**
     * The WebView is destroyed first and then removed from web_view_layout. The lookup after
     * destroy still finds it, because it is only detached afterwards.
     */
    override fun onDestroyAct() {
        if (!isInitRoot())
            return
        if (mView.findViewById<WebView>(R.id.web_view) != null) {
            mView.findViewById<WebView>(R.id.web_view)?.destroy()
            mView.findViewById<LinearLayout>(R.id.web_view_layout)?.removeView(mView.findViewById(R.id.web_view))
        }
    }

    /**
     * Repeats the loading steps of initData without the isSearch check.
     */
    override fun retry() {
        showEmptyLoading()
        requestH5Url()

        requestData(true)
    }

    /**
     * With no items in mList, the full loading state is shown. Otherwise a loading dialog appears
     * only while the page is visible, so a hidden page reloads silently.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot())
            return
        if (mList.isEmpty())
            showEmptyLoading()
        else
            if (isUserVisible())
                mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    /**
     * 获取我的补贴详情
     */
    private fun requestData(isFirst: Boolean=true, pageSize: Int=10) {
        // A first-page load resets pageNum to 1. pageSize does not affect the request.
        if (isFirst)
            pageNum = 1

        // The entry type picks between gonghuiButieInfo and fangjianButieInfo, both called with
        // objectId. nextInfoCommon runs on every success before the views are filled. A null data
        // payload leaves the texts as they were.
        BaseRequestUtil.requestApiEntity(if(isFromGonghuiButie()) BaseRequestUtil.getHttpApi().gonghuiButieInfo(objectId) else BaseRequestUtil.getHttpApi().fangjianButieInfo(objectId),
            mContext, this, object: HttpObserver<DataInfoBean>(mContext){
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomButieFragment, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomButieFragment, errorInfo, null)
                }

            })
    }

    /**
     * Each week block falls back to "--" texts when its info object is null. The guild branch
     * reads the getGuild getters and the room branch reads the getChatRoom getters. Last week is
     * plain text, while current-week amounts are coloured through putStrSearch.
     */
    private fun initViewData(info: DataInfoBean) {
        mView.apply {
            info.lastWeekInfo?.let {
                if (isFromGonghuiButie()) {
                    // Each text shows the amount formatted by formatPrice4WithRmb, then on a new
                    // line the raw figure from formatPrice in parentheses, with 钻石 (diamonds) for
                    // turnover and 积分 (points) for the subsidy.
                    findViewById<TextViewApp>(R.id.shangzhou_liushui_text).text = "上周流水：${AppUtil.formatPrice4WithRmb(it.getGuildGiftSumRmb())}\n(${AppUtil.formatPrice(it.getGuildGiftSum())}钻石)"
                    findViewById<TextViewApp>(R.id.shangzhou_butie_text).text = "获得补贴：${AppUtil.formatPrice4WithRmb(it.getGuildGiftSumByCommissionRmb())}\n(${AppUtil.formatPrice(it.getGuildGiftSumByCommission())}积分)"
                }else{
                    findViewById<TextViewApp>(R.id.shangzhou_liushui_text).text = "上周流水：${AppUtil.formatPrice4WithRmb(it.getChatRoomGiftSumRmb())}\n(${AppUtil.formatPrice(it.getChatRoomGiftSum())}钻石)"
                    findViewById<TextViewApp>(R.id.shangzhou_butie_text).text = "获得补贴：${AppUtil.formatPrice4WithRmb(it.getChatRoomSumByCommissionRmb())}\n(${AppUtil.formatPrice(it.getChatRoomSumByCommission())}积分)"
                }
            }?:kotlin.run {
                findViewById<TextViewApp>(R.id.shangzhou_liushui_text).text = "上周流水：--"
                findViewById<TextViewApp>(R.id.shangzhou_butie_text).text = "获得补贴：--"
            }

            info.currentWeekInfo?.let {
                if (isFromGonghuiButie()) {
                    val liushui1 = AppUtil.formatPrice4WithRmb(it.getGuildGiftSumRmb()).toString()
                    val liushui2 = AppUtil.formatPrice(it.getGuildGiftSum())
                    val butie1 = AppUtil.formatPrice4WithRmb(it.getGuildGiftSumByCommissionRmb()).toString()
                    val butie2 = AppUtil.formatPrice(it.getGuildGiftSumByCommission())
                    // The first call colours liushui1 inside the freshly built string. The next
                    // line then feeds the view's current text back in, so liushui2 is coloured on
                    // top of that instead of the string being rebuilt without the first highlight.
                    findViewById<TextViewApp>(R.id.benzhou_liushui_text).text = AppUtil.putStrSearch(mContext, liushui1, "本周流水：${liushui1}\n(${liushui2}钻石)", R.color.color_fangjian_butie_f1431)
                    findViewById<TextViewApp>(R.id.benzhou_liushui_text).text = AppUtil.putStrSearch(mContext, liushui2, findViewById<TextViewApp>(R.id.benzhou_liushui_text).text, R.color.color_fangjian_butie_f1431)
                    findViewById<TextViewApp>(R.id.benzhoubutie_text).text = AppUtil.putStrSearch(mContext, butie1, "本周补贴：${butie1}\n(${butie2}积分)", R.color.color_fangjian_butie_f1431)
                    findViewById<TextViewApp>(R.id.benzhoubutie_text).text = AppUtil.putStrSearch(mContext, butie2, findViewById<TextViewApp>(R.id.benzhoubutie_text).text, R.color.color_fangjian_butie_f1431)
                }else{
                    // Same two-step highlighting as the guild branch, using the chat room getters.
                    val liushui1 = AppUtil.formatPrice4WithRmb(it.getChatRoomGiftSumRmb()).toString()
                    val liushui2 = AppUtil.formatPrice(it.getChatRoomGiftSum())
                    val butie1 = AppUtil.formatPrice4WithRmb(it.getChatRoomSumByCommissionRmb()).toString()
                    val butie2 = AppUtil.formatPrice(it.getChatRoomSumByCommission())
                    findViewById<TextViewApp>(R.id.benzhou_liushui_text).text = AppUtil.putStrSearch(mContext, liushui1, "本周流水：${liushui1}\n(${liushui2}钻石)", R.color.color_fangjian_butie_f1431)
                    findViewById<TextViewApp>(R.id.benzhou_liushui_text).text = AppUtil.putStrSearch(mContext, liushui2, findViewById<TextViewApp>(R.id.benzhou_liushui_text).text, R.color.color_fangjian_butie_f1431)
                    findViewById<TextViewApp>(R.id.benzhoubutie_text).text = AppUtil.putStrSearch(mContext, butie1, "本周补贴：${butie1}\n(${butie2}积分)", R.color.color_fangjian_butie_f1431)
                    findViewById<TextViewApp>(R.id.benzhoubutie_text).text = AppUtil.putStrSearch(mContext, butie2, findViewById<TextViewApp>(R.id.benzhoubutie_text).text, R.color.color_fangjian_butie_f1431)
                }
            }?:kotlin.run {
                findViewById<TextViewApp>(R.id.benzhou_liushui_text).text = "本周流水：--"
                findViewById<TextViewApp>(R.id.benzhoubutie_text).text = "本周补贴：--"
            }
        }
    }

    companion object {
        private const val ENTRY_TYPE = "entryType"
        private const val OBJECT_ID = "objectId"
        private const val USER_ID = "userId"

        /**
         * Values for the entryType argument. Only the guild value is tested anywhere, so any other
         * value behaves like ENTRY_TYPE_FANGJIANBUTIE.
         */
        const val ENTRY_TYPE_GONGHUIBUTIE = 1
        const val ENTRY_TYPE_FANGJIANBUTIE = 2
        /**
         * 创建fragment
         */
        fun newInstance(objectId: Int, userId: Int, entryType: Int): ChatRoomButieFragment {
            // Puts the three ids into the arguments bundle under the private keys that onCreate
            // reads back.
            val fragment = ChatRoomButieFragment()
            val args = Bundle()
            args.putInt(ENTRY_TYPE, entryType)
            args.putInt(OBJECT_ID, objectId)
            args.putInt(USER_ID, userId)
            fragment.arguments = args
            return fragment
        }
    }
}
