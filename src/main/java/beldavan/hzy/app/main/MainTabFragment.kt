/*
 * Shows the home tab: a banner carousel at the top, a horizontal row of chat rooms, and a two-page
 * ViewPager of ChatRoomListFragment pages. The view is built lazily: onCreateView,
 * setUserVisibleHint and onHiddenChanged call initRootLayout only once the fragment is visible,
 * and most data hooks do nothing until isInitRoot is set. Banner data flows from requestBannerData
 * into mListBanner and then to LayoutBanner.initViewTop. Room data flows from requestChatRoomList
 * into mListRoom, which the horizontal adapter reads directly. Tapping a room goes through
 * requestIsNeedPassword, which either opens the room or first asks for a password.
 */
package beldavan.hzy.app.main

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R
import beldavan.hzy.app.chatroom.ChatRoomActivity
import beldavan.hzy.app.chatroom.ChatRoomListFragment
import beldavan.hzy.app.common.SearchActivity
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.common.WebViewActivity
import beldavan.hzy.app.mine.InputPasswordDialogFragment
import beldavan.hzy.app.websocket.WebSocketEvent

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutBanner

import kotlinx.android.synthetic.main.chatroom_item_room_list.view.*
import kotlinx.android.synthetic.main.main_fragment_main_tab.view.*
import kotlinx.android.synthetic.main.main_item_tab_main_text.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainTabFragment : BaseFragment() {

    companion object {
        /**
         * Stores entryType in the arguments under the key "entryType", and onCreate reads it back
         * from there; callers that pass nothing get 0.
         */
        fun newInstance(entryType: Int = 0): MainTabFragment {
            val fragment = MainTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mFragment: MainListFragment? = null
    /**
     * Filled from the arguments in onCreate, and left at 0 when the fragment has no arguments.
     */
    private var entryType = 0
    //轮播图
    private var widthBanner = 0
    private var heightBanner = 0
    /**
     * Replaced wholesale on each banner response; this is the list handed to LayoutBanner.
     */
    private val mListBanner = ArrayList<KindInfoBean>()
    private val fangpian = 1
    private val weichengnian = 2
    private val shequgongyue = 3
    private var isAddFirstAddLast = true
    /**
     * Stops the first onResume after initialization from reloading rooms and restarting the
     * banner; each later resume does both.
     */
    private var isFirstResume = true

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout_main_tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            entryType = arg.getInt("entryType")
        }
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)//mView
        // If the fragment is not yet visible, initialization waits for setUserVisibleHint or
        // onHiddenChanged to report it visible.
        if (isUserVisible()) {//显示出来了，初始化数据
            initRootLayout()
        }
        return mView
    }

    /**
     * Builds the root on the first visible call. When the fragment is shown again after that, only
     * the room list is reloaded, not the banner.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return//view还未初始化
        if (isUserVisible()) {//显示出来了
            if (!isInitRoot) {//还未初始化
                initRootLayout()//初始化数据
            } else {
                requestChatRoomList()
            }
        }
    }

    /**
     * Only builds the root the first time the fragment is un-hidden; unlike setUserVisibleHint, it
     * reloads nothing once the root exists.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return//view还未初始化
        if (isUserVisible()) {//显示出来了
            if (!isInitRoot) {//还未初始化
                initRootLayout()
            }
        }
    }

    /**
     * Set to true while requestChatRoomList is in flight and cleared again in both its success and
     * error callbacks.
     */
    private var isBreak = false//断开刷新
    override fun initView(mView: View) {
        // Adds the status bar height as a top margin on view_temp_main_tab, pushing the content
        // below the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.view_temp_main_tab,
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        // Worked example: with displayW 1080 and dp2px(16F) returning 48, the width is 1080 - 96 =
        // 984 and the height is dp2px(120F), i.e. 360.
        widthBanner = AppUtil.displayW - AppUtil.dp2px(16F) * 2
        heightBanner = AppUtil.dp2px(120F)
        viewSetLayoutParamsWh(mView.layout_banner, widthBanner, heightBanner)


        // Hidden until requestChatRoomList produces a non-empty mListRoom.
        mView.remen_room_layout.visibility = View.GONE
        mView.recycler_view_room.let {
            // The adapter wraps mListRoom itself, so later clear/addAll calls followed by
            // notifyDataSetChanged show the new rooms without creating a new adapter.
            mAdapterRoom = initMainRoomRecyclerAdapter(it, mListRoom)
        }
        mView.dazhaohu_tip_layout.visibility = View.GONE
        mView.shaixuan_text.setOnClickListener {
            // isFastClick drops rapid repeat taps, so only one SearchActivity opens.
            if (AppUtil.isFastClick()) return@setOnClickListener
            SearchActivity.newInstance(mContext, 1, 2, "搜索用户昵称/ID/房间")
        }

        mView.qiandao_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 19, "任务奖励")
        }

    }

    /**
     * The ViewPager is built only here; refreshData reloads the banner and the rooms but never
     * rebuilds the pages.
     */
    override fun initData() {
        requestBannerData()
        requestChatRoomList()
        initViewpager()
    }


    /**
     * Does nothing before the root layout exists, since the views it updates are not set up yet.
     */
    override fun refreshData() {
        if (!isInitRoot) return
        requestBannerData()
        requestChatRoomList()
    }

    /**
     * Failures are ignored, so the banner keeps whatever it showed before.
     */
    private fun requestBannerData() {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.getBannerList(),
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    // A null data field leaves the banner untouched, while an empty list hides it
                    // through initViewBannerData.
                    t.data?.let {
                        initViewBannerData(it)
                    }
                }

                override fun error(errorInfo: String) {

                }
            })
    }

    private fun initViewBannerData(list: List<KindInfoBean>) {
        if (list.isNotEmpty()) {
            mView.layout_banner.visibility = View.VISIBLE
        } else {
            mView.layout_banner.visibility = View.GONE
        }

        // Cleared before refilling, so repeated responses never duplicate banner items.
        mListBanner.clear()
        mListBanner.addAll(list)

        // Gives the banner's indicator dots an 8dp bottom margin inside the banner frame.
        viewSetLayoutParamsMarginFrame(
            mView.layout_banner.pointLayout,
            0,
            0,
            0,
            AppUtil.dp2px(8F)
        )//轮播图的点的

        // The click listener opens the item's h5Url in WebViewActivity and uses an empty title
        // when title is null. The remaining positional arguments go to LayoutBanner unchanged.
        mView.layout_banner.initViewTop(
            mContext, mListBanner,
            widthBanner, heightBanner,
            object : LayoutBanner.BannerClickListener {

                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    var url = info.h5Url
                    // Banner items with a null or empty h5Url do nothing when tapped.
                    if (url.isNullOrEmpty()) return

                    WebViewActivity.newInstance(mContext, url, info.title ?: "")
                }
            },
            true,
            AppUtil.dp2px(10F),
            true,
            false,
            isAddFirstAddLast,
            false,
            false,
            false,
            true,
            false,
            null
        )
    }

    private fun showDazhaohuTipLayout() {
        var mView = this.mView
        mView.dazhaohu_tip_layout.visibility = View.VISIBLE
        mView.header_icon_img.setImageURLRound(
            "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
            AppUtil.dp2px(8F)
        )
        mView.title_tip_text.text = "示例用户"
        mView.content_tip_text.text = "向你打了招呼"
        mView.close_tip_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mView.dazhaohu_tip_layout.visibility = View.GONE
        }
        mView.dazhaohu_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mView.dazhaohu_tip_layout.visibility = View.GONE
        }


    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot) return
        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        val data = webSocketBean?.data
        val pushType = data?.pushType
        if (pushType == null) return

    }

    /**
     * postRunnable restarts the banner rotation that onPause cancelled, so it only runs while the
     * fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        if (!isFirstResume) {
            requestChatRoomList()
            //重新显示的时候，启动
            mView.layout_banner.postRunnable()
        }
        isFirstResume = false


    }

    /**
     * Before the root exists there is no banner to stop, so the whole pause handling, including
     * destroyActOnPause, is skipped.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) return
        //不可见的时候，释放
        mView.layout_banner.cancelRunnable()
        destroyActOnPause()
    }


    /**
     * Holds the page fragments. It is cleared at the start of initViewpager, so a second call does
     * not add duplicate pages.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        mList.clear()

        val listTitle = ArrayList<String>()
        listTitle.add("推荐")
        listTitle.add("星球")

        // Page order must match listTitle order, because FragmentAdapter pairs them by index: the
        // first page gets "推荐" and the second gets "星球".
        var fragment : ChatRoomListFragment? = ChatRoomListFragment.newInstance(ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN)//0推荐房间
        mList.add(fragment!!)

        fragment = ChatRoomListFragment.newInstance(ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_LIANAI_XINGQIU)//6链爱星球
        mList.add(fragment)

        // Setting the limit to the page count (2) keeps both pages alive instead of destroying the
        // one that is off screen.
        mView.viewpager_main_tab.offscreenPageLimit = mList.size

        // 将翻页控件实例化
        mAdapter = FragmentAdapter(childFragmentManager, mList, listTitle)
        mView.viewpager_main_tab.adapter = mAdapter
        // setupWithViewPager creates one tab per adapter page; the loop below then swaps each
        // tab's content for a custom view.
        mView.tab_layout_main_tab.setupWithViewPager(mView.viewpager_main_tab)

        listTitle.forEachIndexed { index, any ->
            val tab = mView.tab_layout_main_tab.getTabAt(index)
            // This return exits initViewpager itself, not just this iteration, so a missing tab
            // means the tabs after it get no custom view.
            if (tab == null) return

            val view =
                LayoutInflater.from(mContext)
                    .inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = view
            // Initial state mirrors selection: tab 0 shows tab_img2 and tab_text2 and hides
            // tab_text, while the other tabs do the opposite. The setVisibilityBySelected calls
            // let the views follow later selection changes.
            view.tab_img.visibility = View.INVISIBLE
            view.tab_img2.setVisibilityBySelected(true)
            view.tab_img2.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
            view.tab_text.setVisibilityBySelected(true)
            view.tab_text.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
            view.tab_text.setBoldBySelected(true)
            view.tab_text.text = listTitle[index]
            // For a two-character title the minimum width is dp2px(6F) + 2 * dp2px(18F), i.e. 18 +
            // 108 = 126 with a factor of 3.
            view.tab_text.minWidth = AppUtil.dp2px(6F) + AppUtil.dp2px(18F) * listTitle[index].length


            view.tab_text2.setVisibilityBySelected2(true)
            view.tab_text2.visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
            view.tab_text2.setBoldBySelected(true)
            view.tab_text2.text = listTitle[index]
            view.tab_text2.minWidth = AppUtil.dp2px(6F) + AppUtil.dp2px(18F) * listTitle[index].length


            // Marks tab 0 as selected to match the ViewPager, which starts on page 0.
            view.isSelected = index == 0

        }
    }


    /**
     * This is the backing list of the horizontal room adapter. Only requestChatRoomList replaces
     * its contents.
     */
    private val mListRoom = ArrayList<DataInfoBean>()
    private var mAdapterRoom: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isLoadingData = false
    private fun requestDataAutoRefresh(pageSize: Int = 10) {
        if (isBreak) return
        isLoadingData = true
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.roomList(null, null, 1, 1, pageSize),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    if (isBreak) { //正在全量刷新，放弃本次局部刷新
                        isLoadingData = false
                        return
                    }
                    t.data?.let {
                        if (it.isNotEmpty() && mListRoom.isNotEmpty()) {
                            val executorService = ExecutorObj.newExecutorService()
                            executorService.execute(object : Runnable {
                                override fun run() {
                                    mListRoom.forEach { listItem ->//本地数据
                                        if (isBreak) {
                                            isLoadingData = false
                                            return
                                        }
                                        for (info in it) {//新获取的数据
                                            if (isBreak) {
                                                isLoadingData = false
                                                return
                                            }
                                            if (listItem.chatRoomId == info.chatRoomId) {
                                                listItem.onlineUserCount = info.onlineUserCount
                                                listItem.heatValue = info.heatValue
                                                listItem.password = info.password
                                                break
                                            }
                                        }
                                    }
                                    mContext.runOnUiThread(object : Runnable {
                                        override fun run() {
                                            mAdapterRoom?.notifyItemRangeChanged(
                                                0,
                                                mListRoom.size,
                                                ChatRoomListFragment.REFRESH_ITEM_REDU
                                            )
                                            isLoadingData = false
                                        }
                                    })
                                }
                            })
                        }
                    } ?: kotlin.run {
                        isLoadingData = false
                    }
                }

                override fun error(errorInfo: String) {
                    isLoadingData = false
                }
            })
    }

    /**
     * Sets isBreak before the request and clears it in both callbacks. The last roomList argument
     * is the page size, here 10.
     */
    private fun requestChatRoomList() {
        isBreak = true
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.roomList(null, null, 1, 1, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, null, 1)
                    // A null data field keeps the old rooms; otherwise the list is replaced and
                    // the whole adapter is refreshed.
                    t.data?.let {
                        mListRoom.clear()
                        mListRoom.addAll(it)
                        mAdapterRoom?.notifyDataSetChanged()
                    }
                    // Visibility follows the list after the update, so a null response or an error
                    // leaves the section showing if earlier rooms are still there.
                    if (mListRoom.isEmpty()) {
                        mView.remen_room_layout.visibility = View.GONE
                    } else {
                        mView.remen_room_layout.visibility = View.VISIBLE
                    }
                    isBreak = false
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MainTabFragment, errorInfo, null, 1)

                    if (mListRoom.isEmpty()) {
                        mView.remen_room_layout.visibility = View.GONE
                    } else {
                        mView.remen_room_layout.visibility = View.VISIBLE
                    }
                    isBreak = false
                }
            })
    }

    private fun initMainRoomRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {

        // With clipToPadding off, the 12dp left padding only offsets the first card; cards still
        // draw into the padding while scrolling.
        recyclerView.clipToPadding = false
        val corner = AppUtil.dp2px(8F)
        recyclerView.setPadding(AppUtil.dp2px(12F), 0, 0, AppUtil.dp2px(8F))

        // Fits three cards across the screen. With displayW 1080 and a factor of 3: (1080 - 36) /
        // 3 - 36 / 3 = 348 - 12 = 336. The 4dp taken off matches the 4dp right padding set on each
        // card's root.
        val imgW = (AppUtil.displayW - AppUtil.dp2px(12F)) / 3 - AppUtil.dp2px(4F)
        val imgH = AppUtil.dp2px(136F)

        val mAdapter =
            object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.chatroom_item_room_list,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // With no payloads this falls back to a full bind. With payloads, only the
                // REFRESH_ITEM_REDU payload is acted on, and it updates just the heat text and the
                // lock icon.
                override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int,
                    payloads: List<Any>
                ) {// 刷新指定View的部分区域
                    LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
                    if (payloads.isEmpty()) {
                        onBindViewHolder(holder, position)
                    } else {
                        val realPosition = getRealPosition(holder)
                        // Holders whose adapter position falls outside the list are skipped, and
                        // the item is left as it was.
                        if (realPosition < 0 || realPosition > list.size - 1) {
                            return
                        }
                        val mType = holder.itemView
                        val mUserInfo = list[position]
                        payloads.forEach {
                            LogUtil.show("payloadsItem:${it}", "onBindViewHolder")
                            if (it == ChatRoomListFragment.REFRESH_ITEM_REDU) {
                                mType.redu_tip_text.text =
                                    AppUtil.getFormatNumber(mUserInfo.heatValue)

                                //房间是否处于加密状态：password为空表示未加密
                                mType.fangjian_suo_tip_img.visibility =
                                    if (mUserInfo.password.isNullOrEmpty()) View.GONE else View.VISIBLE
                            }
                        }
                    }
                }

                // Full bind for one card. Every visibility is set explicitly, so a recycled view
                // never keeps state from a previous room.
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val mType = holder.itemView
                        val mUserInfo = list[position]

                        mType.content_info_layout_big.visibility = View.VISIBLE
                        mType.content_info_layout_list.visibility = View.GONE
                        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the root
                        // wraps its content in both directions.
                        viewSetLayoutParamsWh(mType.content_info_layout_root, -2, -2)
                        mType.content_info_layout_root.setPadding(0, 0, AppUtil.dp2px(4F), 0)
                        viewSetLayoutParamsWh(mType.content_image, imgW, imgH)
                        viewSetLayoutParamsWh(mType.content_image_info_layout, imgW, imgH)
                        mType.content_image.setImageURLRound(
                            mUserInfo.avatarUrl,
                            corner,
                            true,
                            0,
                            0,
                            R.drawable.default_placeholder_chatroom
                        )
                        mType.content_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                        mType.name_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                        mType.name_text.text = mUserInfo.name
                        mType.content_text.text = "ID:${mUserInfo.thirdId}"
                        // The header icon and the guest badge are always hidden in this list, even
                        // though an image is still assigned to the header.
                        mType.header_icon_img_room_list.visibility = View.GONE
                        setCircleImageUrl(
                            mType.header_icon_img_room_list,
                            R.drawable.fangjian_jiabinwei,
                            R.drawable.fangjian_jiabinwei
                        )
                        mType.jiabin_tip_img_room_list.visibility = View.GONE

                        //房间是否处于加密状态：password为空表示未加密
                        mType.fangjian_suo_tip_img.visibility =
                            if (mUserInfo.password.isNullOrEmpty()) View.GONE else View.VISIBLE

                        //没有ID时不显示
                        mType.content_tip_layout.visibility =
                            if (mUserInfo.thirdId.isNullOrEmpty()) View.GONE else View.VISIBLE
                        mType.kind_type_text.text = mUserInfo.chatRoomTypeName
                        mType.kind_type_text.visibility =
                            if (mUserInfo.chatRoomTypeName.isNullOrEmpty()) View.GONE else View.VISIBLE
                        // Room types 2 to 6 each get their own label background; any other value,
                        // including an unset one, falls back to biaoqian_paidui.
                        mType.kind_type_text.setBackgroundResource(
                            when (mUserInfo.chatRoomType) {
                                2 -> {
                                    R.drawable.biaoqian_diantai
                                }
                                3 -> {
                                    R.drawable.biaoqian_yinyue
                                }
                                4 -> {
                                    R.drawable.biaoqian_jiaoyou
                                }
                                5 -> {
                                    R.drawable.biaoqian_geren
                                }
                                6 -> {
                                    R.drawable.biaoqian_lianaixingqiu
                                }
                                else -> {
                                    R.drawable.biaoqian_paidui
                                }
                            }
                        )


                        mType.redu_tip_text.text =
                            AppUtil.getFormatNumber(mUserInfo.heatValue)

                    }
                }
            }

        //设置item点击事件
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // A fast repeat tap is dropped. Otherwise the room at that position goes through the
            // password check before any room opens.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return  //如果是快速点击--将此次作废
                val mUserInfo = list[position]
                requestIsNeedPassword(mUserInfo)
            }
        })


        val mLayoutManager = LinearLayoutManager(mContext)
        //设置线性布局  -  默认是vertical-垂直
        mLayoutManager.orientation = RecyclerView.HORIZONTAL
        (recyclerView.itemAnimator)?.changeDuration = 0// 关闭item变化动画

        //设置布局管理器
        recyclerView.layoutManager = mLayoutManager
        //设置适配器
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * Shows a loading dialog and asks the server for the room's password. A non-empty answer opens
     * InputPasswordDialogFragment; a null or empty answer enters ChatRoomActivity directly. Both
     * callbacks call nextInfoCommon with the same arguments.
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, null,1)

                    val password = t.data
                    if (!password.isNullOrEmpty()) {//房间开启帐密
                        var inputPasswordFragment = InputPasswordDialogFragment.newInstance(info)
                        inputPasswordFragment.mOnDismissListener =
                            object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(content: String) {
                                    // The typed text is compared with the password returned by the
                                    // request using exact string equality. For example, "1234"
                                    // against "1234 " does not match and shows "密码错误".
                                    if (content == password) {
                                        ChatRoomActivity.newInstance(
                                            mContext,
                                            info.chatRoomId,
                                            0,
                                            info.chatRoomType,
                                        )
                                    } else {
                                        mContext.showToastCenterText("密码错误")
                                    }
                                }

                            }
                        inputPasswordFragment.show(
                            mContext.supportFragmentManager,
                            InputPasswordDialogFragment::class.java.name
                        )
                    } else {//房间没开启帐密，则直接进入房间
                        ChatRoomActivity.newInstance(
                            mContext,
                            info.chatRoomId,
                            0,
                            info.chatRoomType,
                        )
                    }
                }

                // On failure the server's error text is shown as a centered toast, and no room or
                // dialog opens.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MainTabFragment, null,1)

                    mContext.showToastCenterText(errorInfo)
                }
            })
    }

}
