/*
 * Shows a feed screen whose layout depends on an entry type passed as a fragment argument. In most
 * cases it is a ViewPager with three pages (推荐, 关注, 附近) and hand-built tab views. When opened from
 * a user profile, it shows a single list for that user under a plain title. newInstance packs the
 * arguments, onCreate unpacks them, and then the base-class hooks initView and initData build the
 * header and the pages from entryType. Two private helpers show a pair of points-tip dialogs one
 * after the other, keeping each in a field that is cleared when it is destroyed.
 */
package beldavan.hzy.app.faxian

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import beldavan.hzy.app.R
import beldavan.hzy.app.tuijian.TuijianListFujinNewFragment

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DongtaiTabFragment : BaseFragment() {

    /**
     * 是否是从用户首页进入的
     */
    private fun isFromUserInfo(): Boolean {
        return entryType == ENTRY_TYPE_FROM_USER_INFO
    }

    /**
     * 从我的首页点击进入
     */
    private fun isFromMainInfo(): Boolean {
        return entryType == ENTRY_TYPE_FROM_MAIN
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a fragment created without arguments falls
     * back to ENTRY_TYPE_NORMAL.
     */
    private var entryType: Int = ENTRY_TYPE_NORMAL
    /**
     * Used only in user-profile mode: it is passed to the single list page and compared with the
     * logged-in user id to pick the title.
     */
    private var userId: Int = 0
    private var nickName: String = ""

    /**
     * 是否查询进入
     */
    private var isSearch: Boolean = false

    /**
     * The empty-state view is looked up inside mView, so mView must already be inflated when the
     * base class asks for it.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With null arguments every field keeps its default: normal entry, userId 0, empty
        // nickname, no search.
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
            nickName = it.getString("nickName") ?: ""
            isSearch= it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call runs first, and the fragment then returns mView rather than the base
        // result.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * This and onHiddenChanged share one rule: do nothing until the view is initialised, then
     * build the root lazily the first time the fragment becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        // The publish tip starts hidden and is shown only in main-info mode, where tapping it
        // opens the publish screen.
        mView.findViewById<TextViewApp>(R.id.fadongtai_tip_text).visibility = View.GONE
        if (isFromMainInfo()) {
            mView.findViewById<TextViewApp>(R.id.fadongtai_tip_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.fadongtai_tip_text)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Rapid repeat taps are dropped, so the publish screen is not opened
                        // twice.
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        FabuPhotoVodActivity.newInstance(mContext)
                    }
                })
            mView.findViewById<LinearLayout>(R.id.root_layout_parent)
                .setBackgroundColor(Color.TRANSPARENT)
        }

        // 普通进入时顶部留出状态栏高度
        if (entryType == ENTRY_TYPE_NORMAL) {
            // Pushes the header down by the status-bar height, so content clears the status bar;
            // the other modes get no extra margin.
            viewSetLayoutParamsMarginLinear(
                mView.findViewById(R.id.view_temp_dongtai_tab),
                0, AppUtil.getStatusHeight(mContext!!),
                0, 0
            )
        }

        mView.findViewById<TextViewApp>(R.id.dongtai_unread_tip_text).visibility = View.INVISIBLE

        // In user-profile mode the tab strip is replaced by a title. For example, when the viewed
        // id equals the logged-in id it reads 我的动态; otherwise nickname "A" gives A的动态.
        if (isFromUserInfo()) {
            mView.findViewById<ImageView>(R.id.back_tip_img).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.tab_layout_parent).visibility =
                View.GONE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility =
                View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text =
                if (getUserId(mContext!!) == userId) "我的动态" else "${nickName}的动态";
            mView.findViewById<FrameLayout>(R.id.unrenad_tip_layout).visibility = View.INVISIBLE
        } else {
            mView.findViewById<FrameLayout>(R.id.unrenad_tip_layout).visibility =
                View.INVISIBLE
            mView.findViewById<LinearLayout>(R.id.tab_layout_parent).visibility =
                View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.GONE
            // Outside main-info mode the second back image is INVISIBLE rather than GONE, so it
            // still takes layout space and balances the visible back arrow.
            mView.findViewById<ImageView>(R.id.back_tip_img).visibility =
                if (isFromMainInfo()) View.GONE else View.VISIBLE
            mView.findViewById<ImageView>(R.id.back_tip_img2).visibility =
                if (isFromMainInfo()) View.GONE else View.INVISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_dongtai_tab
    }

    /**
     * The unread tip is set before the pages are built; both run in the order shown.
     */
    override fun initData() {
        requestData()
        initViewpager()
    }

    private fun requestData() {
        mView.findViewById<TextViewApp>(R.id.dongtai_unread_tip_text).visibility = View.INVISIBLE
        mView.findViewById<TextViewApp>(R.id.dongtai_unread_tip_text).text = 3.toString()
    }


    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // Until the root layout is built, a resume leaves isFirstResume untouched, so the flag
        // only drops after a resume on a built root.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    private var mFragment: DongtaiListFragment? = null
    private var mFragmentGuanzhu: DongtaiListFragment? = null
    /**
     * Cleared at the start of initViewpager, so a repeated call does not append duplicate pages.
     */
    private val mList: ArrayList<BaseFragment> = arrayListOf()
    private var mAdapter: FragmentAdapter? = null

    private fun initViewpager() {
        mList.clear()
        if (!isFromUserInfo()) {
            val tabList = arrayListOf<String>("推荐", "关注", "附近")
            // The first argument differs per page (0 here, 1 for 关注). The last argument is false
            // only in main-info mode.
            mFragment = DongtaiListFragment.newInstance(
                0,
                0,
                !isFromMainInfo()
            )
            mList.add(mFragment!!)

            mFragmentGuanzhu = DongtaiListFragment.newInstance(
                1,
                0,
                !isFromMainInfo()
            )
            mList.add(mFragmentGuanzhu!!)

            mList.add(TuijianListFujinNewFragment.newInstance(TuijianListFujinNewFragment.ENTRY_TYPE_FUJIN))
            // The limit equals the page count (3), so all pages stay alive when the user switches
            // tabs.
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =
                mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, tabList)
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            // The tabs are linked to the pager first and then each one is fetched and given a
            // custom view.
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai)
                .setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))
            (0 until mList.size).forEach { it ->
                val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(it)
                // A missing tab hits the non-local return below, which leaves initViewpager
                // entirely, not just this iteration.
                if (tab != null) {
                    val textView = LayoutInflater.from(mContext!!)
                        .inflate(R.layout.main_item_tab_main_text, null)
                    tab.customView = textView
                    // Each tab has two image/text pairs whose visibility follows selection. Tab 0
                    // starts with tab_img2 and tab_text2 visible and tab_text hidden, and the
                    // other tabs start the opposite way.
                    textView.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
                    textView.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
                    textView.findViewById<ImageViewApp>(R.id.tab_img2).visibility =
                        if (it == 0) View.VISIBLE else View.INVISIBLE
                    textView.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
                    textView.findViewById<TextViewApp>(R.id.tab_text).visibility =
                        if (it == 0) View.INVISIBLE else View.VISIBLE
                    textView.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
                    textView.findViewById<TextViewApp>(R.id.tab_text).text = tabList[it]
                    // Minimum width grows with the label: 推荐 has 2 characters, so it is
                    // dp2px(18)×2 + dp2px(6), about 42dp.
                    textView.findViewById<TextViewApp>(R.id.tab_text).minWidth =
                        AppUtil.dp2px(18f) * tabList[it].length + AppUtil.dp2px(6f)
                    textView.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
                    textView.findViewById<TextViewApp>(R.id.tab_text2).visibility =
                        if (it == 0) View.VISIBLE else View.INVISIBLE
                    textView.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
                    textView.findViewById<TextViewApp>(R.id.tab_text2).text = tabList[it]
                    textView.findViewById<TextViewApp>(R.id.tab_text2).minWidth =
                        AppUtil.dp2px(18f) * tabList[it].length + AppUtil.dp2px(6f)
                    // Marks tab 0 selected so it matches the page the pager shows first.
                    textView.isSelected = it == 0
                } else {
                    return
                }
            }

        } else {

            // User-profile mode builds one page of type 2 for userId, and the adapter gets no
            // titles because the tab strip is hidden in initView.
            mFragment = DongtaiListFragment.newInstance(
                2,
                userId,
                false
            )
            mList.add(mFragment!!)
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit =
                mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList)
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        }
    }

    /**
     * EventBus delivers this on the main thread, and events that arrive before the root layout is
     * built are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
        if (!isInitRoot()) {
            return
        }
        event.points
    }


    private var mFragmentJifenTip: DongtaiJifenTipDialogFragment? = null
    private var mFragmentJifenTip2: DongtaiJifenTipDialogFragment2? = null

    /**
     * Does nothing while either points dialog is showing, so a new first dialog never stacks on
     * top of an open one.
     */
    private fun openDongtaijifenDialog(points: Double) {
        if (mFragmentJifenTip != null) {
            if (mFragmentJifenTip!!.dialog != null && mFragmentJifenTip!!.dialog!!.isShowing) {
                return
            }
        }
        if (mFragmentJifenTip2 != null) {
            if (mFragmentJifenTip2!!.dialog != null && mFragmentJifenTip2!!.dialog!!.isShowing) {
                return
            }
        }

        mFragmentJifenTip = DongtaiJifenTipDialogFragment.newInstance()
        if (mFragmentJifenTip != null) {
            // onDestroy clears the field so the next call builds a fresh dialog. Confirming sets
            // clearAlpha to false on the first dialog and then opens the second dialog with the
            // same points.
            mFragmentJifenTip!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onDestroy() {
                    mFragmentJifenTip = null
                }

                override fun onConfirmClick() {
                    if (mFragmentJifenTip != null) {
                        mFragmentJifenTip!!.clearAlpha = false
                    }
                    openDongtaijifenDialog2(points)
                }
            })
        }
        if (mFragmentJifenTip != null) {
            mFragmentJifenTip!!.show(
                mContext!!.supportFragmentManager,
                DongtaiJifenTipDialogFragment::class.java.name
            )
        }
    }


    /**
     * Only a showing second dialog blocks this call, so it can open while the first dialog is
     * still up.
     */
    private fun openDongtaijifenDialog2(points: Double) {
        if (mFragmentJifenTip2 != null) {
            if (mFragmentJifenTip2!!.dialog != null && mFragmentJifenTip2!!.dialog!!.isShowing) {
                return
            }
        }

        mFragmentJifenTip2 = DongtaiJifenTipDialogFragment2.newInstance(points)
        if (mFragmentJifenTip2 != null) {
            mFragmentJifenTip2!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onDestroy() {
                    mFragmentJifenTip2 = null
                }

                // Confirming the second dialog triggers nothing further.
                override fun onConfirmClick() {
                }
            })
        }
        if (mFragmentJifenTip2 != null) {
            mFragmentJifenTip2!!.show(
                mContext!!.supportFragmentManager,
                DongtaiJifenTipDialogFragment2::class.java.name
            )
        }
    }

    /**
     * Entry types read by isFromUserInfo, isFromMainInfo and the status-bar margin in initView.
     */
    companion object {
        /**
         * 正常进入
         */
        const val ENTRY_TYPE_NORMAL: Int = 0

        /**
         * 从个人主页进入
         */
        const val ENTRY_TYPE_FROM_USER_INFO: Int = 1


        /**
         * 从我的首页进入
         */
        const val ENTRY_TYPE_FROM_MAIN: Int = 2

        //type 0 普通进入 1 从个人主页进入  2 从我的进入
        fun newInstance(
            entryType: Int = ENTRY_TYPE_NORMAL,
            nickName: String? = "",
            userId: Int = 0,
            isSearch: Boolean=false
        ): DongtaiTabFragment {
            val fragment = DongtaiTabFragment()
            val bundle = Bundle()
            // These keys must match the ones read in onCreate. A null nickName is stored as an
            // empty string.
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            bundle.putString("nickName", nickName ?: "")
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }
}
