/*
 * Shows a paged list of host earnings detail rows for the given objectId and userId, limited to
 * the start and end dates picked in the header. The list loads lazily once the fragment is
 * visible. Pull-to-refresh, the query button, the search box and a cleared search box all reload
 * from page 1, while load-more fetches the next page. Each page that arrives is appended to mList,
 * which the adapter shares. Running totals of earnings and turnover over all loaded rows are then
 * recomputed on a worker thread and posted back to the header text views.
 */
package beldavan.hzy.app.chatroom

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.util.Calendar
import java.util.Date

class ChatRoomListMingxiZcrFragment : BaseFragment() {

    /** 是否是搜索页面的  */
    private var isSearch = false
    /**
     * Built in initView over mList itself, so every mutation of mList must be followed by a notify
     * call on this adapter.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume = true
    /**
     * Holds every row loaded so far across pages; it is cleared only when a first-page response
     * arrives.
     */
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    /** 来源  */
    private var entryType: Int = 0
    /**
     * objectId and userId come from the arguments bundle and are the first two parameters of every
     * list request.
     */
    private var objectId: Int = 0
    private var userId: Int = 0

    /**
     * Gives the base class root_layout as the container for its loading, empty and error views.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Reads back the keys written by newInstance; a missing key yields 0 from Bundle.getInt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            userId = it.getInt("userId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Runs only when pull-to-refresh is enabled. The header drag rate is dropped to 1 for the
        // programmatic autoRefresh and then restored to 2.5, so manual pulls keep the larger rate.
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1F)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5F)
        }
    }

    /**
     * Lazy initialisation: the root layout is built the first time the fragment becomes visible
     * after its view exists, and isInitRoot prevents building it twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }

        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Builds the root immediately only if the fragment is already visible; otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        // Pushes the header down by the status bar height so it is not drawn under the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<LayoutHeader>(R.id.layout_header),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("主持人收益明细")

        mView.findViewById<LinearLayout>(R.id.search_tip_layout).visibility =
            View.GONE

        ViewUtil.initSrlRecycler(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            true
        )
        mAdapter = initMainListRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)

        // Refresh restarts from page 1, while load-more continues from the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnLoadmoreListener { requestData(false) }

        // Strips emoji input and caps the search text at 20 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters =
            arrayOf(
                AppUtil.getInputFilterEmoji(),
                InputFilter.LengthFilter(20)
            )
        mView.findViewById<ImageView>(R.id.search_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)

            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }

        // Each touch is passed to setRect with the event. Returning false lets the EditText still
        // handle the touch normally.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { v, event ->
            setRect(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Refreshes the trailing delete icon after every edit.
                setDrawable(
                    mContext,
                    mContext,
                    mView.findViewById<EditTextApp>(R.id.search_edit),
                    R.drawable.ic_delete_gray
                )

                // Emptying the box calls insertHistory with an empty keyword, which reloads the
                // first page.
                if (mView.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
                    insertHistory("")
                }
            }
        })
        // Only the IME search action triggers a reload. Returning false leaves the default editor
        // action handling in place.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)

                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }

        // Both dates start as now, so the first request sends the same day as start and end.
        selectDateStart = Date()
        selectDateEnd = Date()
        mView.findViewById<TextViewApp>(R.id.kaishiriqi_text).setText(
            toYearMonthDayVip(selectDateStart!!.time, "yyyy-MM-dd"))
        mView.findViewById<TextViewApp>(R.id.jieshu_riqi_text).setText(
            toYearMonthDayVip(selectDateEnd!!.time, "yyyy-MM-dd"))
        mView.findViewById<TextViewApp>(R.id.kaishiriqi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeDate(mView.findViewById<TextViewApp>(R.id.kaishiriqi_text), true)
        }
        mView.findViewById<TextViewApp>(R.id.jieshu_riqi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeDate(mView.findViewById<TextViewApp>(R.id.jieshu_riqi_text), false)
        }
        mView.findViewById<TextViewApp>(R.id.chaxun_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestSearchData(true)
        }
    }

    /**
     * Opens a date picker preselected with the current start or end date. Its selectable range
     * runs from 1 January 1900 to the current moment. A pick updates only the matching field and
     * label; the list is not reloaded until a query.
     */
    fun changeDate(textView: TextView, isFromStart: Boolean) {
        AppUtil.hideInput(mContext as Activity)

        val selectedDate = Calendar.getInstance()
        if (isFromStart) {
            if (selectDateStart != null) {
                selectedDate.time = selectDateStart!!
            }
        } else {
            if (selectDateEnd != null) {
                selectedDate.time = selectDateEnd!!
            }
        }

        val startDate = Calendar.getInstance()
        // Kotlin's index-set operator calls Calendar.set(year, month, date), so this is set(1900,
        // 0, 1): January is month 0.
        startDate[1900, 0] = 1
        val endDate = Calendar.getInstance()
        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (date == null) {
                    return
                }

                // The two dates are stored independently, and nothing here checks that the start
                // is not after the end.
                if (isFromStart) {
                    selectDateStart = date
                } else {
                    selectDateEnd = date
                }

                val time: String =
                    toYearMonthDayVip(date.time, "yyyy-MM-dd")
                LogUtil.show("time：${time}", "picker")

                textView.setText(time)
            }

            // Returns the picker's live label for the highlighted date, or an empty string when
            // the date is null.
            override fun onCurrentTimeSelect(date: Date?): String {
                if (date == null) {
                    return ""
                }

                val time: String =
                    toYearMonthDayVip(date.time, "yyyy-MM-dd")
                LogUtil.show("time：${time}", "picker")
                return time
            }
        },  selectedDate, startDate, endDate, "选择日期").show()
    }

    /** 搜索  */
    fun insertHistory(keyWord: String?) {
        // Stores the keyword on the fragment and restarts the list from page 1.
        this.keyWord = keyWord
        requestSearchData(true)
    }

    /**
     * Shows the full-page loader, then fetches page 1 whenever isSearch is false.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()

            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // Cleared on the first resume after the root has been initialised.
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()

            requestData(true)
        }
    }

    /**
     * Skips the request until the root is initialised. With no rows it shows the full-page loader;
     * with rows it shows a loading dialog, and only while the fragment is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false

        if (!isInitRoot()) {
            return
        }

        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private var selectDateStart: Date? = null
    private var selectDateEnd: Date? = null

    /**
     * Formats the start date as yyyyMMdd for the request, or returns null when no start date is
     * set. The end date below follows the same rule.
     */
    private fun requestGetKaishiTime(): String? {
        selectDateStart?.let {
            return toYearMonthDayVip(it.time, "yyyyMMdd")
        }

        return null
    }

    private fun requestGetJieshuTime(): String? {
        selectDateEnd?.let {
            return toYearMonthDayVip(it.time, "yyyyMMdd")
        }

        return null
    }

    /**
     * pageNum is advanced only in initViewData after a successful response, so a failed load-more
     * retries the same page. A first load resets it to 1.
     */
    private fun requestData(isFirst: Boolean = true, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 1
        }

        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi
                .zhuchirenMingxiList(
                    objectId,
                    userId,
                    requestGetKaishiTime(),
                    requestGetJieshuTime(),
                    pageNum,
                    pageSize), mContext, this,
            object :
                HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(
                    t: BaseResponse<ArrayList<DataInfoBean>>
                ) {
                    // Runs the shared success handling with the refresh layout first. Rows are
                    // applied only when data is non-null, so a null payload leaves the list as it
                    // was.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@ChatRoomListMingxiZcrFragment,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )

                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                // Failures go to the shared error handler with the same refresh layout.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ChatRoomListMingxiZcrFragment,
                        errorInfo,
                        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // Points pageNum at the next page. Page 1 succeeding makes it 2, which the next load-more
        // requests.
        pageNum++

        if (isFirst) {
            // Clearing happens before the snapshot below, so a refresh's totals never include rows
            // from the previous load.
            mList.clear()
        }

        // The totals are summed off the main thread over a copy of every row loaded so far, so
        // each page that arrives, including load-more pages, updates them.
        val loadedList = ArrayList(mList)
        // The snapshot is a separate list, so the worker thread never iterates mList while the UI
        // thread appends to it.
        loadedList.addAll(list)
        ExecutorObj.newExecutorService().execute {
            var earningsRmbSum = 0.0
            var earningsSum = 0.0
            var runningWaterRmbSum = 0.0
            var runningWaterSum = 0.0
            loadedList.forEach {
                earningsRmbSum += it.earningsRmb
                earningsSum += it.earnings
                runningWaterRmbSum += it.runningWaterRmb
                runningWaterSum += it.runningWater
            }

            // Each total is two lines: the RMB amount, then the points or diamond amount in
            // parentheses.
            val earningsText = "${AppUtil.formatPrice4WithRmb(earningsRmbSum)}\n(${AppUtil.formatPrice(earningsSum)}积分)"
            val runningWaterText = "${AppUtil.formatPrice4WithRmb(runningWaterRmbSum)}\n(${AppUtil.formatPrice(runningWaterSum)}钻石)"

            // View updates must happen on the UI thread, so the finished strings are posted back
            // through the activity.
            mContext.runOnUiThread {
                // Passes the formatted amount, the full labelled string and a colour resource to
                // AppUtil.putStrSearch, and shows the styled result.
                mView.findViewById<TextViewApp>(R.id.leijishouyi_text).setText(
                    AppUtil.putStrSearch(mContext,
                        earningsText,
                        "累计收益：$earningsText",
                        R.color.color_fangjian_butie_f1431
                    )
                )
                mView.findViewById<TextViewApp>(R.id.leiji_liushui_text).setText(
                   AppUtil.putStrSearch(mContext,
                        runningWaterText,
                        "累计流水：$runningWaterText",
                       R.color.color_fangjian_butie_f1431
                    )
                )
            }
        }

        // The old size is captured before appending so the insert range starts at the previous
        // end. With 10 rows and 10 new ones, items 10 to 19 are announced.
        val size: Int = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, list.size)
        }
        // The empty view is shown only when no rows are loaded at all, not when a later page comes
        // back empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Example with total 25 and page size 10: after page 2 there are 20 rows and load-more
        // stays on; page 3 brings 25, so this is the last page. An empty page also ends paging,
        // even if total is larger.
        isLastPage = (mList.isEmpty() || mList.size >= total || list.isEmpty())

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    @SuppressLint("SetTextI18n")
    private fun initMainListRecyclerAdapter(mRecyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Adds 8 dp padding on the top and left. clipToPadding false lets rows scroll into the
        // padded area.
        mRecyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        mRecyclerView.setPadding(padding, padding, 0, 0)
        val mAdapter: BaseRecyclerAdapter<DataInfoBean> =
            object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.chatroom_item_room_list_mingxi_zcr,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int,
                    payloads: List<Any?>
                ) {
                    LogUtil.show(
                        "payloads:${payloads.size}  position:${position} ",
                        "onBindViewHolder"
                    )
                    // Without payloads this is a full bind through initView. Payload binds only
                    // log their values and leave the row unchanged.
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    } else {
                        // Ignores partial binds whose holder position falls outside the list, for
                        // example while items are being removed.
                        val realPosition: Int = getRealPosition(holder)
                        if (realPosition < 0 || realPosition > list.size - 1) {
                            return
                        }

                        val item = list[position]

                        for (value in payloads) {
                            LogUtil.show(
                                "payloadsItem:${value}",
                                "onBindViewHolder"
                            )
                        }
                    }
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {

                        val view: View = holder.itemView
                        val item: DataInfoBean = list[position]

                        // 数据  收益
                        // 时间标题
                        view.findViewById<TextViewApp>(R.id.time_tip_text_list).text = item.queryDate

                        // Each row repeats the header format: the RMB amount, then the points or
                        // diamonds on a second line.
                        val earningsRmbStr = AppUtil.formatPrice4WithRmb(item.earningsRmb)
                        val runningWaterRmbStr = AppUtil.formatPrice4WithRmb(item.runningWaterRmb)

                        val earningsStr = "$earningsRmbStr\n(${AppUtil.formatPrice(item.earnings)}积分)"
                        val runningWaterStr = "$runningWaterRmbStr\n(${AppUtil.formatPrice(item.runningWater)}钻石)"

                        // 收益标题
                        view.findViewById<TextViewApp>(R.id.shouyi_tip_text_list).setText(
                            AppUtil.putStrSearch(mContext,
                                earningsStr,
                                "收益：$earningsStr",
                                R.color.color_fangjian_butie_f1431
                            )
                        )
                        // 流水标题
                        view.findViewById<TextViewApp>(R.id.liushui_tip_text_list).setText(
                            AppUtil.putStrSearch(mContext,
                                runningWaterStr,
                                "流水：$runningWaterStr",
                                R.color.color_fangjian_butie_f1431
                            )
                        )

                        // The avatar and sender name in the shared row layout are hidden for these
                        // rows.
                        view.findViewById<CircleImageView>(R.id.header_icon_img).visibility =
                            View.GONE

                        view.findViewById<TextViewApp>(R.id.send_name_text).visibility = View.GONE

                        // beginTime and endTime go through timToLong and are shown as clock times
                        // only, in HH:mm:ss format.
                        view.findViewById<TextViewApp>(R.id.content_text).text =
                            "主持时间：${timToLong(item.beginTime).toCustomFormat(getSimpleDateFormat("HH:mm:ss"))}-${timToLong(item.endTime).toCustomFormat(getSimpleDateFormat("HH:mm:ss"))}"

                        // duration is multiplied by 1000 before formatting, so a duration of 90
                        // becomes 90000 ms.
                        view.findViewById<TextViewApp>(R.id.time_text).text =
                            FormatTimeUtil.formatTimeMsToDHmsEnChina((item.duration * 1000).toLong())

                    }
                }
            }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeated clicks are ignored.
                if (AppUtil.isFastClick()) {
                    return
                }
                val item: DataInfoBean = list[position]

            }
        })
        // Vertical linear layout. Setting changeDuration to 0 turns off the change animation when
        // rows rebind.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // 关闭item变化动画
        val itemAnimator: RecyclerView.ItemAnimator? = mRecyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_list_mingxi_zcr
    }

    companion object {

        /**
         * Writes the three keys that onCreate reads back; entryType defaults to 0 when it is not
         * given.
         */
        fun newInstance(
            objectId: Int, userId: Int,
            entryType: Int = 0,

            ): ChatRoomListMingxiZcrFragment {
            val saveMsgFragment = ChatRoomListMingxiZcrFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("userId", userId)
            saveMsgFragment.arguments = bundle
            return saveMsgFragment
        }
    }
}
