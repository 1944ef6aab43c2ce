/*
 * Displays statistics fetched from gonghuiTongjiYingshouInfo for the objectId passed to
 * newInstance. initView fills fixed counters and a colour bar, and initData shows a loading state
 * and calls requestData. On success with non-null data, requestData hands the result to
 * initViewData, which wires two tab layouts and renders once. Each tab selection stores its index
 * in tabPosition or tabPositionLiushui and re-renders through initViewDataInfo, so the two blocks
 * each show today, week or month figures on their own. Root initialisation can also run later,
 * from setUserVisibleHint or onHiddenChanged, once the fragment is visible.
 */
package beldavan.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.util.Date

class GonghuiYingshouTongjiTabFragment : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var entryType = 0

    /**
     * Read from the "objectId" argument in onCreate and sent as the only parameter of the
     * statistics request, so it must be set before requestData runs.
     */
    private var objectId = 0

    /**
     * Index of the selected tab in tab_layout_tongji; initViewDataInfo maps 0, 1 and 2 to the
     * today, week and month info for the earnings block, and any other index shows "--".
     */
    private var tabPosition = 0

    /**
     * Index of the selected tab in tab_layout_tongji_liushui, mapped the same way but used only
     * for the gonghui_liushui_text block, independent of tabPosition.
     */
    private var tabPositionLiushui = 0

    /**
     * Cleared by the first onResume that runs after the root is initialised.
     */
    private var isFirstResume = true

    companion object {

        /**
         * The bundle keys must match the ones read in onCreate; entryType defaults to 0 when
         * omitted.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiYingshouTongjiTabFragment {
            val fragment = GonghuiYingshouTongjiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_yingshou_tongji_tab
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both ids keep their default of 0, so the request would be made with
        // objectId 0.
        if (arguments != null) {
            objectId = requireArguments().getInt("objectId")
            entryType = requireArguments().getInt("entryType")
        }
    }

    /**
     * Calls the base implementation, then initRootLayout, and returns the base class's mView
     * rather than the super result.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Does nothing until the view exists; after that, becoming visible initialises the root layout
     * only if it has not been initialised yet, so repeated visibility changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) { //可见
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Mirrors setUserVisibleHint for show/hide transactions, with the same view guard and the same
     * one-time root initialisation.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) { //可见
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        val view_temp_dongtai_tab = mView.findViewById<View>(R.id.view_temp_dongtai_tab)
        // Sets the top margin to the status bar height so the content below this view starts under
        // the status bar.
        viewSetLayoutParamsMarginLinear(view_temp_dongtai_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)

        val dingdan_chouc_text = mView.findViewById<TextViewApp>(R.id.dingdan_chouc_text)
        dingdan_chouc_text.text = "${6}"

        val dingdan_chouc_text_sub = 0f

        val chouc_monney = 0f
        // percentage, with a zero total treated as 1 to avoid dividing by zero
        val chouc_rate = dingdan_chouc_text_sub / (if (chouc_monney == 0f) 1f else chouc_monney) * 100

        val zhibojian_liushui_text = mView.findViewById<TextViewApp>(R.id.zhibojian_liushui_text)
        val yingshou_danshu = 0
        zhibojian_liushui_text.text = "${yingshou_danshu}"

        // The companion text shows the same count wrapped in parentheses, so 0 becomes "(0)".
        val zhibojian_liushui_text2 = mView.findViewById<TextViewApp>(R.id.zhibojian_liushui_text2)
        zhibojian_liushui_text2.text = "($yingshou_danshu)"

        val dingdan_tiaodan_text = mView.findViewById<TextViewApp>(R.id.dingdan_tiaodan_text)
        val dingdan_tiaodan_danshu = 0
        dingdan_tiaodan_text.text = "${dingdan_tiaodan_danshu}"


        val dingdan_tiaodan_text2 = mView.findViewById<TextViewApp>(R.id.dingdan_tiaodan_text2)
        val dingdan_tiaodan_jinbi = 0
        dingdan_tiaodan_text2.text = "($dingdan_tiaodan_jinbi)"

        val siliao_geren_text = mView.findViewById<TextViewApp>(R.id.siliao_geren_text)
        val siliao_geren_danshu = 0
        siliao_geren_text.text = "${siliao_geren_danshu}"

        val siliao_geren_text2 = mView.findViewById<TextViewApp>(R.id.siliao_geren_text2)
        val siliao_geren_liushui = 0
        siliao_geren_text2.text = "($siliao_geren_liushui)"

        // Segments are chained so each starts where the previous one ends and spans chouc_rate;
        // with a rate of 25 they run 0–25, 25–50, 50–75 and 75–100. A segment is added only when
        // the integer rate is non-zero, and with the current inputs the rate is 0 / 1 * 100 = 0,
        // so the list passed to color_view stays empty.
        val color_rate_list = mutableListOf<KindInfoBean>()

        val kind1 = KindInfoBean()
        kind1.start = 0
        kind1.end = chouc_rate.toInt()
        kind1.name = "${chouc_rate.toInt()}%"
        kind1.color = mView.resources.getColor(R.color.color_fa523)
        if (chouc_rate.toInt() != 0) {
            color_rate_list.add(kind1)
        }
        val kind2 = KindInfoBean()
        kind2.start = chouc_rate.toInt()
        kind2.end = kind2.start + chouc_rate.toInt()
        kind2.name = "${chouc_rate.toInt()}%"
        kind2.color = mView.resources.getColor(R.color.color_0d32e)
        if (chouc_rate.toInt() != 0) {
            color_rate_list.add(kind2)
        }
        val kind3 = KindInfoBean()
        kind3.start = kind2.end
        kind3.end = kind3.start + chouc_rate.toInt()
        kind3.name = "${chouc_rate.toInt()}%"
        kind3.color = mView.resources.getColor(R.color.color_235fa)
        if (chouc_rate.toInt() != 0) {
            color_rate_list.add(kind3)
        }
        val kind4 = KindInfoBean()
        kind4.start = kind3.end
        kind4.end = kind4.start + chouc_rate.toInt()
        kind4.name = "${chouc_rate.toInt()}%"
        kind4.color = mView.resources.getColor(R.color.color_ed27fe)
        if (chouc_rate.toInt() != 0) {
            color_rate_list.add(kind4)
        }
        val color_view = mView.findViewById<ColorListView>(R.id.color_view)
        color_view.setSegmentPart(color_rate_list)
        val shuju_shuoming_text = mView.findViewById<TextViewApp>(R.id.shuju_shuoming_text)
        shuju_shuoming_text.setOnClickListener {
            if (AppUtil.isFastClick()) {

            }
        }
    }

    /**
     * 初始化视图，或者请求数据等等
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 网络、或者其它加载失败，点击重试监听
     */
    override fun retry() {
        showEmptyLoading()

        requestData()
    }

    /**
     * On success, nextInfoCommon runs before any rendering; a null data field leaves the views
     * untouched. On failure, errorInfoCommon receives the error text.
     */
    private fun requestData() {
        val call = BaseRequestUtil.getHttpApi().gonghuiTongjiYingshouInfo(objectId)
        BaseRequestUtil.requestApiEntity(call, mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {

                    override fun next(t: BaseResponse<DataInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiYingshouTongjiTabFragment, null)
                        t.data?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiYingshouTongjiTabFragment, errorInfo, null)
                    }
                })
    }


    private fun initViewData(info: DataInfoBean) {

        // The listeners capture the info object from this response, so later tab switches
        // re-render from that same data without making a new request.
        val tab_layout_tongji = mView.findViewById<XTabLayout>(R.id.tab_layout_tongji)
        tab_layout_tongji.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    tabPosition = it.position
                    initViewDataInfo(info)
                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

        })

        val tab_layout_tongji_liushui = mView.findViewById<XTabLayout>(R.id.tab_layout_tongji_liushui)
        tab_layout_tongji_liushui.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    tabPositionLiushui = it.position
                    initViewDataInfo(info)
                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

        })

        // Renders once for the current tab positions, 0 by default, because registering the
        // listeners does not trigger a selection.
        initViewDataInfo(info)

    }

    private fun initViewDataInfo(info: DataInfoBean) {
        // The same position-to-period mapping is repeated for dataInfo2 below; a missing period
        // object shows "--" in every field of this block.
        val dataInfo: DataInfoBean? = when (tabPosition) {
            0 -> {
                info.toDayInfo
            }
            1 -> {
                info.currentWeekInfo
            }
            2 -> {
                info.currentMonthInfo
            }
            else -> null
        }
        mView.findViewById<TextViewApp>(R.id.liwu_zongliushui_text)
                .text = if (dataInfo != null) AppUtil.formatPrice(dataInfo.guildGiftSum) else "--"

        mView.findViewById<TextViewApp>(R.id.liwu_zongliushui_text_renminbi)
                .text = if (dataInfo != null) AppUtil.formatPrice4WithRmb(dataInfo.guildGiftSumRmb).toString() else "--"


        mView.findViewById<TextViewApp>(R.id.ting_zongliushui_text)
                .text = if (dataInfo != null) AppUtil.formatPrice(dataInfo.chatRoomSum) else "--"

        mView.findViewById<TextViewApp>(R.id.ting_zongliushui_text_renminbi)
                .text = if (dataInfo != null) AppUtil.formatPrice4WithRmb(dataInfo.chatRoomSumRmb).toString() else "--"

        mView.findViewById<TextViewApp>(R.id.gonghui_shouyi_text)
                .text = if (dataInfo != null) AppUtil.formatPrice(dataInfo.guildEarnings) else "--"

        mView.findViewById<TextViewApp>(R.id.liwu_gonghui_chouc_text)
                .text = if (dataInfo != null) AppUtil.formatPrice(dataInfo.guildGiftSumByCommission) else "--"

        mView.findViewById<TextViewApp>(R.id.liwu_gonghui_chouc_text_renminbi)
                .text = if (dataInfo != null) AppUtil.formatPrice4WithRmb(dataInfo.guildGiftSumByCommissionRmb).toString()
                else "--"

        mView.findViewById<TextViewApp>(R.id.liwu_ting_chouc_text)
                .text = if (dataInfo != null) AppUtil.formatPrice(dataInfo.chatRoomSumByCommission) else "--"

        mView.findViewById<TextViewApp>(R.id.liwu_ting_chouc_text_renminbi)
                .text = if (dataInfo != null) AppUtil.formatPrice4WithRmb(dataInfo.chatRoomSumByCommissionRmb).toString()
                else "--"

        mView.findViewById<TextViewApp>(R.id.zongshouyi_text)
                .text = if (dataInfo != null) AppUtil.formatPrice(dataInfo.sumEarnings) else "--"

        mView.findViewById<TextViewApp>(R.id.zongshouyi_text_renminbi)
                .text = if (dataInfo != null) AppUtil.formatPrice4WithRmb(dataInfo.sumEarningsRmb).toString() else "--"


        // Chosen from tabPositionLiushui, so this block can show a different period from the
        // earnings block above.
        val dataInfo2: DataInfoBean? = when (tabPositionLiushui) {
            0 -> {
                info.toDayInfo
            }
            1 -> {
                info.currentWeekInfo
            }
            2 -> {
                info.currentMonthInfo
            }
            else -> null
        }

        mView.findViewById<TextViewApp>(R.id.gonghui_liushui_text)
                .text = if (dataInfo2 != null) AppUtil.formatPrice(dataInfo2.guildChatRoomSum) else "--"


        mView.findViewById<TextViewApp>(R.id.gonghui_liushui_text2)
                .text = "0"


        val shishi_huibao_tip_text = mView.findViewById<TextViewApp>(R.id.shishi_huibao_tip_text)
        // The "M" pattern gives the device's current month number without a leading zero, for
        // example 3 rather than 03, which is placed in front of the fixed label.
        shishi_huibao_tip_text.text = "${(getSimpleDateFormat("M").format(Date()))}月实时数据汇报"

        val gonghui_liwu_liushui_text = mView.findViewById<TextViewApp>(R.id.gonghui_liwu_liushui_text)
        val gonghui_liwu_liushui = "8"
        gonghui_liwu_liushui_text.text = "${gonghui_liwu_liushui}"


        val yuedu_jinbi_liushui_text = mView.findViewById<TextViewApp>(R.id.yuedu_jinbi_liushui_text)
        val yuedu_jinbi_liushui = "9"
        yuedu_jinbi_liushui_text.text = "${yuedu_jinbi_liushui}"

    }


    override fun onResume() {
        super.onResume()
        // Returns early until the root layout exists, so isFirstResume is only cleared by a resume
        // that happens after initialisation.
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }
}
