/*
 * Shows one of several room lists, chosen by the entry type passed in the arguments: rooms the
 * user created, rooms they host, rooms they follow, or a keyword search. The root layout is set up
 * only once the fragment is visible, either when the view is created or later through
 * setUserVisibleHint. requestData picks an API call based on the entry type and passes the
 * response to an observer object. initViewData merges each page into mList, which the adapter
 * displays, and updates pageNum and the load-more switch. Tapping a room first asks the server
 * whether it needs a password, and creating a room depends on a verification check.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import beldavan.hzy.app.chatroom.ChatRoomListFragment.MainPersonItemDecoration
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.mine.UploadInfoActivity
import beldavan.hzy.app.util.isNoLoginToLogin
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getshimingrenzheng
import hzy.app.networklibrary.util.ViewUtil
import kotlinx.android.synthetic.main.chatroom_fragment_chatroom_list_mine.view.*
import hzy.app.networklibrary.base.Constant

/**
 * 标题 房间列表
 */
class ChatRoomListMineFragment : BaseFragment() {

    /**
     * The numeric values are stored in the arguments under the key "entryType" and compared
     * against entryType in the isFrom getters.
     */
    companion object {
        // 进入类型 -1 搜索进入（房间列表）
        const val ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH = -1

        // 进入类型 1 我创建的
        const val ENTRY_TYPE_WOCHUANGJIANDE = 1

        // 进入类型 2 我主持的
        const val ENTRY_TYPE_WOZHUCHIDE = 2

        // 进入类型 3 我关注的
        const val ENTRY_TYPE_WOGUANZHUDE = 3

        /**
         * @param entryType
         * 进入类型
         * ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH（-1） 搜索进入
         * ENTRY_TYPE_WOCHUANGJIANDE（1） 我创建的
         * ENTRY_TYPE_WOZHUCHIDE（2） 我主持的
         * ENTRY_TYPE_WOGUANZHUDE（3） 我关注的
         */
        fun newInstance(entryType: Int) = ChatRoomListMineFragment()
            .apply {
                // The key "entryType" written here must match the key read back in onCreate.
                arguments = Bundle()
                    .apply {
                        putInt("entryType", entryType)
                    }
            }
    }

    /**
     * Stays 0 when no arguments are set, which matches no constant, so requestData falls through
     * to the followed-rooms branch.
     */
    private var entryType = 0
    /**
     * True only for the search entry type, and it suppresses the initial load in initData.
     * requestSearchData clears it before loading.
     */
    private var isSearch = false

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Lets onResume skip the refresh on the very first resume, because initData already loads the
     * list then.
     */
    private var isFirstResume = true

    /**
     * The adapter is given this same instance. It is changed in place so that the notify calls in
     * initViewData match what the adapter sees.
     */
    private val mList = ArrayList<DataInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, entryType and isSearch keep their defaults.
        arguments?.apply {
            entryType = this.getInt("entryType")
            isSearch = entryType == ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH
        }
    }

    // 是否来自我创建的
    val isFromWochuangjiande: Boolean
        get() {
            return entryType == ENTRY_TYPE_WOCHUANGJIANDE
        }

    // 是否来自我关注的
    val isFromWoGuanzhude: Boolean
        get() {
            return entryType == ENTRY_TYPE_WOGUANZHUDE
        }

    // 是否来自我主持的
    val isFromWoZhuchide: Boolean
        get() {
            return entryType == ENTRY_TYPE_WOZHUCHIDE
        }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Scrolling and refreshing need the root views, so nothing happens before initRootLayout
        // has run.
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            // 自动刷新
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered only around the autoRefresh(0) call and then restored to
            // 2.5, so manual pulls keep the larger rate.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy setup: the first time the fragment becomes visible after its view exists, the root
     * layout is built, and later visibility changes skip this.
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
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, setup waits for setUserVisibleHint(true).
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_list_mine
    }

    override fun initView(mView: View) {
        mView.search_tip_layout.visibility = View.GONE
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainListRecyclerAdapter(mView.recycler_view, mList)
        // Pulling down reloads from page 1, and load-more requests the next page using the current
        // pageNum.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }

        // 输入框限制 过滤表情 最多20个字
        mView.search_edit.filters = arrayOf(
            AppUtil.inputFilterEmoji,
            InputFilter.LengthFilter(20)
        )
        // 搜索按钮
        mView.search_img.setOnClickListener(
            SearchImgClickListener(mView, this)
        )
        // input输入框监听
        mView.search_edit.setOnTouchListener(
            SearchEditTouchListener(mView, this)
        )
        // edit编辑监听
        mView.search_edit.addTextChangedListener(
            SearchTextWatcher(mView, this)
        )
        // input搜索事件监听
        mView.search_edit.setOnEditorActionListener(
            SearchEditorActionListener(mView, this)
        )
    }

    // 搜索了内容
    fun insertHistory(keyword: String) {
        // keyWord is read only by the followed/search branch of requestData, where an empty string
        // is sent as null.
        keyWord = keyword
        requestSearchData(true)
    }

    override fun initData() {
        // For the search entry nothing loads until a keyword triggers requestSearchData.
        if (!isSearch) {
            // 非搜索 正常初始化
            showEmptyLoading()
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // 来自我创建的和我主持的 非首次进入页面时刷新
        if (!isFirstResume) {
            if (isFromWochuangjiande || isFromWoZhuchide) {
                requestData()
            }
        }
        isFirstResume = false
    }

    override fun retry() {
        // The list reloads only when isNoLoginToLogin returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * An empty list gets the full-page loading view. Otherwise a dialog spinner appears only if
     * the fragment is visible.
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

    // 创建房间
    fun createRoom(objectId: Int, isGerenfang: Int) {
        // A nonzero result opens CreateChatRoomActivity directly. Zero shows a tip dialog whose
        // confirm button opens UploadInfoActivity.
        if (getshimingrenzheng(mContext) != 0) {
            CreateChatRoomActivity.newInstance(mContext, objectId, isGerenfang, 1)
        } else {
            val mDialogFragment = AppTipDialogFragment.newInstance(
                "创建房间须先完成实名认证", "温馨提示", R.color.gray_3,
                true,
                true,
                "去认证", "稍后认证"
            )
                .apply {
                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            UploadInfoActivity.newInstance(this@ChatRoomListMineFragment.mContext, "实名认证")
                        }
                    })
                }
            mDialogFragment.show(
                mContext.supportFragmentManager,
                AppTipDialogFragment::class.java.name
            )
        }
    }

    private fun requestData(
        isFirst: Boolean = true, pageSize: Int = 10
    ) {
        // A first-page request resets pageNum. Load-more keeps the value that initViewData
        // advanced.
        if (isFirst) {
            pageNum = 1
        }
        // This branch calls roomInfoLast with no paging, so pageNum and pageSize are not used for
        // the created list.
        if (isFromWochuangjiande) {
            BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.roomInfoLast(),
                mContext, this,
                RoomDataObserver(this, mContext)
            )
        } else if (isFromWoZhuchide) {
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.roomListZhuchi(pageNum, pageSize),
                mContext, this,
                RoomListObserver(this, isFirst, mContext)
            )
        } else {
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.roomListGuanzhu(null, if (keyWord.isEmpty()) null else keyWord, pageNum, null, pageSize),
                mContext, this,
                RoomListLoadMoreObserver(this, isFirst, mContext)
            )
        }
    }

    /**
     * Example with total 25 and pageSize 10: the first page gives 10 items and pageNum becomes 2.
     * The second gives 20 and pageNum 3. The third adds 5, making 25, which is at least total, so
     * isLastPage is set and load-more is turned off.
     */
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // pageNum advances even when data is empty. An empty page still sets isLastPage, so no
        // further load-more request follows.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The old size is captured before addAll so the insert notification starts at the first
        // new row.
        val p = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(p, data.size)
        }
        // The empty view is shown only when the merged list is empty, not when a later page adds
        // nothing.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    /**
     * 房间列表
     */
    private fun initMainListRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Together with the 8dp left and top padding, items can scroll under the padded area
        // instead of being clipped at it.
        recyclerView.setClipToPadding(false)
        val dp8 = AppUtil.dp2px(8f)
        val dp12 = AppUtil.dp2px(12f)
        recyclerView.setPadding(dp8, dp8, 0, 0)
        val minTitleHeight = AppUtil.dp2px(200f)
        @Suppress(
            "IMPLICIT_CAST_TO_ANY"
        )
        // dp12 is passed into the adapter along with this fragment.
        val adapter: BaseRecyclerAdapter<DataInfoBean> = ChatRoomListMineFragmentMainListAdapter(
            this, list, dp12, R.layout.chatroom_item_room_list_mine
            , list
        )
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                // Only in the created list can a room be opened for editing instead of entered.
                if (isFromWochuangjiande) {
                    // 来自我创建的
                    if (bean.status == 0) {
                        // 状态为0 进入编辑房间
                        CreateChatRoomActivity.newInstance(
                            mContext,
                            0,
                            if (bean.chatRoomType == Constant.CHATROOM_TYPE_GEREN) 1 else 0,
                            1,
                            bean
                        )
                    } else {
                        requestIsNeedPassword(bean)
                    }
                } else {
                    // 先查询进入房间是否需要密码
                    requestIsNeedPassword(bean)
                }
            }
        })
        //创建默认的线性LayoutManager
        val mLayoutManager = LinearLayoutManager(mContext)
        //设置为垂直布局
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Setting the change duration to 0 stops the change animation when rows are refreshed.
        recyclerView.itemAnimator?.changeDuration = 0
        //设置布局管理器
        recyclerView.layoutManager = mLayoutManager
        //设置Adapter
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * 房间麦位人员列表 横向展示
     */
    fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>, outInfo: DataInfoBean
    ): BaseRecyclerAdapter<String> {
        // Nested scrolling is turned off so this horizontal list does not take part in the
        // scrolling of the outer room list.
        recyclerView.setNestedScrollingEnabled(false)
        val adapter: BaseRecyclerAdapter<String> = MainPersonRecyclerAdapter(
            list, R.layout.chatroom_item_maiwei_tip_person_list, list
        )
        // Tapping any person in the row enters the room outInfo, whichever position was tapped.
        adapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // 先查询进入房间是否需要密码
                requestIsNeedPassword(outInfo)
            }
        })
        //创建默认的线性LayoutManager
        val mLayoutManager = LinearLayoutManager(mContext)
        //设置为水平布局
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The same RecyclerView may be set up again when an outer row is rebound, so the
        // decoration is added only once to avoid stacking the spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(MainPersonItemDecoration())
        }
        recyclerView.itemAnimator?.changeDuration = 0
        //设置布局管理器
        recyclerView.layoutManager = mLayoutManager
        //设置Adapter
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 点击入房前 查询是否需要密码
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        // The loading dialog is shown before the password query, and PasswordRequestObserver
        // handles the response for this room.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId),
            mContext, this,
            PasswordRequestObserver(this, info, mContext)
        )
    }

}
