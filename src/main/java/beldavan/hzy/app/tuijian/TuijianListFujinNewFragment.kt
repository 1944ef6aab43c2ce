/*
 * Shows a paged, vertical list of people near the device, fetched from a search endpoint with the
 * device's latitude and longitude, inside a SmartRefreshLayout with pull-to-refresh and load-more.
 * Setup is lazy: the inherited initRootLayout is called either from onCreateView when the fragment
 * is already visible or from setUserVisibleHint when it becomes visible, and the inherited
 * isInitRoot flag gates every refresh and search entry point. requestData asks for page pageNum in
 * pages of 15, and a successful reply goes to initViewData, which replaces or extends mList,
 * advances pageNum and decides whether more pages remain. Each row binds avatar, coloured
 * nickname, a distance worked out from both sets of coordinates, an expandable signature and a
 * nested three-column photo grid, and taps lead to the user's info screen, the chat screen or an
 * image preview.
 */
package beldavan.hzy.app.tuijian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.custom.ChatActivityCustom
import beldavan.hzy.app.main.MainTabFragment
import beldavan.hzy.app.mine.UserInfoActivity

import hyz.app.gaodemaplibrary.MapNaviUtils

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

import java.text.DecimalFormat

class TuijianListFujinNewFragment : BaseFragment() {

    /**
     * newInstance puts entryType into the arguments Bundle so it survives fragment recreation;
     * onCreate reads it back.
     */
    companion object {
        const val ENTRY_TYPE_FUJIN = 2
        fun newInstance(entryType: Int): TuijianListFujinNewFragment {
            val fragment = TuijianListFujinNewFragment()
            var bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Filled from arguments in onCreate; getInt yields 0 when the key is absent.
     */
    private var entryType = 0

    /**
     * The base class's empty and loading states are attached to the refresh layout returned here.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Triggered from the bottom tab; does nothing until the root layout exists, and only when
     * refreshing is enabled does it scroll to the top and start a refresh.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The max drag rate is set to 1 just around autoRefresh and put back to 2.5
            // afterwards, so manual pulls keep the larger limit.
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy loading: the root layout is built the first time the fragment becomes visible, but only
     * once views exist (isInitView) and only if not already built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * If the fragment is visible when its view is created, the root is built now; otherwise this
     * waits for setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Asking MainActivity for a location update lets getLatitude/getLongitude supply coordinates
     * for both the request and the distance labels.
     */
    override fun initView(mView: View) {
        if (mContext is MainActivity) {
            (mContext as MainActivity).requestLocation()
        }
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl),
                mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Pull-to-refresh reloads page 1 and also tells a parent MainTabFragment to refresh its
        // own data.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
            if (parentFragment is MainTabFragment) {
                (parentFragment as MainTabFragment).refreshData()
            }
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * The first load shows the full loading view and uses requestData's default isFirst = true.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true

    /**
     * isFirstResume is cleared on the first resume that happens after the root layout is built.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    /**
     * Called from the error view; restarts from page 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * With an empty list the full-area loading view is used; with existing rows only a dialog is
     * shown, and only while visible so hidden tabs stay quiet.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext!!.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    private fun requestGetQueryType(): String {
        return "2"
    }

    /**
     * An empty keyword is sent as null rather than as an empty string.
     */
    private fun requestGetKeyword(): String? {
        return if (keyWord.isEmpty()) null else keyWord
    }

    /**
     * Coordinates are formatted through API.formatLatLon before being sent as strings.
     */
    private fun requestGetLatitude(): String {
        return API.formatLatLon.format(getLatitude(mContext))
    }

    private fun requestGetLongitude(): String {
        return API.formatLatLon.format(getLongitude(mContext))
    }

    /**
     * isFirst resets pageNum to 1; load-more leaves pageNum as initViewData last advanced it.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiList(
                BaseRequestUtil.httpApi.searchPersonList(pageNum, 15,
                        requestGetKeyword(), requestGetQueryType(),
                        requestGetLatitude(), requestGetLongitude()),
                mContext!!, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // Common success handling runs before the data check, so the refresh layout is
                // handled even when data is null; a null payload skips initViewData and leaves
                // pageNum unchanged.
                BaseRequestUtil.nextInfoCommon(mContext, this@TuijianListFujinNewFragment,
                        mView.findViewById(R.id.srl))
                if (t.data != null) {
                    initViewData(isFirst, t.total, t.data!!)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TuijianListFujinNewFragment,
                        errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    /**
     * Example with total 40: the first reply of 15 gives mList 15 and pageNum 2; the second gives
     * 30 and pageNum 3; the third returns 10, mList reaches 40 >= total, so load-more is disabled.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The old size is captured before addAll so the insert notification starts at the old end,
        // e.g. 15 existing rows plus 15 new ones gives notifyItemRangeInserted(15, 15).
        val startInsert = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startInsert, data.size)
        }
        //================数据EMPTY
        if (mList.isEmpty()) {
            // The no-data view appears only when the whole list is empty, not when a later page
            // comes back empty.
            showEmptyNoDataView()
        }
        // An empty page also ends paging, even when total reports more rows.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /**
     * The adapter holds the same mList instance, so every change to mList must be followed by a
     * notify call.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mList = ArrayList<PersonInfoBean>()

    /**
     * contentWidth = displayW - 52dp - 4dp - (2*8dp + 2*10dp) = displayW - 92dp; on a 1080px
     * screen at 3x density that is 1080 - 276 = 804px for the signature text.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
            list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val padding16 = AppUtil.dp2px(8f)
        // Despite its name, padding16 is 8dp, applied only to the left and top, with clipToPadding
        // off so rows scroll through the padding.
        recyclerView.setPadding(padding16, padding16, 0, 0)
        val itemLayoutPadding10 = AppUtil.dp2px(10f)
        val recyclerViewPaddingAll = padding16 * 2 + itemLayoutPadding10 * 2
        val srlPadding = AppUtil.dp2px(52f)
        //签名文字可用宽度
        val contentWidth = AppUtil.displayW - srlPadding - AppUtil.dp2px(4f) - recyclerViewPaddingAll
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.tuijian_item_tuijan_list_fujin_new, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val myView = holder.itemView
                val item = list[position]
                myView.findViewById<CircleImageView>(R.id.image_view)
                        .setCircleImageUrl(item.headIcon)
                // The room tip layout is always hidden in this list.
                myView.findViewById<LinearLayout>(R.id.fangjian_tip_layout).visibility = View.GONE
                myView.findViewById<TextViewApp>(R.id.name_text).text = item.nickname
                // The else branch resets the colour to gray_3 so a recycled row does not keep a
                // previous user's custom nickname colour.
                if (item.useInColorNickName != null) {
                    AppUtil.setNichengYanse(mContext, item.useInColorNickName!!.colorValue,
                            myView.findViewById<TextViewApp>(R.id.name_text), R.color.gray_3)
                } else {
                    myView.findViewById<TextViewApp>(R.id.name_text)
                            .setTextColor(myView.resources.getColor(R.color.gray_3))
                }
                // The selected state is true only when sex == 1, letting the view's state-based
                // styling differ per value.
                myView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
                        item.sex == 1
                myView.findViewById<TextViewApp>(R.id.sex_age_text).text = item.age.toString()
                myView.findViewById<ImageView>(R.id.renzheng_tip_text).visibility =
                        if (item.isRealPersonAuth != 0) View.VISIBLE else View.GONE
                // Location is preferred and city is the fallback; the label is hidden only when
                // both are null or empty.
                myView.findViewById<TextViewApp>(R.id.city_text).text =
                        if (item.location.isNullOrEmpty()) item.city else item.location
                myView.findViewById<TextViewApp>(R.id.city_text).visibility =
                        if (!(item.location.isNullOrEmpty()) || !(item.city.isNullOrEmpty())) View.VISIBLE else View.GONE
                // A zero latitude or longitude on either side is treated as unknown, and the
                // distance label is hidden.
                if (getLatitude(mContext) == 0.0 || getLongitude(mContext) == 0.0 ||
                        item.lat.toDouble() == 0.0 || item.lon.toDouble() == 0.0) {
                    myView.findViewById<TextViewApp>(R.id.city_tip_text).visibility = View.GONE
                } else {
                    myView.findViewById<TextViewApp>(R.id.city_tip_text).visibility = View.VISIBLE
                    val distance = MapNaviUtils.calculateDistance(
                            LatLng(getLatitude(mContext), getLongitude(mContext)),
                            LatLng(item.lat.toDouble(), item.lon.toDouble()))
                    // The result is treated as metres: 2345.6 becomes 2.3456 and a km label; 350
                    // becomes 0.35 and "350m"; 0.5 becomes 0.0005 and "<1m", as does exactly 1 m,
                    // since 0.001 is not > 0.001.
                    val distanceByN = distance / 1000.0
                    val distanceTitle = when {
                        distanceByN >= 1 -> {
                            "${AppUtil.formatPrice(distanceByN)}km"
                        }
                        distanceByN > 0.001 -> {
                            "${AppUtil.formatPrice(distanceByN * 1000.0,
                                    true, DecimalFormat("0"))}m"
                        }
                        else -> {
                            "<1m"
                        }
                    }
                    myView.findViewById<TextViewApp>(R.id.city_tip_text).text = distanceTitle
                }
                //=================打招呼===
                myView.findViewById<TextViewApp>(R.id.dazhaohu_tip_text).setOnClickListener {
                    // The fast-click guard blocks double opens; the chat is started with the
                    // nickname and the userId as a string.
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    ChatActivityCustom.newInstance(mContext, item.nickname,
                            item.userId.toString())
                }
                //============个性签名===============================
                val signature = if (item.personalSignature.isNullOrEmpty()) {
                    "这个人很懒，什么都没留下。"
                } else {
                    // The fallback text means the signature is never empty, so the visibility
                    // check below always yields VISIBLE.
                    item.personalSignature
                }
                myView.findViewById<ExpandTextView>(R.id.content_text).visibility =
                        if (!signature.isNullOrEmpty()) View.VISIBLE else View.GONE
                // The text view gets the computed width and a 5-line limit before any text is set.
                myView.findViewById<ExpandTextView>(R.id.content_text).initWidth(contentWidth)
                myView.findViewById<ExpandTextView>(R.id.content_text).setMaxLines(5)
                //设置文本，并指点击的回调
                if(item.isExpand){
                    myView.findViewById<ExpandTextView>(R.id.content_text).setExpandText(signature)
                }else{
                    myView.findViewById<ExpandTextView>(R.id.content_text).setCloseText(signature)
                }
                myView.findViewById<ExpandTextView>(R.id.content_text).setmButtonClickListener(object : ExpandTextView.OnButtonClickListener{
                    override fun onButtonClick(isExpand: Boolean) {
                        LogUtil.show("===isExpand:$isExpand========","isExpand")
                        item.isExpand = isExpand
                    }
                    override fun onClickTag(tag: Int, value: String?) {
                    }
                })
                //距离到点击去查看用户所有信息
                myView.findViewById<LinearLayout>(R.id.city_tip_text_layout)
                        .setOnClickListener {
                            // Tapping the distance area opens the user's info screen.
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            UserInfoActivity.newInstance(mContext, item.userId)
                        }
                //点击签名跳转用户主页
                myView.findViewById<ExpandTextView>(R.id.content_text).setOnClickListener {
                    // Tapping the signature also opens the user's info screen.
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    UserInfoActivity.newInstance(mContext, item.userId)
                }
                // The nested grid gets a fresh adapter on every bind, using this row's album, and
                // is hidden when the album is empty.
                initMainPhotoRecyclerAdapter(myView.findViewById(R.id.recycler_view_photo),
                        item.photoAlbum, item)
                myView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility =
                        if (item.photoAlbum.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
        // A tap on the row itself opens that user's info, with the same fast-click guard.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val item = list[position]
                UserInfoActivity.newInstance(mContext, item.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A zero change duration removes the cross-fade on item change notifications.
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * The photo grid uses the same 92dp deduction as the row; itemWidth is a third of it, e.g. 804
     * / 3 = 268.
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView,
            list: ArrayList<String>, outInfo: PersonInfoBean): BaseRecyclerAdapter<String> {
        // Nested scrolling is off so the outer list handles scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, 0)
        val padding16 = AppUtil.dp2px(8f).toInt()
        val itemLayoutPadding10 = AppUtil.dp2px(10f)
        val recyclerViewPaddingAll = padding16 * 2 + itemLayoutPadding10 * 2
        val srlPadding = AppUtil.dp2px(52f)
        //图片区域可用宽度
        val contentWidth = (AppUtil.displayW - srlPadding - AppUtil.dp2px(4f) - recyclerViewPaddingAll)
        val itemWidth = contentWidth.toInt() / 3
        //===================宽高比1：1 ===
        val itemHeight = Math.min(((contentWidth * 0.4f).toInt()), itemWidth)
        val radius = StringUtil.dp2px(8f)
        // The down position is kept between events so that on ACTION_UP, a movement within the
        // touch slop on both axes counts as a tap and opens the outer user's info; returning false
        // leaves normal event handling in place.
        var onTouchDownRawX = 0f
        var onTouchDownRawY = 0f
        recyclerView.setOnTouchListener { v, event ->
            LogUtil.show("recyclerView :V.id:${v.id}", "setOnTouchListener")
            if (event.action == MotionEvent.ACTION_DOWN) {
                onTouchDownRawX = event.rawX
                onTouchDownRawY = event.rawY
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // The tap path runs only when the touched view has a non-zero id.
                if (v.id != 0) {
                    if (Math.abs(onTouchDownRawX - event.rawX) <= ViewConfiguration.getTouchSlop() &&
                            Math.abs(onTouchDownRawY - event.rawY) <= ViewConfiguration.getTouchSlop()) {
                        UserInfoActivity.newInstance(mContext, outInfo.userId)
                    }
                }
            }
            return@setOnTouchListener false
        }
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.faxian_item_dongtai_photo, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Each cell gets a fixed width and height, a rounded image with an 8dp radius, and an
            // INVISIBLE video badge, which still takes up layout space.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val myView = holder.itemView
                val item = list[position]
                myView.findViewById<FrameLayout>(R.id.image_root_layout)
                        .viewSetLayoutParamsWh(itemWidth, itemHeight)
                myView.findViewById<ImageView>(R.id.image)
                        .setImageURLRound(item, radius, true)
                myView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                myView.findViewById<ImageView>(R.id.image).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // The preview list covers every photo in the album, each measured against this
                    // cell's image view, and opens at the tapped position.
                    val mListImageInfo = ArrayList(list.map { childData ->
                        (mContext.getImageInfo(childData, myView.findViewById(R.id.image)))
                    })
                    startPreviewImageActivity(mContext, mListImageInfo, position)
                }
            }
        }
        // A tap on a grid cell outside the image opens the outer person's info.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                UserInfoActivity.newInstance(mContext, outInfo.userId)
            }
        })
        // Three columns match the itemWidth of a third of contentWidth.
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
