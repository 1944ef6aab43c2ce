/*
 * Shows a paged, date-filtered list of entries for one object id, with a summary header of
 * cumulative totals above it. Arguments from newInstance set objectId and entryType in onCreate.
 * The root layout is built lazily, in onCreateView or setUserVisibleHint, whichever first finds
 * the fragment visible. Pull-to-refresh, load-more, the search box and the query button all end in
 * requestData. requestData sends the id, the two picked dates and the page to fangjianMingxiList,
 * and initViewData merges each page into mList, which the adapter reads directly. entryType ZHUCHI
 * hides every liushui view, both in the header and in the rows.
 */
package beldavan.hzy.app.chatroom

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
import beldavan.hzy.app.mine.UserInfoActivity
import beldavan.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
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

class ChatRoomListMingxiFragment : BaseFragment() {
    /**
     * Chooses which views are shown; it stays ENTRY_TYPE_FANGZHU when no arguments are set.
     */
    private var entryType = ENTRY_TYPE_FANGZHU
    /**
     * Sent as the first argument of fangjianMingxiList; it stays 0 when no arguments are set.
     */
    private var objectId = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Both dates start as today in initView and are changed only through the picker in changeDate;
     * a null date is sent as a null filter.
     */
    private var selectDateStart: Date? = null
    private var selectDateEnd: Date? = null
    private var isFirstResume = true
    private var isSearch = false
    /**
     * The same list instance is handed to the adapter, so rows change only after it is mutated
     * here and a notify call follows.
     */
    private val mList = ArrayList<DataInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            objectId = bundle.getInt("objectId")
        }
    }

    val isFromZhuchi: Boolean
        get() = entryType == ENTRY_TYPE_ZHUCHI

    /**
     * Scrolls to the top and starts a refresh, but only once the root is built and refreshing is
     * enabled on srl.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
            val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
            if (srl.isEnableRefresh) {
                mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                // The drag rate is 1 only around the autoRefresh call and is put back to 2.5 right
                // after, so manual pulls keep the larger rate.
                mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
                mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
            }
        }
    }

    /**
     * Lazy build: if the view exists and the page becomes visible before the root was built, it is
     * built now; later visibility changes do nothing.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is already visible at view creation, the root is built here instead of
        // waiting for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<LayoutHeader>(R.id.layout_header)
            .viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("房间明细")
        mView.findViewById<LinearLayout>(R.id.search_tip_layout).visibility = View.GONE
        // Sets srl up with recycler_view; the refresh and load-more listeners below both go
        // through requestData, and the boolean picks between page one and the next page.
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view), true)
        mAdapter = initMainListRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        // Rejects emoji input and caps the keyword at 20 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf<InputFilter>(AppUtil.inputFilterEmoji,
            InputFilter.LengthFilter(20))
        mView.findViewById<ImageView>(R.id.search_img).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            AppUtil.hideInput(mContext)
            val keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            // insertHistory stores the keyword and reloads from page one, the same path the
            // keyboard search action takes.
            insertHistory(keyword)
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(View.OnTouchListener { view, motionEvent ->
            mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), motionEvent)
            false
        })
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Runs on every edit, and clearing the field also reloads the list through
                // insertHistory(""), so an emptied box acts like a search for an empty keyword.
                mContext.setDrawable(mContext,
                    mView.findViewById<EditTextApp>(R.id.search_edit),
                    R.drawable.ic_delete_gray)
                if (mView.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
                    insertHistory("")
                }
            }
        })
        mView.findViewById<EditTextApp>(R.id.search_edit)
            .setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    val keyword = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                    insertHistory(keyword)
                }
                // Returns false even for the search action, so the event is not reported as
                // consumed.
                false
            })
        // Both ends start at the current day; labels use the "yyyy-MM-dd" pattern, while requests
        // use "yyyyMMdd" through requestGetKaishiTime and requestGetJieshuTime.
        selectDateStart = Date()
        selectDateEnd = Date()
        mView.findViewById<TextViewApp>(R.id.kaishiriqi_text).text =
            selectDateStart!!.time.toYearMonthDayVip("yyyy-MM-dd")
        mView.findViewById<TextViewApp>(R.id.jieshu_riqi_text).text =
            selectDateEnd!!.time.toYearMonthDayVip("yyyy-MM-dd")
        mView.findViewById<TextViewApp>(R.id.kaishiriqi_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            changeDate(mView.findViewById<TextViewApp>(R.id.kaishiriqi_text), true)
        }
        mView.findViewById<TextViewApp>(R.id.jieshu_riqi_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            changeDate(mView.findViewById<TextViewApp>(R.id.jieshu_riqi_text), false)
        }
        mView.findViewById<TextViewApp>(R.id.chaxun_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // Picking a date only updates the label and field; the list is reloaded with the new
            // range only when this query button is tapped.
            requestSearchData(true)
        }
    }

    /**
     * Opens a date picker for either the start or the end date; isFromStart chooses which field
     * and label the result goes to.
     */
    fun changeDate(view: TextView, isFromStart: Boolean) {
        AppUtil.hideInput(mContext)
        // Preselects the stored date for that end, or now if it is null.
        val selectedDate = Calendar.getInstance()//系统当前时间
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
        // Calendar.set(year, month, day) with a zero-based month, so index 0 is January and the
        // earliest selectable day is the first of 1900.
        startDate[1900, 0] = 1
        // Upper bound is the current moment, so days after today cannot be picked.
        val endDate = Calendar.getInstance()

        //时间选择器
        PickerDialogUtil.initTimePickView(mContext,
            object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    // A null selection leaves both the stored date and the label unchanged.
                    if (date == null) {
                        return
                    }
                    if (isFromStart) {
                        selectDateStart = date
                    } else {
                        selectDateEnd = date
                    }
                    val stringTime = date.time.toYearMonthDayVip("yyyy-MM-dd")
                    LogUtil.show("time：$stringTime", "picker")
                    view.text = stringTime
                }

                // Supplies the preview text for the date under the wheel, or an empty string when
                // none is given.
                override fun onCurrentTimeSelect(date: Date?): String {
                    if (date == null) {
                        return ""
                    }
                    val stringTime = date.time.toYearMonthDayVip("yyyy-MM-dd")
                    LogUtil.show("time：$stringTime", "picker")
                    return stringTime
                }
            },
            selectedDate,
            startDate,
            endDate,
            "选择日期").show()
    }

    /**
     * Stores the keyword through setKeyWord and restarts paging at page one via requestSearchData.
     */
    fun insertHistory(keyword: String?) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun initData() {
        // Shows the empty-layout loader and loads page one unless isSearch is set.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
            isFirstResume = false
        }
    }

    override fun retry() {
        // Reloads only when mContext.isNoLoginToLogin() returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Does nothing before the root layout exists. With rows already on screen it shows a dialog
     * loader, and only while visible, so the list stays in place. With no rows it falls back to
     * the empty-layout loader.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (isInitRoot()) {
            if (mList.isNotEmpty()) {
                if (isUserVisible())
                    mContext.showDialogLoading(true)
            } else {
                showEmptyLoading()
            }
            requestData(isFirst)
        }
    }

    /**
     * Returns null when no start date is set; the end date below works the same way.
     */
    private fun requestGetKaishiTime(): String? {
        return selectDateStart?.time?.toYearMonthDayVip("yyyyMMdd")
    }

    private fun requestGetJieshuTime(): String? {
        return selectDateEnd?.time?.toYearMonthDayVip("yyyyMMdd")
    }

    /**
     * 房间明细数据
     * @param isfirst Boolean
     * @param pagesize Int
     */
    private fun requestData(isfirst: Boolean = true, pagesize: Int = 10) {
        // A first request restarts at page one; load-more keeps the pageNum that initViewData
        // advanced after the previous success.
        if (isfirst)
            pageNum = 1
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.fangjianMingxiList(objectId,
                requestGetKaishiTime(),
                requestGetJieshuTime(),
                pageNum,
                pagesize),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // Common success handling runs before the data is applied; a response with
                    // null data changes neither the list nor pageNum.
                    BaseRequestUtil.nextInfoCommon(mContext,
                        this@ChatRoomListMingxiFragment,
                        this@ChatRoomListMingxiFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    if (t.data != null) {
                        initViewData(isfirst, t.total, t.data!!, t.appendData)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Failures are handed to errorInfoCommon with srl; mList and pageNum stay as
                    // they were.
                    BaseRequestUtil.errorInfoCommon(mContext,
                        this@ChatRoomListMingxiFragment,
                        errorInfo,
                        this@ChatRoomListMingxiFragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
                }
            })
    }

    /**
     * Applies one page: it advances pageNum, fills the header totals on a first page, appends the
     * rows and then decides whether load-more remains enabled.
     */
    fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>, appendData: DataInfoBean) {
        // Incremented on every applied page, so after page one succeeds the next load-more asks
        // for page 2, then 3, and so on.
        pageNum++
        if (isFirst) {
            // A first page replaces all rows, and the cumulative totals come from appendData
            // rather than from the rows.
            mList.clear()
            // Each total is the RMB-formatted amount, a line break, then the second amount in
            // parentheses; the value part is passed to putStrSearch apart from the labelled
            // string, together with a colour resource.
            val sy = AppUtil.formatPrice4WithRmb(appendData.earningsRmb) + "\n" +
                    "(" + AppUtil.formatPrice(appendData.earnings).toString() + "积分)"
            val ls = AppUtil.formatPrice4WithRmb(appendData.runningWaterRmb) + "\n" +
                    "(" + AppUtil.formatPrice(appendData.runningWater).toString() + "钻石)"
            mView.findViewById<TextViewApp>(R.id.leijishouyi_text).text =
                AppUtil.putStrSearch(mContext,
                    sy,
                    "累计收益：$sy",
                    R.color.color_fangjian_butie_f1431)
            // ZHUCHI entry hides the cumulative liushui line; the text is set either way.
            mView.findViewById<TextViewApp>(R.id.leiji_liushui_text).visibility =
                if (isFromZhuchi) View.GONE else View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.leiji_liushui_text).text =
                AppUtil.putStrSearch(mContext,
                    ls,
                    "累计流水：$ls",
                    R.color.color_fangjian_butie_f1431)
        }
        val oldSize = mList.size
        mList.addAll(list)
        // A first page needs a full refresh because old rows were cleared; later pages insert only
        // the new range, e.g. 10 old rows plus 10 new notify positions 10 to 19.
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldSize, list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging ends when there are no rows, the server total is reached or a page comes back
        // empty; e.g. total 23 with pages of 10 ends after the third load (23 >= 23), which
        // disables load-more.
        isLastPage = (mList.isEmpty() || mList.size >= total || list.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainListRecyclerAdapter(rv: RecyclerView,
                                            list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // The 8dp top and left padding is drawn inside the list, and clipToPadding false lets rows
        // scroll through it.
        rv.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        rv.setPadding(padding, padding, 0, 0)
        val adapter: BaseRecyclerAdapter<DataInfoBean> =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_room_list_mingxi, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int,
                    payloads: MutableList<Any>,
                ) {
                    LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")
                    // Only an empty payload list leads to a full bind through
                    // onBindViewHolder(holder, position); a non-empty one goes through the bounds
                    // check on getRealPosition and its items are logged.
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    } else {
                        val adapterPosition = getRealPosition(holder)
                        if (adapterPosition < 0 || adapterPosition > list.size - 1) {
                            return
                        }
                        val itemView = holder.itemView
                        val item = list[position]
                        payloads.forEach { payloadsItem ->
                            LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")
                        }
                    }
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val item = list[position]
                        // The date header appears on the first row and wherever queryDate differs
                        // from the previous row, so rows with dates A, A, B show it at positions 0
                        // and 2; this grouping depends on equal dates arriving next to each other.
                        if (position == 0) {
                            // Visibility is set in every branch, so a recycled row never keeps the
                            // header state of its earlier position.
                            itemView.findViewById<LinearLayout>(R.id.time_liushui_tip_layout).visibility =
                                View.VISIBLE
                        } else {
                            val lastInfo = list[position - 1]
                            if (item.queryDate == lastInfo.queryDate) {
                                itemView.findViewById<LinearLayout>(R.id.time_liushui_tip_layout).visibility =
                                    View.GONE
                            } else {
                                itemView.findViewById<LinearLayout>(R.id.time_liushui_tip_layout).visibility =
                                    View.VISIBLE
                            }
                        }
                        itemView.findViewById<TextViewApp>(R.id.time_tip_text_list).text = item.queryDate
                        // Same rule as the header: ZHUCHI entry hides the per-row liushui text.
                        if (isFromZhuchi) {
                            itemView.findViewById<TextViewApp>(R.id.liushui_tip_text_list).visibility = View.GONE
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.liushui_tip_text_list).visibility = View.VISIBLE
                        }
                        val sy = AppUtil.formatPrice4WithRmb(item.earningsRmb) + "\n" +
                                "(" + AppUtil.formatPrice(item.earnings).toString() + "积分)"
                        val ls = AppUtil.formatPrice4WithRmb(item.runningWaterRmb) + "\n" +
                                "(" + AppUtil.formatPrice(item.runningWater).toString() + "钻石)"
                        itemView.findViewById<TextViewApp>(R.id.shouyi_tip_text_list).text =
                            AppUtil.putStrSearch(mContext,
                                sy,
                                "收益：$sy",
                                R.color.color_fangjian_butie_f1431)
                        itemView.findViewById<TextViewApp>(R.id.liushui_tip_text_list).text =
                            AppUtil.putStrSearch(mContext,
                                ls,
                                "流水：$ls",
                                R.color.color_fangjian_butie_f1431)

                        // Sender data is nested under detailsInfo.sendUserInfo; any missing level
                        // leaves a null avatar url and null texts.
                        itemView.findViewById<CircleImageView>(R.id.header_icon_img)
                            .setCircleImageUrl(item.detailsInfo?.sendUserInfo?.headIcon)
                        itemView.findViewById<TextViewApp>(R.id.send_name_text).text =
                            item.detailsInfo?.sendUserInfo?.nickname
                        itemView.findViewById<TextViewApp>(R.id.content_text).text = item.detailsInfo?.msg
                        itemView.findViewById<TextViewApp>(R.id.time_text).text = item.detailsInfo?.addTime
                        // A missing detailsInfo or amount is shown as 0.0 for both the RMB part
                        // and the bracketed part after the leading "+".
                        itemView.findViewById<TextViewApp>(R.id.price_tip_text).text =
                            ("+" + (AppUtil.formatPrice4WithRmb(item.detailsInfo?.earningsRmb ?: 0.0))
                                .toString() + "\n(" + AppUtil.formatPrice(item.detailsInfo?.earnings ?: 0.0) + "积分)")
                    }
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick())
                    return
                val item = list[position]
                // A missing sender or a user id of 0 opens nothing; otherwise UserInfoActivity
                // starts for the sender.
                val userId = item.detailsInfo?.sendUserInfo?.userId ?: 0
                if (userId != 0) {
                    UserInfoActivity.newInstance(mContext, userId)
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration makes item-change updates show at once, without the default
        // cross-fade.
        rv.itemAnimator?.changeDuration = 0
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_list_mingxi
    }

    /**
     * ENTRY_TYPE_FANGZHU and ENTRY_TYPE_ZHUCHI are the two values compared by isFromZhuchi.
     */
    companion object {
        const val ENTRY_TYPE_FANGZHU = 0
        const val ENTRY_TYPE_ZHUCHI = 1
        /**
         * Stores the two values under the keys that onCreate reads back; entryType defaults to
         * ENTRY_TYPE_FANGZHU.
         */
        fun newInstance(objectId: Int, entryType: Int = ENTRY_TYPE_FANGZHU): ChatRoomListMingxiFragment {
            val fragment = ChatRoomListMingxiFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
