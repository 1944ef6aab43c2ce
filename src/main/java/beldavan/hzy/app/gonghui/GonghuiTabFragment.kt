/*
 * Shows a ViewPager that holds only the GonghuiGuangcTabFragment page when the stored guild id is
 * zero or less, or that page plus GonghuiInfoMineFragment when the id is positive. The pages and a
 * create/edit tip button are built from the locally stored guild id and guild user id. Every
 * resume and every PaySuccessEvent fetches gonghuiInfoMine, writes the result back to storage and
 * refreshes the tip. If the new guild state needs a different page count than the one built, the
 * host activity is finished and reopened through ViewPagerActivity so the pages are rebuilt.
 */
package beldavan.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import beldavan.hzy.app.R
import beldavan.hzy.app.common.ViewPagerActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getGonghuiIdMine
import hzy.app.networklibrary.util.getGonghuiUserId
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setGonghuiIdMine
import hzy.app.networklibrary.util.setGonghuiUserId
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GonghuiTabFragment : BaseFragment() {
    private var isFirstResume = true
    private var entryType = 0

    companion object {
        /**
         * Puts entryType into the fragment arguments, so onCreate can read it back after the
         * fragment is recreated.
         */
        fun newInstance(entryType: Int = 0): GonghuiTabFragment {
            val stringFragment = GonghuiTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            stringFragment.arguments = bundle
            return stringFragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, entryType keeps its default of 0.
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // setUserVisibleHint and onHiddenChanged below call initRootLayout again only while
        // isInitRoot is still false.
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks can arrive before the view exists, so nothing is initialized until
        // isInitView is set.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) initRootLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) initRootLayout()
    }

    override fun getLayoutId() = R.layout.gonghui_fragment_gonghui_tab

    override fun initView(mView: View) {
        // Uses the status bar height as a top margin so the tab header sits below the status bar.
        mView.findViewById<View>(R.id.view_temp_dongtai_tab).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clears mList first so that a second build does not add duplicate pages.
        mList.clear()
        this@GonghuiTabFragment.mView.findViewById<TextViewApp>(R.id.gonghui_chuangjian_tip_text)
            .visibility = if (mContext.getGonghuiIdMine() == 0 || mContext.getGonghuiUserId() == getUserId(mContext)) View.VISIBLE else View.GONE
        this@GonghuiTabFragment.mView.findViewById<TextViewApp>(R.id.gonghui_chuangjian_tip_text)
            .text = if (mContext.getGonghuiIdMine() == 0) "创建" else "编辑"
        this@GonghuiTabFragment.mView.findViewById<TextViewApp>(R.id.gonghui_chuangjian_tip_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                CreateGonghuiActivity.newInstance(mContext)
            }
        // The check is <= 0 so it covers both 0 (no data) and -1 (the server returned guildId 0).
        if (mContext.getGonghuiIdMine() <= 0) {
            this@GonghuiTabFragment.mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
            this@GonghuiTabFragment.mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
            this@GonghuiTabFragment.mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = "公会广场"
            mList.add(GonghuiGuangcTabFragment.newInstance())
            // A limit equal to the page count keeps every page alive instead of rebuilding pages
            // on swipe.
            this@GonghuiTabFragment.mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            this@GonghuiTabFragment.mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        } else {
            this@GonghuiTabFragment.mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
            this@GonghuiTabFragment.mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.GONE
            val titles = ArrayList<String>()
            titles.add("公会广场")
            titles.add("我的公会")
            mList.add(GonghuiGuangcTabFragment.newInstance())
            mList.add(GonghuiInfoMineFragment.newInstance())
            this@GonghuiTabFragment.mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            // The titles follow the same order as mList, and setupWithViewPager reads the tab
            // labels from this adapter.
            mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
            this@GonghuiTabFragment.mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            this@GonghuiTabFragment.mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(this@GonghuiTabFragment.mView.findViewById(R.id.viewpager_dongtai_tab))
        }
        // Until this flag is set, requestGonghuiInfoMine does nothing, because it reads mList and
        // the tip view.
        isInitViewpager = true
    }

    private lateinit var mAdapter: FragmentAdapter
    /**
     * The size of mList (1 or 2) is what requestGonghuiInfoMine compares against the new guild
     * state.
     */
    internal val mList = ArrayList<BaseFragment>()

    private fun requestData() {
    }

    override fun onResume() {
        super.onResume()
        // Skips resumes before the root is initialized. After that, every resume refreshes the
        // guild info.
        if (!isInitRoot) return
        isFirstResume = false
        requestGonghuiInfoMine()
    }

    class RefreshGonghuiInfoMine()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshGonghuiInfoMine) {
        if (!isInitRoot) return
    }

    private var isInitViewpager = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Runs on the main thread because the refresh touches views and may finish the activity.
        if (!isInitRoot) return
        requestGonghuiInfoMine()
    }

    private fun requestGonghuiInfoMine() {
        // A guard for calls that come before initViewpager has built the pages.
        if (!isInitViewpager) return
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.gonghuiInfoMine(), mContext, this@GonghuiTabFragment, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean?>) {
                if (t?.data != null) {
                    // guildId 12 is stored as 12, while guildId 0 is stored as -1. This keeps
                    // "data with no guild" apart from "no data", which is stored as 0.
                    mContext.setGonghuiIdMine(if (t?.data!!.guildId == 0) -1 else t?.data!!.guildId)
                    mContext.setGonghuiUserId(t?.data!!.userId)
                } else {
                    mContext.setGonghuiIdMine(0)
                    mContext.setGonghuiUserId(0)
                }
                // Recomputes the tip from the values just stored, using the same rules as
                // initViewpager.
                this@GonghuiTabFragment.mView.findViewById<TextViewApp>(R.id.gonghui_chuangjian_tip_text)
                    .visibility =
                    if (mContext.getGonghuiIdMine() == 0 || mContext.getGonghuiUserId() == getUserId(mContext)) View.VISIBLE else View.GONE
                this@GonghuiTabFragment.mView.findViewById<TextViewApp>(R.id.gonghui_chuangjian_tip_text)
                    .text = if (mContext.getGonghuiIdMine() == 0) "创建" else "编辑"
                this@GonghuiTabFragment.mView.findViewById<TextViewApp>(R.id.gonghui_chuangjian_tip_text)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        CreateGonghuiActivity.newInstance(mContext)
                    }
                // Tab count no longer matches the guild state, so reopen the page
                if (mContext.getGonghuiIdMine() <= 0) {
                    // For example, if the pages were built with two entries and the response has
                    // no data, the stored id becomes 0. Since 2 != 1, the activity is finished and
                    // reopened with 26.
                    if (mList.size != 1) {
                        mContext.finish()
                        ViewPagerActivity.newInstance(mContext, 26)
                    }
                } else {
                    if (mList.size != 2) {
                        mContext.finish()
                        ViewPagerActivity.newInstance(mContext, 26)
                    }
                }
            }

            // On error the stored values and the built pages are left unchanged.
            override fun error(errorInfo: String) {
            }
        })
    }
}
