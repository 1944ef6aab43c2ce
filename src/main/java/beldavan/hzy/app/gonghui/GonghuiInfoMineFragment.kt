/*
 * Shows the current user's guild home page: the guild profile and leader, a join or leave button,
 * a grid of management tiles and a paged list of the guild's rooms. A full load fires the
 * guild-info request and the first room-list page side by side. Guild info fills the header,
 * rebuilds the grid from per-tile server flags, and then starts two pending-count requests that
 * patch badge numbers into that grid. Pull-to-refresh repeats the full load, load-more appends
 * only the next room page, and every resume after the first reloads guild info alone. Tapping a
 * room first fetches its password and then either asks for it or opens the chat room directly.
 */
package beldavan.hzy.app.gonghui

import android.os.Bundle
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
import beldavan.hzy.app.R
import beldavan.hzy.app.chatroom.ChatRoomActivity
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.mine.InputPasswordDialogFragment
import beldavan.hzy.app.mine.UserInfoActivity
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiAny
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiInt
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiList
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getGonghuiIdMine
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * 我的公会，主页
 */
class GonghuiInfoMineFragment : BaseFragment() {
    /**
     * Filled from the "entryType" argument in onCreate and defaults to 0 when no arguments are
     * set.
     */
    private var entryType: Int = 0
    /**
     * Guild id sent with every guild request and screen launch; initView seeds it from
     * getGonghuiIdMine, and initViewDataInfo replaces it with the server's guildId once guild info
     * arrives.
     */
    private var objectId: Int = 0
    /**
     * Taken from the guild info's userId and passed only when the member-list tile opens its
     * screen.
     */
    private var gonghuiUserId: Int = 0

    /**
     * Lets onResume skip the first resume, because initData already runs the full load at that
     * point; every later resume refreshes guild info.
     */
    private var isFirstResume: Boolean = true

    /**
     * Tile type tags stored on each KindInfoBean; the grid click handler maps them to screen codes
     * by value, so they must stay distinct and line up with the typeIds array in initGuanliData.
     */
    private val typeFangjianguanli: Int = 1
    private val typeShenpi: Int = 2

    //退会记录
    private val typeTuihui: Int = 3
    private val typeChengyuan: Int = 4
    private val typeTongjiPerson: Int = 5
    private val typeTongjiFangjian: Int = 6
    private val typeYingshou: Int = 7
    private val typeGonghuibutie: Int = 8

    /**
     * Bound to mListGuanli, which is cleared and refilled in place, so the adapter keeps seeing
     * the same list instance across reloads.
     */
    private var mAdapterGuanli: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListGuanli: ArrayList<KindInfoBean> = ArrayList()

    /**
     * Bound to mListRoom, which is cleared on a first page and appended to on later pages.
     */
    private var mAdapterRoom: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mListRoom: ArrayList<DataInfoBean> = ArrayList()


    /**
     * Last known pending counts, cached so a grid rebuild in initGuanliData can show the old
     * badges until the fresh counts come back.
     */
    private var ruhuiUnreadNum: Int = 0//入会待处理数量
    private var tuihuiUnreadNum: Int = 0//退会待处理数据

    companion object {
        /**
         * Puts entryType into the bundle under the same "entryType" key that onCreate reads back.
         */
        fun newInstance(entryType: Int = 0): GonghuiInfoMineFragment {
            val fragment = GonghuiInfoMineFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root on every view creation; the two visibility callbacks below only build it
        // when isInitRoot still reports false.
        initRootLayout()
        return mView
    }

    /**
     * When the fragment becomes visible, for example as a pager page, builds the root if it isn't
     * built yet; the isInitView guard stops this from running before the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Does the same check for show and hide transactions, so the root is built on whichever
     * visibility path comes first.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Reads the stored guild id first, so the first room-list request has an id before the
        // guild info returns and replaces it.
        objectId = getGonghuiIdMine(mContext)

        // A refresh passes isFirst true, which reloads guild info and page 1; load-more passes
        // false, which only asks for the next room page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }

        mAdapterRoom = initMainRoomRecyclerAdapter(
            mView.findViewById<RecyclerView>(R.id.recycler_view_fangjian),
            mListRoom
        )
        mAdapterGuanli =
            initMainGuanliRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_guanli),
                mListGuanli
            )
    }

    /**
     * 设置管理列表数据
     */
    private fun initGuanliData(info: DataInfoBean) {
        // Builds the grid from four parallel arrays that share one index, so their orders must
        // match; tile i appears only when btn(i+1) is nonzero, for example btn2 = 0 with the rest
        // 1 gives seven tiles and no join-approval tile.
        val names =
            arrayOf(
                "房间管理",
                "入会审批",
                "退会记录",
                "公会成员",
                "成员统计",
                "房间统计",
                "营收数据",
                "公会补贴"
            )
        val iconIds =
            arrayOf<Int?>(
                R.drawable.fangjianguanli,
                R.drawable.ruhuishenpi,
                R.drawable.tuihuijilu,
                R.drawable.gonhhuichengyuan,
                R.drawable.chegnyuantongji,
                R.drawable.fangjiantongji,
                R.drawable.yingshoushuju,
                R.drawable.gonghuibutie
            )

        val typeIds =
            arrayOf(
                typeFangjianguanli,
                typeShenpi,
                typeTuihui,
                typeChengyuan,
                typeTongjiPerson,
                typeTongjiFangjian,
                typeYingshou,
                typeGonghuibutie
            )
        val isVisible =
            arrayOf(
                info.adminGuildBtnInfo.btn1,
                info.adminGuildBtnInfo.btn2,
                info.adminGuildBtnInfo.btn3,
                info.adminGuildBtnInfo.btn4,
                info.adminGuildBtnInfo.btn5,
                info.adminGuildBtnInfo.btn6,
                info.adminGuildBtnInfo.btn7,
                info.adminGuildBtnInfo.btn8
            )

        // Clears first, so repeated guild-info loads replace the tiles rather than add duplicates;
        // the approval and leave tiles take the cached counts.
        mListGuanli.clear()
        for (i in names.indices) {
            val bean = KindInfoBean()
            bean.imgResources = iconIds[i]!!
            bean.name = names[i]
            bean.type = typeIds[i]
            if (bean.type == typeShenpi) {
                bean.unreadNum = ruhuiUnreadNum
            }
            if (bean.type == typeTuihui) {
                bean.unreadNum = tuihuiUnreadNum
            }
            // Hidden tiles are skipped, so a tile's position in mListGuanli can differ from its
            // array index; this is why clicks look up the tile's type and not its position.
            if (isVisible[i] != 0) mListGuanli.add(bean)
        }
        mAdapterGuanli?.notifyDataSetChanged()

        // Both count requests run at the same time, and each one only touches its own tile, so the
        // order in which they finish doesn't matter.
        requestRuhuiUnread()
        requestTuihuiUnread()
    }

    //获取入会待处理数据
    private fun requestRuhuiUnread() {
        // Fetches the pending join-approval count for objectId and caches it, then updates the
        // badge on any typeShenpi tile; when that tile is hidden, only the cache changes, and null
        // data changes nothing.
        requestApiInt(
            BaseRequestUtil.getHttpApi().getShenpiDaichuliUnread(objectId),
            mContext,
            this,
            object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    t.data?.let {
                        ruhuiUnreadNum = it
                        for (bean in mListGuanli) {
                            if (bean.type == typeShenpi) {
                                bean.unreadNum = ruhuiUnreadNum
                            }
                        }
                        mAdapterGuanli?.notifyDataSetChanged()
                    }
                }

                // A failure leaves both the cached count and the badge as they were.
                override fun error(errorInfo: String?) {

                }
            }
        )
    }

    //获取退会待处理数据
    private fun requestTuihuiUnread() {
        // Same pattern as requestRuhuiUnread, for the pending leave count and the typeTuihui tile.
        requestApiInt(
            BaseRequestUtil.getHttpApi().getTuihuiDaichuliUnread(objectId),
            mContext,
            this,
            object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    t.data?.let {
                        tuihuiUnreadNum = it
                        for (bean in mListGuanli) {
                            if (bean.type == typeTuihui) {
                                bean.unreadNum = tuihuiUnreadNum
                            }
                        }
                        mAdapterGuanli?.notifyDataSetChanged()
                    }
                }

                // A failure leaves the cached leave count and its badge unchanged.
                override fun error(errorInfo: String?) {

                }
            }
        )
    }

    /**
     * Shows the loading state, then runs a full load because both requestData defaults are true.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry repeats the initial path: loading state, then a full load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirst true loads guild info and room page 1, while false loads only the next room page;
     * isRefreshRoomList false, used by onResume, skips the room list. The two requests are
     * independent, and either can finish first.
     */
    private fun requestData(isFirst: Boolean = true, isRefreshRoomList: Boolean = true) {
        if (isFirst) {
            //获取公会信息
            requestApiEntity(
                BaseRequestUtil.getHttpApi().gonghuiInfoMine(),
                mContext,
                this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // Passes the refresh layout to the shared success handler before filling
                        // the page; when data is null, the page stays as it was.
                        nextInfoCommon(mContext, this@GonghuiInfoMineFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        t.data?.let { initViewDataInfo(it) }
                    }

                    override fun error(errorInfo: String?) {
                        // Errors go to the shared handler along with the same refresh layout.
                        errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                }
            )
        }

        if (isRefreshRoomList) {
            requestRoomList(isFirst)
        }
    }

    /**
     * 获取房间列表
     */
    private fun requestRoomList(isFirst: Boolean) {
        // A first load resets to page 1; otherwise it sends the current pageNum, which
        // initViewData already moved forward after the last page, for example to 2 after the first
        // page.
        if (isFirst) pageNum = 1
        requestApiList(
            BaseRequestUtil.getHttpApi().gonghuiRoomListAll(objectId, pageNum),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    nextInfoCommon(mContext, this@GonghuiInfoMineFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    // Passes the response's total along so initViewData can set the header count
                    // and decide whether this is the last page.
                    t.data?.let { initViewData(isFirst, t.total, it) }
                }

                override fun error(errorInfo: String?) {
                    errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                }
            }
        )
    }

    //设置公会信息页面数据
    private fun initViewDataInfo(info: DataInfoBean) {
        // Replaces objectId with the server's guildId before the grid and its count requests are
        // built, so those use the returned id. The listeners below capture this info, so each load
        // swaps in listeners bound to the latest data.
        gonghuiUserId = info.userId
        objectId = info.guildId
        initGuanliData(info)

        //公会信息
        mView.findViewById<TextViewApp>(R.id.name_text_gonghui).text = info.guildName
        // Shows the guild number, and a tap copies that number and shows the given toast text.
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).text =
            "公会ID：" + info.guildNumber
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) return
                    AppUtil.copy(mContext, info.guildNumber, "已复制")
                }
            })
        mView.findViewById<TextViewApp>(R.id.chengyuan_tip_text_gonghui).text =
            "成员：" + info.memberNumber + "人"

        //会长信息
        mView.findViewById<TextViewApp>(R.id.name_text_huizhang).text =
            info.guildLeaderUserInfo.nickname
        // Loads the leader's avatar as a circle, with morentouxiang as the default image.
        mView.findViewById<CircleImageView>(R.id.header_icon_img_huizhang)
            .setCircleImageUrl(
                info.guildLeaderUserInfo.headIcon,
                R.drawable.morentouxiang
            )
        mView.findViewById<ImageView>(R.id.huizhang_tip_img)
            .setImageResource(R.drawable.huizhang)
        // Draws the guild avatar with 10dp rounded corners.
        mView.findViewById<CircleImageView>(R.id.header_icon_img_gonghui).setImageURLRound(
            info.headIcon, AppUtil.dp2px(10f)
        )
        // Opens ViewPagerActivity with code 28, reading objectId when the tap happens, not when
        // the listener is set.
        mView.findViewById<TextViewApp>(R.id.gonghuixinxi_tip_text).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) return
                    ViewPagerActivity.newInstance(
                        mContext,
                        28,
                        objectId
                    )
                }
            })
        // A tap on the leader block opens that leader's profile.
        mView.findViewById<LinearLayout>(R.id.huizhang_info_layout).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) return
                    UserInfoActivity.newInstance(
                        mContext,
                        info.guildLeaderUserInfo.userId
                    )
                }
            })

        // Hidden when the current user is the leader. Otherwise a nonzero isJoin shows the leave
        // label and routes taps to the leave flow, and zero shows the join label and sends a join
        // request.
        mView.findViewById<TextViewApp>(R.id.confirm_text).visibility =
            if (info.guildLeaderUserInfo.userId == getUserId(mContext)) View.GONE else View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.confirm_text).text =
            if (info.isJoin != 0) "退出公会" else "申请加入公会"
        mView.findViewById<TextViewApp>(R.id.confirm_text)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) return
                    if (info.isJoin != 0) requestTuichuGonghui(objectId)
                    else requestJiaruGonghui(objectId)
                }
            })

    }

    //申请加入公会
    private fun requestJiaruGonghui(guildId: Int) {
        // Sends guildId as a string inside JiazuInfo and shows the server's msg on success. The
        // page isn't reloaded here, so the button label only changes on the next guild-info load,
        // such as a later resume.
        val info = BaseRequestBody.JiazuInfo()
        info.guildId = guildId.toString()
        requestApiAny(
            BaseRequestUtil.getHttpApi().jiaruGonghui(info),
            mContext,
            this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // Goes through the shared handler without a refresh layout, with the extra
                    // argument 1, the same call shape used by the leave and password requests.
                    nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                }
            }
        )
    }

    //退出公会
    private fun requestTuichuGonghui(guildId: Int) {
        // Asks for confirmation first; only onConfirmClick sends the leave request, so cancelling
        // the dialog sends nothing.
        val fragment: AppTipDialogFragment =
            AppTipDialogFragment.newInstance(
                "确定退出公会吗？",
                "温馨提示",
                R.color.gray_3,
                true,
                true,
                "退出公会",
                "我再想想"
            )
        fragment.mOnDismissListener = (
                object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // Shows the loading dialog before the request, as requestIsNeedPassword
                        // does, then sends the same JiazuInfo body shape that the join request
                        // uses.
                        mContext.showDialogLoading(true)
                        val info = BaseRequestBody.JiazuInfo()
                        info.guildId = guildId.toString()
                        val observable = BaseRequestUtil.getHttpApi().tuichuGonghui(info)
                        requestApiAny(
                            observable,
                            mContext,
                            this@GonghuiInfoMineFragment,
                            object : HttpObserver<Any>(mContext) {
                                override fun next(t: BaseResponse<Any>) {
                                    nextInfoCommon(
                                        mContext,
                                        this@GonghuiInfoMineFragment,
                                        null,
                                        1
                                    )
                                    // On success shows the server message; like joining, it
                                    // doesn't reload the header, so the label waits for the next
                                    // guild-info load.
                                    mContext.showToastCenterText(t.msg)
                                }

                                override fun error(errorInfo: String?) {
                                    errorInfoCommon(
                                        mContext,
                                        this@GonghuiInfoMineFragment,
                                        errorInfo,
                                        null,
                                        1
                                    )
                                }
                            })
                    }
                })

        // Shows the dialog with the class name as its fragment tag.
        fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * 设置房间列表数据
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<DataInfoBean>) {
        // pageNum goes up by one for every page received, even an empty one. A first page clears
        // the list and sets the header count from total.
        pageNum++
        if (isFirst) {
            mListRoom.clear()
            mView.findViewById<TextViewApp>(R.id.fangjian_tip_text).text = "公会房间(" + total + ")"
        }
        // Later pages notify only the inserted range, for example 10 rows already loaded plus a
        // page of 10 inserts positions 10 to 19.
        val startPosition = mListRoom.size
        mListRoom.addAll(data)

        if (isFirst) {
            mAdapterRoom?.notifyDataSetChanged()
        } else {
            mAdapterRoom?.notifyItemRangeInserted(startPosition, data.size)
        }

        // Stops load-more when the list is empty, has reached total or got an empty page; with
        // total 25 and pages of 10, the third page brings the size to 25 and ends it.
        isLastPage = mListRoom.isEmpty() || mListRoom.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * Does nothing until the root is built and skips the first resume. Later resumes reload only
     * guild info, which keeps the room list and its scroll position and also rebuilds the grid and
     * its badges.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (!isFirstResume) {
            requestData(isFirst = true, isRefreshRoomList = false)
        }
        isFirstResume = false
    }

    private fun initMainGuanliRecyclerAdapter(
        recyclerView: RecyclerView,
        guanliList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Nested scrolling is turned off for the grid, and clipToPadding is off so content can
        // draw into the padding.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val itemSpace = AppUtil.dp2px(8f)
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.gonghui_item_guanli_list, guanliList) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val bean = guanliList[position]
                        // The badge is INVISIBLE rather than GONE when the count is 0 or less, so
                        // tiles with and without a badge keep the same layout.
                        itemView.findViewById<TextViewApp>(R.id.unread_num_text_guanli).visibility =
                            if (bean.unreadNum > 0) View.VISIBLE else View.INVISIBLE
                        itemView.findViewById<TextViewApp>(R.id.unread_num_text_guanli).text =
                            bean.unreadNum.toString()
                        itemView.findViewById<ImageView>(R.id.guanli_tip_img)
                            .setImageResource(bean.imgResources)
                        itemView.findViewById<TextViewApp>(R.id.guanli_tip_text).text = bean.name
                    }
                }
            }

        // Maps the tapped tile's type to a ViewPagerActivity code with the current objectId; only
        // the member-list tile also passes gonghuiUserId.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val type = guanliList[position].type
                if (type == typeFangjianguanli)
                    ViewPagerActivity.newInstance(mContext, 36, objectId)
                else if (type == typeShenpi)
                    ViewPagerActivity.newInstance(mContext, 29, objectId)
                else if (type == typeTuihui)
                    ViewPagerActivity.newInstance(mContext, 30, objectId)
                else if (type == typeChengyuan)
                    ViewPagerActivity.newInstance(mContext, 31, objectId, gonghuiUserId)
                else if (type == typeTongjiPerson)
                    ViewPagerActivity.newInstance(mContext, 32, objectId)
                else if (type == typeTongjiFangjian)
                    ViewPagerActivity.newInstance(mContext, 33, objectId)
                else if (type == typeYingshou)
                    ViewPagerActivity.newInstance(mContext, 35, objectId)
                else if (type == typeGonghuibutie)
                    ViewPagerActivity.newInstance(mContext, 41, objectId)
            }
        })

        // Lays the tiles out in four columns; a change duration of 0 makes badge refreshes redraw
        // without a change animation.
        val layoutManager = GridLayoutManager(mContext, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initMainRoomRecyclerAdapter(
        recyclerView: RecyclerView,
        roomList: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val imgCorner = AppUtil.dp2px(8f)
        // Adds 64dp of bottom padding, and with clipToPadding off the last rooms can scroll clear
        // of it.
        recyclerView.setPadding(0, 0, 0, 0 + AppUtil.dp2px(64f))

        val mAdapter: BaseRecyclerAdapter<DataInfoBean> =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_youzhiting_list, roomList) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // Logs the attach position; the bounds check covers a negative adapterPosition and
                // any index past the current list.
                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    if (holder is MainViewHolder) {
                        val position: Int = holder.adapterPosition
                        LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
                        if (position >= 0 && position < roomList.size) {
                            val bean = roomList[position]
                        }
                    }
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val bean = roomList[position]

                        // The rank text is hidden but still filled: rows 0 to 2 get color_gonghui1
                        // to color_gonghui3, and all other rows get gray_3, while the avatar
                        // border is gray_f5 in every case.
                        itemView.findViewById<TextViewApp>(R.id.type_text_paihang).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.position_text).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.position_text).text =
                            (position + 1).toString()
                        itemView.findViewById<CircleImageView>(R.id.image_view)
                            .setImageURLRound(bean.avatarUrl, imgCorner)

                        if (position == 0) {
                            itemView.findViewById<TextViewApp>(R.id.position_text)
                                .setTextColor(itemView.resources.getColor(R.color.color_gonghui1))
                            itemView.findViewById<CircleImageView>(R.id.image_view)
                                .setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        } else if (position == 1) {
                            itemView.findViewById<TextViewApp>(R.id.position_text)
                                .setTextColor(itemView.resources.getColor(R.color.color_gonghui2))
                            itemView.findViewById<CircleImageView>(R.id.image_view)
                                .setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        } else if (position == 2) {
                            itemView.findViewById<TextViewApp>(R.id.position_text)
                                .setTextColor(itemView.resources.getColor(R.color.color_gonghui3))
                            itemView.findViewById<CircleImageView>(R.id.image_view)
                                .setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.position_text)
                                .setTextColor(itemView.resources.getColor(R.color.gray_3))
                            itemView.findViewById<CircleImageView>(R.id.image_view)
                                .setBorderColor(itemView.resources.getColor(R.color.gray_f5))
                        }
                        itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.name
                        itemView.findViewById<TextViewApp>(R.id.room_type_tip_img).text =
                            bean.chatRoomTypeName

                        // The type tag is hidden when chatRoomTypeName is null or empty. Its
                        // background comes from chatRoomType, with 2 to 6 each having their own
                        // drawable and any other value using paidui.
                        itemView.findViewById<TextViewApp>(R.id.room_type_tip_img).visibility =
                            if (bean.chatRoomTypeName.isNullOrEmpty()) View.GONE else View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.room_type_tip_img)
                            .setBackgroundResource(
                                when (bean.chatRoomType) {
                                    2 -> R.drawable.biaoqian_diantai
                                    3 -> R.drawable.biaoqian_yinyue
                                    4 -> R.drawable.biaoqian_jiaoyou
                                    5 -> R.drawable.biaoqian_geren
                                    6 -> R.drawable.biaoqian_lianaixingqiu
                                    else -> R.drawable.biaoqian_paidui
                                }
                            )
                        // The bottom strip uses its own mapping, where 2 and 6 share the diantai
                        // background; for example, type 6 gets the lianaixingqiu tag over a
                        // diantai strip.
                        itemView.findViewById<LinearLayout>(R.id.kind_type_img_bot_layout)
                            .setBackgroundResource(
                                when (bean.chatRoomType) {
                                    2, 6 -> R.drawable.corner_big_bg_diantai
                                    3 -> R.drawable.corner_big_bg_yinyue
                                    4 -> R.drawable.corner_big_bg_jiaoyou
                                    5 -> R.drawable.corner_big_bg_geren
                                    else -> R.drawable.corner_big_bg_paidui
                                }
                            )
                        itemView.findViewById<TextViewApp>(R.id.name_text_bot).text =
                            "ID：" + bean.thirdId
                        // Formats heatValue with AppUtil.getFormatNumber for display.
                        itemView.findViewById<TextViewApp>(R.id.redu_tip_text).text =
                            AppUtil.getFormatNumber(bean.heatValue)

                        // Both branches set visibility, so a recycled row never keeps the previous
                        // room's host views. With no host, the avatar is GONE and the name is
                        // INVISIBLE.
                        if (bean.hostUserInfo != null) {
                            itemView.findViewById<CircleImageView>(R.id.fangzhu_head_icon_img_bot).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextViewApp>(R.id.fangzhu_name_text).visibility = View.VISIBLE
                            itemView.findViewById<CircleImageView>(R.id.fangzhu_head_icon_img_bot)
                                .setCircleImageUrl(bean.hostUserInfo.headIcon)
                            itemView.findViewById<TextViewApp>(R.id.fangzhu_name_text).text =
                                bean.hostUserInfo.nickname
                        } else {
                            itemView.findViewById<CircleImageView>(R.id.fangzhu_head_icon_img_bot).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.fangzhu_name_text).visibility =
                                View.INVISIBLE
                        }
                    }
                }
            }


        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A room tap doesn't open the room directly; it first asks for the room's
                // password.
                if (AppUtil.isFastClick()) return
                val bean = roomList[position]
                requestIsNeedPassword(bean)
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    //获取房间密码
    private fun requestIsNeedPassword(info: DataInfoBean) {
        // Fetches the password string for chatRoomId. When it is non-empty, a dialog opens the
        // room only if the typed text equals it and shows a toast otherwise; when it is null or
        // empty, the room opens at once.
        mContext.showDialogLoading(true)
        requestApiString(
            BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    nextInfoCommon(mContext, this@GonghuiInfoMineFragment, null, 1)
                    val password = t.data
                    if (!password.isNullOrEmpty()) {
                        val fragment = InputPasswordDialogFragment.newInstance(info)
                        fragment.mOnDismissListener =
                            object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(content: String) {
                                    if (content == password)
                                        ChatRoomActivity.newInstance(
                                            mContext,
                                            info.chatRoomId,
                                            0,
                                            info.chatRoomType
                                        )
                                    else mContext.showToastCenterText("密码错误")
                                }
                            }

                        fragment.show(
                            mContext.supportFragmentManager,
                            InputPasswordDialogFragment::class.java.name
                        )
                    } else {
                        ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
                    }
                }

                override fun error(errorInfo: String?) {
                    // A failed lookup goes to the shared error handler, and the room doesn't open.
                    errorInfoCommon(mContext, this@GonghuiInfoMineFragment, errorInfo, null, 1)
                }
            }
        )
    }

    /**
     * Supplies the layout resource id that the fragment's view is built from.
     */
    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info_mine
    }
}
