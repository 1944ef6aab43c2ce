/*
 * Shows one or two pages of GuanzhuFensiListFragment, chosen by the entry type passed in
 * arguments. newInstance packs the entry type, user id, start page and search flag into a Bundle,
 * and onCreate reads them back. initView sets up the header. Friends and blacklist entries hide
 * the tab strip and show a fixed title; the other entries show tabs. initData then builds the
 * ViewPager. For two-page modes it also builds the tabs with custom views, highlighting the start
 * page.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

class GuanzhuFensiTabFragment : BaseFragment() {
    /**
     * The !! throws if this is called before the view exists.
     */
    override fun getEmptyLayout()= mView!!.findViewById<LinearLayout>(R.id.root_layout)
    companion object {
        // Each entry type picks list types for GuanzhuFensiListFragment.newInstance: 0 gives 3 and
        // 2, 1 gives 6, 2 gives 4 and 5, 3 gives 7.
        const val ENTRY_TYPE_FENSI_GUANZHU = 0 //粉丝关注列表
        const val ENTRY_TYPE_HAOYOU_LIST = 1 //好友列表
        const val ENTRY_TYPE_KANGUOWO_LIST = 2 //看过我列表
        const val ENTRY_TYPE_HEIMINGDAN_LIST = 3 //黑名单列表

        /**
         * @param entryType 入口类型：0 粉丝关注列表 1 好友列表 2 看过我列表 3 黑名单列表
         * @param userId 会员UserID
         * @param position 列表默认显示下标位置
         *
         */
        fun newInstance(entryType: Int , userId: Int = 0 , position: Int = 0,isSearch: Boolean = false)=
                GuanzhuFensiTabFragment().run {
                    // These keys must match the ones onCreate reads; a renamed key silently falls
                    // back to 0 or false.
                    arguments = Bundle().also {
                        it.putInt("entryType" , entryType)
                        it.putInt("userId" , userId)
                        it.putInt("position" , position)
                        it.putBoolean("isSearch" , isSearch)
                    }
                    // run returns its last expression, so returning this makes newInstance yield
                    // the fragment rather than the Bundle.
                    this
                }
    }

    //传递的参数
    private var entryType : Int = 0 //入口类型：0 粉丝关注列表 1 好友列表 2 看过我列表 3 黑名单列表

    /**
     * Index of the page opened first; it only has an effect in the two-page modes.
     */
    private var position : Int = 0
    private var userId : Int = 0
    private lateinit var mFragment1 : GuanzhuFensiListFragment
    /**
     * Assigned only in the two-page modes, so reading it in friends or blacklist mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFragment2 : GuanzhuFensiListFragment
    private val mList: ArrayList<BaseFragment> = ArrayList()//Fragment集合
    private lateinit var mAdapter : FragmentAdapter//Fragment适配器
    private var isSearch : Boolean = false
    /**
     * 是否是从好友列表进去
     */
    private fun isFromHaoyouList() = entryType == ENTRY_TYPE_HAOYOU_LIST

    private fun isFromHeimingdanList() = entryType == ENTRY_TYPE_HEIMINGDAN_LIST

    /**
     * 是否是粉丝关注列表
     */
    private fun isFromFensiguanzhuList() = entryType == ENTRY_TYPE_FENSI_GUANZHU

    /**
     * 是否是看过我列表
     */
    private fun isFromKanguowoList() = entryType == ENTRY_TYPE_KANGUOWO_LIST


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every field keeps its default, which means fans/follow mode opening
        // on page 0.
        arguments?.also{
            entryType = it.getInt("entryType")
            position = it.getInt("position")
            userId = it.getInt("userId")
            isSearch=it.getBoolean("isSearch")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        // mView must be set once initRootLayout returns, or the !! throws.
        return mView!!
    }



    override fun getLayoutId() = R.layout.mine_fragment_guanzhu_fensi_tab

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before the view exists, so nothing is built until isInitView holds.
        if(!isInitView())return

        //对用户可见
        if(isUserVisible()&&!isInitRoot())
        {
            initRootLayout()
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Same lazy build as setUserVisibleHint, but for show/hide fragment transactions.
        if(!isInitView())return
        //对用户可见
        if(isUserVisible()&&!isInitRoot())
        {
            initRootLayout()
        }
    }
    override fun initView(mView: View) {
        // Pushes the header below the status bar by giving the spacer a top margin equal to the
        // status bar height.
        mView.findViewById<View>(R.id.view_temp_dongtai_tab).viewSetLayoutParamsMarginLinear(0,AppUtil.getStatusHeight(mContext),0,0)
        if(isFromHaoyouList()||isFromHeimingdanList())
        {
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility=View.GONE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility=View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = if(isFromHaoyouList()) "好友" else "黑名单"

        }else{
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility=View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility=View.GONE

        }

    }


    private var isFirstResume : Boolean = true
    override fun initData() {
        requestData()
        initViewpager()
    }
    override fun onResume() {
        super.onResume()
        if(!isInitRoot())return

        isFirstResume = false

    }


    private fun initViewpager() {
        // Cleared first so a rebuild does not append duplicate pages.
        mList.clear()

        if(isFromHaoyouList())
        {
            mFragment1 = GuanzhuFensiListFragment.newInstance(6)
            mList.add(mFragment1)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).apply {
                // A limit equal to the page count keeps every page alive. With two pages the limit
                // is 2, so neither list is destroyed when swiping.
                offscreenPageLimit = mList.size
            }
            mAdapter = FragmentAdapter(childFragmentManager,mList)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            // Single-page modes need no titles or tabs, since the tab strip was hidden in
            // initView.
            return
        }
        if(isFromHeimingdanList())
        {
            mFragment1 = GuanzhuFensiListFragment.newInstance(7)
            mList.add(mFragment1)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).apply {
                offscreenPageLimit = mList.size
            }
            mAdapter = FragmentAdapter(childFragmentManager,mList)
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            return
        }


        // Title order must match mList order, because both the adapter and the tab loop index them
        // by the same i.
        val titles = arrayListOf<String>()
        if(isFromFensiguanzhuList())
        {
            titles.add("粉丝")
            titles.add("关注")
            mFragment1 = GuanzhuFensiListFragment.newInstance(3)
            mList.add(mFragment1)
            mFragment2 = GuanzhuFensiListFragment.newInstance(2)
            mList.add(mFragment2)
        }else{
            titles.add("谁看过我")
            titles.add("我看过谁")
            mFragment1 = GuanzhuFensiListFragment.newInstance(4)
            mList.add(mFragment1)
            mFragment2 = GuanzhuFensiListFragment.newInstance(5)
            mList.add(mFragment2)
        }
        mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).apply {
            offscreenPageLimit = mList.size
        }
        mAdapter = FragmentAdapter(childFragmentManager,mList,titles)
        mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter


        // The pager already starts at 0; false jumps without animation.
        if (position != 0){
            mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).setCurrentItem(position, false)
        }
        // Must run after the adapter is set, since the tabs are created from the adapter's pages
        // and titles.
        mView!!.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView!!.findViewById<ViewPager>(R.id.viewpager_dongtai_tab))

        for (i in 0 until mList.size) {
            // A missing tab ends the whole method rather than skipping to the next one.
            val tab = mView!!.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i) ?: return
            val tabView = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = tabView

            tabView.findViewById<ImageViewApp>(R.id.tab_img).visibility= View.INVISIBLE
            tabView.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // Each tab has a selected layer (tab_img2, tab_text2) and an unselected layer
            // (tab_text). The starting visibility comes from comparing i with position. If
            // position is outside 0..1, no tab starts highlighted.
            tabView.findViewById<ImageViewApp>(R.id.tab_img2).visibility=if(i == position) View.VISIBLE else View.INVISIBLE

            tabView.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            tabView.findViewById<TextViewApp>(R.id.tab_text).visibility=if(i == position) View.INVISIBLE else View.VISIBLE
            tabView.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            tabView.findViewById<TextViewApp>(R.id.tab_text).text = titles[i]
            // Width grows with title length. "粉丝" has 2 characters, giving dp2px(6) + 2 ×
            // dp2px(18), about 42dp; "谁看过我" has 4, about 78dp.
            tabView.findViewById<TextViewApp>(R.id.tab_text).minWidth = AppUtil.dp2px(6F)+titles[i].length* AppUtil.dp2px(18F)


            tabView.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            tabView.findViewById<TextViewApp>(R.id.tab_text2).visibility=if(i == position) View.VISIBLE else View.INVISIBLE
            tabView.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            tabView.findViewById<TextViewApp>(R.id.tab_text2).text = titles[i]
            tabView.findViewById<TextViewApp>(R.id.tab_text2).minWidth = AppUtil.dp2px(6F)+titles[i].length* AppUtil.dp2px(18F)
            // Marks the start tab as selected, matching the layer visibility set above.
            tabView.isSelected = i == position
        }

    }

    private fun requestData() {
    }

}
