/*
 * Shows a paged list of chat rooms loaded from roomList, filtered by entryType and the inherited
 * keyWord, either as a two-column grid or as a single vertical list. A first-page load runs
 * requestData, whose RequestDataObserver hands the page to initViewData; initViewData advances
 * pageNum, fills the shared mList, notifies the adapter and turns load more on or off. When the
 * fragment resumes again, requestDataAutoRefresh fetches page 1 and replaces the list only if its
 * head changed; isBreak keeps it from running while a first-page load is still pending. Tapping a
 * room asks the server for that room's password through requestIsNeedPassword, and checkIntoRoom
 * either opens ChatRoomActivity directly or only after the typed password matches. The root layout
 * is built lazily, either in onCreateView when the fragment is already visible or on the first
 * setUserVisibleHint(true).
 */
package beldavan.hzy.app.chatroom

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import beldavan.hzy.app.R
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.main.MainTabFragment
import beldavan.hzy.app.mine.InputPasswordDialogFragment
import beldavan.hzy.app.util.isNoLoginToLogin
import beldavan.hzy.app.websocket.WebSocketEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ErrorBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.UiUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.EditTextApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//直播间主页列表 tab
class ChatRoomListFragment : BaseFragment() {

    /**
     * Values for entryType. The search value -1 makes initData skip the first load, and
     * requestData sends any negative value as a null path parameter, while 0 and above are sent as
     * they are.
     */
    companion object {
        const val ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH = -1				//搜索
        const val ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN = 0				//推荐
        const val ENTRY_TYPE_CHAT_ROOM_LIST_PAIDUI = 1				//排队
        const val ENTRY_TYPE_CHAT_ROOM_LIST_DIANTAI = 2				//点台
        const val ENTRY_TYPE_CHAT_ROOM_LIST_YINYUE = 3				//音乐
        const val ENTRY_TYPE_CHAT_ROOM_LIST_JIAOYOU = 4				//交友
        const val ENTRY_TYPE_CHAT_ROOM_LIST_GEREN = 5				    //个人
        const val ENTRY_TYPE_CHAT_ROOM_LIST_LIANAI_XINGQIU = 6		//恋爱星球

        const val REFRESH_ITEM_REDU = "reduNum"

        /**
         * The arguments are read back in onCreate; isShiyongList selects the vertical list adapter
         * instead of the two-column grid adapter in initView.
         */
        fun newInstance(entryType : Int, isShiyongList : Boolean = false) : ChatRoomListFragment{
            val fragment = ChatRoomListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putBoolean("isShiyongList",isShiyongList)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return  R.layout.chatroom_fragment_chatroom_list
    }

    /**
     * Passed to roomList as its path parameter when it is 0 or more, and as null when it is
     * negative.
     */
    private var entryType = 0
    /**
     * True only for the search entry type, until requestSearchData clears it; while it is true,
     * initData shows no loading state and sends no request.
     */
    private var isSearch = false
    private var isShiyongList = false
    /**
     * The first onResume skips the auto refresh because initData has already started the first
     * load.
     */
    private var isFirstResume = true
    /**
     * Set when an auto refresh starts and cleared by RequestDataAutoRefreshObserver on success or
     * failure.
     */
    var isLoadingData = false
    /**
     * Set by first-page loads and cleared by RequestDataObserver on both success and failure.
     */
    var isBreak = false

    /**
     * The adapter is built on this same list instance, so every change to it must be followed by a
     * notify call, as initViewData does.
     */
    val mList = ArrayList<DataInfoBean>()
    internal var mAdapter : BaseRecyclerAdapter<DataInfoBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            isShiyongList = it.getBoolean("isShiyongList")
            isSearch = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH
        }
    }

    /**
     * Runs only once the root layout exists and pull-to-refresh is enabled; autoRefresh fires the
     * refresh listener set in initView, so the list scrolls to the top and page 1 is reloaded.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if(mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The maximum drag rate is set to 1 around the autoRefresh call and set back to 2.5
            // afterwards.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    //是否页面显示
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Lazy start: once the view exists, the first time the page becomes visible the root
        // layout is built if it is not built yet.
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the page is already visible at creation, the root is built here; otherwise this
        // waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Clears the parent background and hides the tip, search-tip and placeholder views that
        // this list does not use.
        mView.findViewById<FrameLayout>(R.id.root_layout_parent).setBackgroundResource(0)
        mView.findViewById<FrameLayout>(R.id.root_tip_img).visibility = View.GONE
        mView.findViewById<View>(R.id.view_temp_chatroom).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.search_tip_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.bot_tip_view).visibility = View.GONE

        // Gives the placeholder view a top margin equal to the status bar height.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_chatroom),0,AppUtil.getStatusHeight(mContext),
            0, 0)

        ViewUtil.initSrlRecycler(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<RecyclerView>(R.id.recycler_view),true)

        // Both adapters are built on mList itself, so requests that fill mList feed whichever one
        // is chosen here.
        mAdapter = if (isShiyongList) {
            initMainListRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        } else {
            initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        }

        // Pull-to-refresh reloads page 1 and, when the parent is a MainTabFragment, asks it to
        // refresh its own data as well.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
                (parentFragment as? MainTabFragment)?.refreshData()
            }
        })
        // Load more requests the current pageNum, which initViewData has already moved one past
        // the last loaded page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

        // Blocks emoji and caps the search text at 20 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(20))
        // Each search listener gets the root view and this fragment.
        mView.findViewById<ImageView>(R.id.search_img).setOnClickListener(SearchImgClickListener(mView,this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(SearchEditTouchListener(mView,this))
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(SearchTextWatcher(mView,this))
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(SearchEditorActionListener(mView,this))

        mView.findViewById<ImageView>(R.id.zongbang_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Repeated fast taps are ignored.
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 24)
            }
        })

    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Stores the keyword and runs a first-page load filtered by it.
     */
    fun insertHistory(keyword: String) {
        keyWord = keyword
        requestSearchData(true)
    }

    /**
     * Outside search mode, this shows the loading state and loads page 1; in search mode nothing
     * loads until a keyword arrives.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * On every resume after the first one, page 1 is checked again for changes, but only when the
     * root layout has been built.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (!isFirstResume)
             requestDataAutoRefresh()
        isFirstResume = false
    }

    /**
     * Reloads page 1 with the loading state only when isNoLoginToLogin(mContext) returns true.
     */
    override fun retry() {
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Leaves search mode for good. With an empty list, a full-page loading state is shown;
     * otherwise a loading dialog is shown only while the page is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * Only logs pushes whose pushType is 13; the list is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot()) return
        val baseResponse = AppUtil.getWebSocketBean(event.message)
        val pushBean = baseResponse?.data
        if (pushBean != null) {
            val type = pushBean.pushType
            if (type == 13) {
                LogUtil.show(
                    "WebSocketEvent ChatRoomListFragment  推送data.type:${type}" +
                            "   data.content:${pushBean.content}   data.title:${pushBean.title}", "WebSocketUtil"
                )
            }
        }
    }

    /**
     * A first load resets pageNum to 1. For example, entryType 3 with an empty keyword calls
     * roomList(3, null, 1, null, 10).
     */
    private fun requestData(isFirst: Boolean = true, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 1
            // isBreak holds off requestDataAutoRefresh until this load has answered.
            isBreak = true
        }
        val urlPath = if (entryType < 0) null else entryType
        val where = if (keyWord.isEmpty()) null else keyWord
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.roomList(urlPath, where,
                pageNum, null, pageSize),
            mContext, this,
            RequestDataObserver(this, isFirst, mContext))
    }

    /**
     * Ends the pending loading indicator and clears isBreak before handling the page.
     */
    class RequestDataObserver(var fragment: ChatRoomListFragment, var isFirst :Boolean, context: Context?) : HttpObserver<BaseResponse<ArrayList<DataInfoBean>>>(context, false,false) {
        override fun onSuccess(data: BaseResponse<ArrayList<DataInfoBean>>, httpCount: Int) {
            fragment.finishEventLoading()
            fragment.isBreak = false
            val pageData = data.data
            if (pageData != null) {
                // A first page always replaces the list, even when it is empty; a later page is
                // appended only when it has items, so an empty later page leaves the list and the
                // load-more state unchanged.
                if (isFirst || pageData.isNotEmpty())
                    fragment.initViewData(
                        isFirst, data.total,
                        pageData
                    )
                if (fragment.mList.isEmpty()) {
                    fragment.showEmpty()
                } else {
                    fragment.hideStatusLayout()
                }
            } else {
                // A null body shows the empty state when nothing is listed, or a no-more-data
                // toast when rooms are already shown.
                if (fragment.mList.isEmpty()) {
                    fragment.showEmpty()
                } else {
                    fragment.showToast(UiUtil.getString(R.string.no_more_data))
                }
            }
        }

        override fun onFailure(errorMsg: ErrorBean, httpCount: Int) {
            fragment.finishEventLoading()
            fragment.isBreak = false
            // The error layout appears only when nothing is listed and the message is not the "
            // isEmpty() " marker; otherwise rooms already shown stay in place.
            if (fragment.mList.isEmpty() && " isEmpty() " != errorMsg.msg)
                fragment.showError(errorMsg.code)
        }
    }

    /**
     * Always asks for page 1 and leaves pageNum alone unless the list is replaced.
     */
    private fun requestDataAutoRefresh(pageSize: Int = 10) {
        // Skipped while isBreak is set: a first-page requestData is still loading.
        if (isBreak) return
        this.isLoadingData = true
        val urlPath = if (entryType < 0) null else entryType
        val where = if (keyWord.isEmpty()) null else keyWord
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.roomList(urlPath, where,
                1, null, pageSize),
            mContext, this,
            RequestDataAutoRefreshObserver(this, mContext))
    }

    class RequestDataAutoRefreshObserver(var fragment: ChatRoomListFragment, context: Context?) : HttpObserver<BaseResponse<ArrayList<DataInfoBean>>>(context, false,false) {

        override fun onSuccess(data: BaseResponse<ArrayList<DataInfoBean>>, httpCount: Int) {
            if (!fragment.isInitRoot()) return
            fragment.isLoadingData = false
            val pageData = data.data
            if (pageData != null && pageData.isNotEmpty()) {
                val newList = pageData
                var isSame = true
                // Only the overlapping head is compared. For example, with 25 rooms listed and 10
                // returned, the first 10 are checked by chatRoomId and isNew, and if all match
                // nothing changes.
                val oldIndex = if (newList.size > fragment.mList.size) fragment.mList.size else newList.size
                for (index in 0 until oldIndex) {
                    if (!newList[index].chatRoomId.equals(fragment.mList[index].chatRoomId) || !newList[index].isNew.equals(fragment.mList[index].isNew)) {
                        isSame = false
                        break
                    }
                }
                // On a change the list is replaced by this first page alone, which drops any later
                // pages that were loaded; load more then goes on from page 2.
                if (!isSame) {
                    fragment.pageNum = 1
                    fragment.initViewData(true, data.total, newList)
                }
                // After a replacement the list can only be empty here if initViewData received
                // nothing, so the empty state is shown.
                if (fragment.mList.isEmpty()) {
                    fragment.showEmpty()
                }
            }
        }

        /**
         * Failures are silent and only clear the in-flight flag and the loading indicator.
         */
        override fun onFailure(errorMsg: ErrorBean, httpCount: Int) {
            fragment.isLoadingData = false
            fragment.finishEventLoading()
        }
    }

    /**
     * Each call moves pageNum to the next page to request, so after the first page pageNum is 2.
     * isFirst decides between clear-and-reload and a range insert at the old end.
     */
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val startIndex = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startIndex,data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // For example, with total 23 and pages of 10, 10 and 3, the size reaches 23, so this is
        // the last page and load more is disabled; an empty page also ends paging.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * Grid of rooms with an 8dp left and top padding and an 8dp item gap. Clicks index into the
     * same list the adapter shows.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val left = AppUtil.dp2px(8f)
        val top = AppUtil.dp2px(8f)
        recyclerView.setPadding(left, top, 0, 0)
        val imgHeight = AppUtil.dp2px(200f)
        val itemInterval = AppUtil.dp2px(8f)          //item 间隙
        val adapter = MainRecyclerAdapter(list, imgHeight,itemInterval,
            R.layout.chatroom_item_room_list,list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val item = list.get(position)
                requestIsNeedPassword(item)
            }
        })
        // Two columns.
        val gridLayoutManager = GridLayoutManager(mContext, 2)//横向2列
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        // Item change updates run with a zero-length change animation.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Single-column variant with a 12dp item gap. Unlike the grid, it also passes this fragment to
     * its adapter.
     */
    private fun initMainListRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val left = AppUtil.dp2px(8f)
        val top = AppUtil.dp2px(8f)
        recyclerView.setPadding(left, top, 0, 0)
        val imgHeight = AppUtil.dp2px(200f)
        val itemInterval = AppUtil.dp2px(12f)          //item 间隙
        val adapter = MainListRecyclerAdapter(this, list,itemInterval,
            R.layout.chatroom_item_room_list,list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val item = list.get(position)
                requestIsNeedPassword(item)
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Builds the horizontal row of strings inside one room item; a tap on any entry enters the
     * outer room outInfo, not a room tied to that entry.
     */
    fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        outInfo : DataInfoBean
    ): BaseRecyclerAdapter<String> {

        // Nested scrolling is turned off so that this row does not take part in the outer list's
        // nested scrolling.
        recyclerView.isNestedScrollingEnabled = false

        val adapter = MainPersonRecyclerAdapter(list,R.layout.chatroom_item_maiwei_tip_person_list,list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                requestIsNeedPassword(outInfo)
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The decoration is added only once, so setting the same RecyclerView up again does not
        // add its offsets twice.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(MainPersonItemDecoration())
        }
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * With d = 8dp and three items, the first gets left d and right d, the middle one right d, and
     * the last right 2d; a single item gets left d and right 2d.
     */
    class MainPersonItemDecoration : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val leftPadding = AppUtil.dp2px(8f)
            val rightPadding = leftPadding * 2
            // Expects an adapter to be attached; initMainPersonRecyclerAdapter sets it before any
            // layout pass.
            val itemCount = parent.adapter!!.itemCount
            if (itemCount > 1) {
                val itemPosition = parent.getChildLayoutPosition(view)
                when (itemPosition) {
                    0 -> {
                        outRect.left = leftPadding
                        outRect.right = leftPadding
                    }
                    itemCount - 1 -> {
                        outRect.right = rightPadding
                    }
                    else -> {
                        outRect.right = leftPadding
                    }
                }
            } else {
                outRect.left = leftPadding
                outRect.right = rightPadding
            }
        }
    }

    /**
     * Fetches the room's password string by chatRoomId; the loading dialog stays up until the
     * answer is handled.
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        // PasswordRequestObserver closes the loading dialog, then asks for the password or enters.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId),
            mContext, this, PasswordRequestObserver(this, info, mContext))
    }

    /**
     * Enters the room, first asking for its password when it has one.
     */
    fun checkIntoRoom(info: DataInfoBean, password: String?) {
        // Dismisses the loading dialog first. A null or empty password enters the room at once
        // with 0 and the room's type.
        cancelDialogLoading()
        if (password.isNullOrEmpty()) {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
            return
        }
        val passwordDialog = InputPasswordDialogFragment.newInstance(info)
        passwordDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // The typed text must equal the fetched password exactly; on a mismatch only a
                // toast is shown and the room is not opened.
                if (content == password) {
                    ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                } else {
                    mContext.showToastCenterText("密码错误")
                }
            }
        }
        passwordDialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
    }

    /**
     * Passes the returned password, which may be null, on to checkIntoRoom.
     */
    class RequestIsNeedPasswordObserver(var fragment: ChatRoomListFragment, var info: DataInfoBean, context: Context?) : HttpObserver<BaseResponse<String>>(context,false, false) {
        override fun onSuccess(baseBean: BaseResponse<String>, httpCount: Int) {
            fragment.checkIntoRoom(info, baseBean.data)
        }

        override fun onFailure(errorMsg: ErrorBean, httpCount: Int) {
            fragment.cancelDialogLoading()
            // On failure the dialog is closed, and the server message is shown as a toast unless
            // it is the "isEmpty()" marker.
            if ("isEmpty()" != errorMsg.msg) fragment.showToast(errorMsg.msg)
        }

    }
}
