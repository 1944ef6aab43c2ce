/*
 * Shows a guild's profile page: its name, number, member count, creation time, introduction,
 * leader, and a horizontally scrolling strip of members. The guild id arrives through the fragment
 * arguments and drives both network calls. On every load, refresh or load-more, the guild details
 * are fetched first, and only on their success is a page of members requested. Each member page is
 * either swapped in or appended to the shared list behind the adapter. The leader's user id, taken
 * from the guild details, is kept in a field that member rows and the members-screen link both
 * read.
 */
package beldavan.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.mine.UserInfoActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

class GonghuiInfoJieshaoFragment : BaseFragment() {

    /**
     * The root layout doubles as the container for the base class's empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    private var entryType: Int = 0
    private var objectId: Int = 0

    /**
     * Built in initView over mListPerson, so changes to that list are what the adapter renders.
     */
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Rows are bound straight from this list, so it must be mutated before the matching notify
     * call.
     */
    private val mListPerson = ArrayList<PersonInfoBean>()
    /**
     * Holds 0 until the guild details arrive. Until then no member gets the leader badge, and the
     * members screen receives 0 as the leader id.
     */
    internal var gonghuiUserId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, both ids stay 0, and the requests are sent for guild 0.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info_jieshao
    }

    companion object {
        /**
         * The bundle keys must match the ones read back in onCreate. entryType defaults to 0 when
         * the caller omits it.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiInfoJieshaoFragment {
            val fragment = GonghuiInfoJieshaoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isFirstResume = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Lazy set-up for pager and show/hide hosting: once the view exists and the page is visible,
     * the root layout is built if it has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot())
                initRootLayout()
        }
    }

    /**
     * Same guard as setUserVisibleHint, for fragments that are shown and hidden rather than paged.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot())
                initRootLayout()
        }
    }

    override fun initView(mView: View) {

        // Pushes the header down by the status bar height, so the title is not drawn under the
        // system bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<LayoutHeader>(R.id.layout_header),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("公会信息")

        ViewUtil.initSrlNestScroll(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.nest_scroll_view),
            false,
            false
        )
        // Wraps mListPerson itself, so later addAll and clear calls on that list are what the
        // adapter displays.
        mAdapterPerson = initMainPersonRecyclerAdapter(
            mView.findViewById(R.id.recycler_view_chengyuan),
            mListPerson
        )

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            // Pull-to-refresh reloads the guild details and restarts the members at the first
            // page.
            requestData(true)
        }

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            // Load-more also refetches the guild details before asking for the next member page,
            // so header values stay current.
            requestData(false)
        }

        // Opens the full member screen with the guild id and the leader id. The leader id is still
        // 0 if tapped before the details load.
        mView.findViewById<LinearLayout>(R.id.jiazu_chengyuan_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(
                mContext,
                42,
                objectId,
                gonghuiUserId
            )
        }
    }

    override fun initData() {
        // The initial load and retry share one path: show the loading state, then fetch the
        // details followed by the members.
        showEmptyLoading()

        requestData()
    }

    override fun retry() {
        showEmptyLoading()

        requestData()
    }

    private fun requestData(isFirst: Boolean = true) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.gonghuiInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                // On success the refresh state is settled first, then the header is filled when
                // data is present. The member request runs even when data is null.
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@GonghuiInfoJieshaoFragment,
                        mView.findViewById(R.id.srl)
                    )
                    t.data?.let {
                        initViewData(it)
                    }
                    // The member list is requested only after the guild info succeeds, so
                    // gonghuiUserId is already set when rows compare against it for the leader
                    // badge. A refresh restarts the members at page 1; a load-more asks for the next page.
                    requestPersonList(isFirst)
                }

                // On failure the member list is not requested, so the member strip keeps whatever
                // it showed before.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@GonghuiInfoJieshaoFragment,
                        errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }

            })
    }

    private fun initViewData(info: DataInfoBean) {

        // Stored before any member rows are bound, so the badge comparison in the adapter sees the
        // current leader.
        gonghuiUserId = info.userId

        mView.findViewById<TextViewApp>(R.id.name_text_gonghui).text = info.guildName
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).text =
            "公会ID：${info.guildNumber}"
        // Tapping the guild number copies it to the clipboard and shows a confirmation. The
        // fast-click guard drops rapid repeat taps.
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(
                mContext,
                info.guildNumber,
                "已复制"
            )
        }
        mView.findViewById<TextViewApp>(R.id.jiazuchengyuan_text).text =
            "公会成员(${info.memberNumber})"
        mView.findViewById<TextViewApp>(R.id.chengyuan_tip_text_gonghui).text =
            "成员：${info.memberNumber}人"
        mView.findViewById<TextViewApp>(R.id.time_tip_text_gonghui).text =
            "创建时间：${info.createTime}"


        mView.findViewById<TextViewApp>(R.id.name_text_huizhang).text =
            info.guildLeaderUserInfo.nickname
        mView.findViewById<CircleImageView>(R.id.header_icon_img_huizhang).setCircleImageUrl(
            info.guildLeaderUserInfo.headIcon,
            R.drawable.morentouxiang
        )

        mView.findViewById<CircleImageView>(R.id.header_icon_img_gonghui).setImageURLRound(
            info.headIcon,
            AppUtil.dp2px(10f)
        )

        // Falls back to a placeholder when the introduction is null or empty.
        mView.findViewById<TextViewApp>(R.id.content_text).text =
            (if (info.intro.isNullOrEmpty()) "未填写" else info.intro)

        // The listener captures this response's info, so a later refresh replaces it with the
        // newer leader.
        mView.findViewById<LinearLayout>(R.id.huizhang_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(
                mContext,
                info.guildLeaderUserInfo.userId
            )
        }

    }

    private fun requestPersonList(isFirst: Boolean = true) {
        // A refresh resets paging to 1; a load-more keeps the pageNum left by the previous
        // success.
        if (isFirst) pageNum = 1
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.gonghuiPersonList(
                objectId,
                if (keyWord.isEmpty()) null else keyWord,
                pageNum,
                10
            ),
            mContext,
            this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoJieshaoFragment, null, 1)
                    t.data?.let {
                        initViewData(isFirst, t.total, it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@GonghuiInfoJieshaoFragment, errorInfo,
                        null, 1
                    )
                }

            })
    }

    /**
     * pageNum advances only on success, so a failed load-more retries the same page. For example,
     * with 10 members shown and pageNum 2, a load-more that returns 10 rows inserts positions 10
     * to 19 and leaves pageNum at 3.
     */
    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) mListPerson.clear()
        // Captured after any clear and before addAll, so it is the first index of the new rows in
        // the range notification.
        val oldPosition = mListPerson.size
        mListPerson.addAll(data)

        // A full rebind is needed after a clear, because the old positions no longer exist. An
        // append can notify just the new range.
        if (isFirst) {
            mAdapterPerson?.notifyDataSetChanged()
        } else {
            mAdapterPerson?.notifyItemRangeInserted(oldPosition, data.size)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    private fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        // Together with the 10dp side padding, this lets the first and last items sit inset while
        // still scrolling through the padding area.
        recyclerView.clipToPadding = false
        // Disabled so the outer nested scroll view and refresh layout own the vertical gestures.
        recyclerView.isNestedScrollingEnabled = false

        val padding = AppUtil.dp2px(10F)
        recyclerView.setPadding(padding, 0, padding, 0)
        val radius = AppUtil.dp2px(8F)

        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.gonghui_item_gonghui_chengyuan_list,
            list
        ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                if (viewHolder is MainViewHolder) {
                    // Reads from the same list that the adapter was given, so position indexes
                    // match mListPerson.
                    val bean = list[position]
                    val itemView = viewHolder.itemView

                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_fensi)
                        .setImageURLRound(bean.headIcon)

                    itemView.findViewById<TextViewApp>(R.id.name_text_fensi).text = bean.nickname

                    // The guild leader's badge is shown only on the leader's own entry
                    itemView.findViewById<ImageView>(R.id.huizhang_tip_img_chengyuan).visibility =
                        if (bean.userId == gonghuiUserId) View.VISIBLE else View.GONE


                }
            }

        }.apply {

            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                    // Drops rapid repeat taps, so one member's profile is not opened twice.
                    if (AppUtil.isFastClick()) return

                    val bean = list[position]

                    UserInfoActivity.newInstance(
                        mContext,
                        bean.userId
                    )
                }

            })
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext).also {
            // Members scroll sideways, in a single row under the guild details.
            it.orientation = RecyclerView.HORIZONTAL
        }
        // Zero change duration makes item updates redraw in place instead of cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.adapter = adapter
        return adapter
    }
}
