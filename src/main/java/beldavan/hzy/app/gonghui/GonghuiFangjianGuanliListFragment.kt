/*
 * Pages through one of four guild-management lists for a given objectId and shows them in a
 * refreshable RecyclerView. The values passed to newInstance are read back in onCreate, and
 * entryType then picks the list endpoint in requestData, how each row is bound, and which review
 * endpoint requestTongyiJujueHaoyou calls. Every successful page goes through initViewData, which
 * merges it into mList, advances pageNum and decides whether load-more stays enabled. Row buttons
 * open a confirmation dialog before the approve/reject or close-room request, and a success
 * updates mList and the adapter in place. In the current-rooms mode, tapping a row fetches the
 * room password before the chat room opens.
 */
package beldavan.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R
import beldavan.hzy.app.chatroom.ChatRoomActivity
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.mine.InputPasswordDialogFragment
import beldavan.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToastCenterText

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gonghui_item_fangjianguanli_list.view.*

class GonghuiFangjianGuanliListFragment : BaseFragment() {

    // The adapter is built over this same list instance, so every change to mList must be followed
    // by an adapter notify call.
    internal val mList = ArrayList<DataInfoBean>()
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    // Holds one of the ENTRY_TYPE_* values. Values above ENTRY_TYPE_FANGJIAN_SHENQING (2 and 3)
    // are treated as application records both when binding rows and when choosing the review
    // endpoint.
    private var entryType = 0//界面打开方式
    // Sent as the first argument of every list request.
    private var objectId = 0
    private var isFirstResume = true

    companion object {

        //当前房间列表
        const val ENTRY_TYPE_DAGNQIAN_FANGJIAN = 0
        //用户申请的房间列表
        const val ENTRY_TYPE_FANGJIAN_SHENQING = 1
        //入会审批列表
        const val ENTRY_TYPE_RUHUI_SHENPI = 2
        //退会记录列表
        const val ENTRY_TYPE_TUIHUI_JILU = 3

        /**
         * Writes the keys "entryType" and "objectId" that onCreate reads back. Renaming a key on
         * only one side makes getInt return 0, which silently gives the current-rooms list for
         * objectId 0.
         */
        fun newInstance(objectId : Int, entryType : Int): GonghuiFangjianGuanliListFragment{
            val fragment = GonghuiFangjianGuanliListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    // Empty, loading and no-data states are shown on the refresh layout.
    override fun getEmptyLayout(): View? {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both fields stay 0, which means the current-rooms list for objectId 0.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId=it.getInt("objectId")
        }
    }

    internal fun isFromDagnqianfangjian(): Boolean {
        return entryType == ENTRY_TYPE_DAGNQIAN_FANGJIAN
    }
    private fun isFromFangjianShenqing(): Boolean {
        return entryType == ENTRY_TYPE_FANGJIAN_SHENQING
    }
    // Label used in the confirmation text and as the dialog's second argument. Entry types 0 and 1
    // both fall through to "房间申请".
    private fun shenqingName() = when(entryType) {
        ENTRY_TYPE_RUHUI_SHENPI -> "入会申请"
        ENTRY_TYPE_TUIHUI_JILU -> "退会申请"
        else -> "房间申请"
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // mView.srl only exists after initRootLayout has run, so nothing can happen before that.
        if(!isInitRoot()){
            return
        }
        if(mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only around the autoRefresh(0) call and put back to
            // 2.5 afterwards, so pulling by hand keeps the larger limit.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)//自动进入刷新状态，显示加载中
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    // Lazy setup for pager use: this hint can arrive before the view exists, so the root layout is
    // built the first time the page becomes visible after initView.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){
            return
        }
        if(isVisibleToUser){
            if(!isInitRoot()){
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is already visible when its view is created, it is built now; otherwise
        // setUserVisibleHint builds it later.
        if(isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    // Pull-to-refresh reloads page 1 and replaces the list. Load-more requests the current pageNum
    // and appends.
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    private fun deleteTipDialog() {
        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定清空消息吗？")
        appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestQingkongXiaoxi()
            }
        })
        appTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestQingkongXiaoxi() {
    }

    // First load: the full-area loading state is shown, then page 1 is requested.
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // The reload only happens when mContext.isNoLoginToLogin() returns true; otherwise retry
        // does nothing.
        if(mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if(!isInitRoot()){
            return
        }
        // With nothing on screen the empty-area loader is used. Otherwise a loading dialog appears
        // only while the page is visible, so hidden pages don't pop one.
        if(mList.isEmpty()) {
            showEmptyLoading()
        }else if(isUserVisible()){
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    // Page size is fixed at 10. The entry type picks the endpoint: 0 gets rooms, 1 gets rooms
    // under review, and every other value gets application records.
    fun requestData(isFirst: Boolean = true) {

        if(isFirst) {
            // A refresh restarts at page 1. Load-more uses whatever pageNum the last successful
            // initViewData left.
            pageNum = 1
        }

        val observable = if(isFromDagnqianfangjian()) {
            BaseRequestUtil.getHttpApi().gonghuiRoomList(objectId, pageNum, 10)
        }else if(isFromFangjianShenqing()){
            BaseRequestUtil.getHttpApi().gonghuiRoomListShenhezhong(objectId, pageNum, 10)
        }else{
            // Covers entry types 2 and 3 and any other value: ENTRY_TYPE_RUHUI_SHENPI sends type 1
            // and everything else sends type 2.
            BaseRequestUtil.getHttpApi().gonghuiShenqingList(objectId, if(entryType == ENTRY_TYPE_RUHUI_SHENPI) 1 else 2, pageNum, 10)
        }
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiFangjianGuanliListFragment,
                    errorInfo, mView.srl)
            }

            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiFangjianGuanliListFragment,
                    mView.srl)

                // When data is null, mList, pageNum and the load-more state are all left
                // unchanged.
                t.data?.let{
                    initViewData(isFirst, t.total, t.data!!)
                }
            }
        })
    }

    // Example with total 25: page 1 returns 10 items (size 10, pageNum 2, more pages), page 2
    // returns 10 (size 20), page 3 returns 5 (size 25 >= 25), so isLastPage becomes true and
    // load-more is switched off.
    internal fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        // pageNum is only advanced after a page arrives, so a failed load-more retries the same
        // page.
        pageNum++
        if(isFirst){
            mList.clear()
        }
        // Size is taken before addAll so the inserted range is right. For example, 10 existing
        // plus 10 new rows notifies 10 items inserted at position 10.
        val start = mList.size
        this.mList.addAll(list)
        if(isFirst){
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(start, list.size)
        }

        if(mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // An empty page also ends paging even if total claims more rows, so load-more cannot keep
        // asking for empty pages.
        isLastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        // 8dp converted to pixels and passed as the rounding value for each room image.
        val headIconPx = AppUtil.dp2px(8f)
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_fangjianguanli_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    // Reads from the list the adapter was built with, which is mList.
                    val bean = list[position]

                    itemView.image_view.setImageURLRound(bean.avatarUrl, headIconPx)
                    itemView.name_text.text = bean.name

                    itemView.room_type_tip_img.text = bean.chatRoomTypeName
                    itemView.room_type_tip_img.visibility =
                        if(bean.chatRoomTypeName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Room type sets the tag drawable. Type 1, and any type not listed, uses the
                    // paidui tag.
                    itemView.room_type_tip_img.setBackgroundResource(when(bean.chatRoomType){
                        2 -> R.drawable.biaoqian_diantai
                        3 -> R.drawable.biaoqian_yinyue
                        4 -> R.drawable.biaoqian_jiaoyou
                        5 -> R.drawable.biaoqian_geren
                        6 -> R.drawable.biaoqian_lianaixingqiu
                        else -> R.drawable.biaoqian_paidui
                    })
                    // The bottom background shares the diantai drawable for types 2 and 6, while
                    // the tag above keeps them apart.
                    itemView.kind_type_img_bot_layout.setBackgroundResource(when(bean.chatRoomType){
                        2, 6 -> R.drawable.corner_big_bg_diantai
                        3 -> R.drawable.corner_big_bg_yinyue
                        4 -> R.drawable.corner_big_bg_jiaoyou
                        5 -> R.drawable.corner_big_bg_geren
                        else -> R.drawable.corner_big_bg_paidui
                    })
                    // Application lists (entry types 2 and 3) show the record's createTime; room
                    // lists show "ID：" followed by thirdId.
                    itemView.name_text_bot.text = if(entryType > ENTRY_TYPE_FANGJIAN_SHENQING) bean.createTime else "ID：" + bean.thirdId
                    itemView.redu_tip_text.text = AppUtil.getFormatNumber(bean.heatValue)

                    // With no host, the avatar is GONE but the name is INVISIBLE, so the name
                    // keeps its space in the row.
                    if(bean.hostUserInfo != null){
                        itemView.fangzhu_head_icon_img_bot.visibility = View.VISIBLE
                        itemView.fangzhu_name_text.visibility = View.VISIBLE

                        itemView.fangzhu_head_icon_img_bot.setCircleImageUrl(bean.hostUserInfo?.headIcon)
                        itemView.fangzhu_name_text.text =  bean.hostUserInfo?.nickname
                    }else{
                        itemView.fangzhu_head_icon_img_bot.visibility = View.GONE
                        itemView.fangzhu_name_text.visibility = View.INVISIBLE
                    }

                    // Current rooms show heat and a close button and hide the review buttons.
                    // Every other mode does the reverse.
                    if(isFromDagnqianfangjian()){
                        itemView.redu_tip_text.visibility = View.VISIBLE
                        itemView.guanbi_tip_text.visibility = View.VISIBLE
                        itemView.tongguo_tip_layout.visibility = View.GONE
                        itemView.guanbi_tip_text.setOnClickListener {
                            if(AppUtil.isFastClick()){
                                return@setOnClickListener
                            }
                            requestGuanbifangjian("确定关闭房间吗？", bean, position)
                        }
                    }else{
                        itemView.redu_tip_text.visibility = View.GONE
                        itemView.guanbi_tip_text.visibility = View.GONE
                        itemView.tongguo_tip_layout.visibility = View.VISIBLE
                    }

                    // Status 0 is pending and shows both buttons. Status 1 shows "已同意" in gray_3,
                    // status 2 shows "已拒绝" in red_f0, and any other value shows "用户已取消" in gray_9.
                    itemView.tongyi_text.text = "通过"
                    itemView.tongyi_text.visibility = if(bean.status == 0) View.VISIBLE else View.GONE
                    itemView.jujue_text.text = "拒绝"
                    itemView.jujue_text.visibility = if(bean.status == 0) View.VISIBLE else View.GONE

                    itemView.jieguo_tip_text.visibility = if(bean.status == 0) View.GONE else View.VISIBLE
                    itemView.jieguo_tip_text.text = if(bean.status == 1) "已同意" else (if(bean.status == 2) "已拒绝" else "用户已取消")
                    itemView.jieguo_tip_text.setTextColor(itemView.resources
                        .getColor(if(bean.status == 1) R.color.gray_3
                        else (if(bean.status == 2) R.color.red_f0 else R.color.gray_9)))
                    // isFastClick drops rapid repeat taps. The 1 or 2 passed on becomes the status
                    // sent to the server and then stored on the bean.
                    itemView.tongyi_text.setOnClickListener {
                        if(AppUtil.isFastClick()){
                            return@setOnClickListener
                        }
                        requestTongyiJujueHaoyou("确定通过${shenqingName()}吗？", bean, 1)
                    }
                    itemView.jujue_text.setOnClickListener {
                        if(AppUtil.isFastClick()){
                            return@setOnClickListener
                        }
                        requestTongyiJujueHaoyou("确定拒绝${shenqingName()}吗？", bean, 2)
                    }

                }
            }
        }
        // Row taps only do something in current-rooms mode; in the other modes they are ignored.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if(this@GonghuiFangjianGuanliListFragment.isFromDagnqianfangjian()) {
                    if(AppUtil.isFastClick()){
                        return
                    }
                    val bean = list[position]
                    requestIsNeedPassword(bean)
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    // Asks the server for the room password. A null or empty result opens the chat room directly.
    // Otherwise a dialog asks for input, and the room opens only when the typed text equals the
    // returned string exactly; any other input shows "密码错误".
    private fun requestIsNeedPassword(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
            .roomInfoGetPassword(info.chatRoomId)
            , mContext, this, object : HttpObserver<String>(mContext) {
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiFangjianGuanliListFragment, errorInfo, null, 1)
                }

                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiFangjianGuanliListFragment, null, 1)
                    val password = t.data
                    if(password.isNullOrEmpty()){
                        // chatRoomId is non-null asserted, so a bean without a room id throws
                        // here.
                        ChatRoomActivity.Companion.newInstance(mContext, info.chatRoomId!!, 0, info.chatRoomType)
                    }else{
                        val inputPasswordDialogFragment =
                            InputPasswordDialogFragment.newInstance(info)
                        inputPasswordDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(content: String) {
                                if(content == password){
                                    ChatRoomActivity.Companion.newInstance(mContext, info.chatRoomId!!, 0, info.chatRoomType)
                                }else{
                                    mContext.showToastCenterText("密码错误")
                                }
                            }
                        })
                        inputPasswordDialogFragment.show(mContext.supportFragmentManager,
                            InputPasswordDialogFragment::class.java.name)
                    }
                }

            })
    }
    /**
     * @param contentStr 提示内容
     * @param info 当前房间
     * @param status 同意，拒绝状态
     */
    internal fun requestTongyiJujueHaoyou(contentStr : String, info: DataInfoBean, status: Int) {

        // Only shows the dialog. Nothing is sent until the user confirms, and cancelling leaves
        // the row unchanged.
        val appTipDialogFragment = AppTipDialogFragment.newInstance(contentStr, shenqingName())
        appTipDialogFragment.setMOnDismissListener(object :
            BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val addGroupInfo = BaseRequestBody.JiazuInfo()
                // Ids are sent as strings. A null Int becomes the text "null" through Kotlin's
                // nullable toString.
                addGroupInfo.guildId=info.guildId.toString()
                addGroupInfo.chatRoomId=info.chatRoomId.toString()
                addGroupInfo.status=status.toString()
                addGroupInfo.userId=info.userId.toString()

                // Entry types 2 and 3 review guild join or leave applications; types 0 and 1
                // review a room's application to join the guild.
                val observable = if(entryType > ENTRY_TYPE_FANGJIAN_SHENQING) BaseRequestUtil.getHttpApi().shenheGonghuiShenqing(addGroupInfo)
                    else BaseRequestUtil.getHttpApi().shenheJiaruGonghuiFangjian(addGroupInfo)

                BaseRequestUtil.requestApiAny(observable, mContext,
                    this@GonghuiFangjianGuanliListFragment, object :
                    HttpObserver<Any>(mContext) {
                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext,
                            this@GonghuiFangjianGuanliListFragment, errorInfo, null, 1)

                    }

                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext,
                            this@GonghuiFangjianGuanliListFragment, null, 1)

                        mContext.showToastCenterText(t.msg)
                        // The status is updated locally so the row switches from the buttons to
                        // its result label without a reload. For example, status 2 hides both
                        // buttons and shows "已拒绝" in red.
                        info.status = status
                        mAdapter?.notifyDataSetChanged()
                    }
                })
            }
        })

        appTipDialogFragment.show(mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name)

    }

    /**
     * @param contentStr 提示内容
     * @param info 当前房间
     * @param position 当前position
     */
    internal fun requestGuanbifangjian(contentStr : String, info: DataInfoBean, position: Int) {

        // Closing a room sends only guildId and chatRoomId, after the user confirms in this
        // dialog.
        val appTipDialogFragment = AppTipDialogFragment.newInstance(contentStr, "房间关闭")
        appTipDialogFragment.setMOnDismissListener(object :
            BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val addGroupInfo = BaseRequestBody.JiazuInfo()
                addGroupInfo.guildId=info.guildId.toString()
                addGroupInfo.chatRoomId=info.chatRoomId.toString()

                val observable = BaseRequestUtil.getHttpApi().guanbifangjianGonghui(addGroupInfo)

                BaseRequestUtil.requestApiAny(observable, mContext,
                    this@GonghuiFangjianGuanliListFragment, object :
                    HttpObserver<Any>(mContext) {
                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext,
                            this@GonghuiFangjianGuanliListFragment, errorInfo, null, 1)

                    }

                    override fun next(t: BaseResponse<Any>) {
                        BaseRequestUtil.nextInfoCommon(mContext,
                            this@GonghuiFangjianGuanliListFragment, null, 1)

                        mContext.showToastCenterText(t.msg)
                        // remove(info) drops the first element equal to info rather than using
                        // position, and the full refresh then rebinds the remaining rows.
                        mList.remove(info)
                        mAdapter?.notifyDataSetChanged()
                    }
                })
            }
        })

        appTipDialogFragment.show(mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name)

    }
}
