/*
 * Hosts the guild member screen: onCreate reads objectId, gonghuiHuizhangId and entryType from the
 * arguments, initView sets up the header and the search box, and initData builds a ViewPager of
 * GonghuiChengyListFragment pages. For the normal entry there are two pages, created with type 0
 * and type 1, behind a visible tab strip and a batch-signing label. For the person-list-all entry
 * there is one page, created with type 3, and the tab strip is hidden. Every search trigger goes
 * through insertHistory, which pushes the keyword into each page and asks it to reload. Root setup
 * runs at view creation and is retried when the fragment becomes visible while the root is still
 * uninitialized.
 */
package beldavan.hzy.app.gonghui

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

class GonghuiChengyuanTabFragment : BaseFragment() {

    /**
     * objectId and gonghuiHuizhangId are passed unchanged to every page's newInstance, and both
     * stay 0 when no arguments are set.
     */
    private var objectId: Int=0
    private var gonghuiHuizhangId: Int=0
    /**
     * Any value other than ENTRY_TYPE_PERSON_LIST_ALL, unknown values included, takes the two-tab
     * branch of initViewpager.
     */
    private var entryType = 0
    /**
     * Assigned only in initViewpager. An early setPageTitle call cannot read it uninitialized,
     * because mList is empty until then and the bounds check returns first.
     */
    private lateinit var mAdapter: FragmentAdapter
    private var isFirstResume = true

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_chengy_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    companion object {

        const val ENTRY_TYPE_NORMAL = 0       // 正常入口：房主/成员两个 Tab
        const val ENTRY_TYPE_PERSON_LIST_ALL = 1  // 人员名单全部成员：只有一个 Tab，无批量签约

        /**
         * The bundle keys must match the ones read in onCreate. Called with only objectId, the
         * defaults give the two-tab layout with gonghuiHuizhangId 0.
         */
        fun newInstance(objectId: Int, entryType: Int = ENTRY_TYPE_NORMAL, gonghuiHuizhangId: Int = 0): GonghuiChengyuanTabFragment {
            val fragment = GonghuiChengyuanTabFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("gonghuiHuizhangId", gonghuiHuizhangId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun isFromPersonListAll(): Boolean {
        return entryType == ENTRY_TYPE_PERSON_LIST_ALL
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            objectId = bundle.getInt("objectId")
            gonghuiHuizhangId = bundle.getInt("gonghuiHuizhangId")
            // A bundle without "entryType" falls back to the normal two-tab layout.
            entryType = bundle.getInt("entryType", ENTRY_TYPE_NORMAL)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Root setup is tried once at creation. The two visibility callbacks below retry it only
        // if the root is still uninitialized when the fragment is shown.
        initRootLayout()
        return mView
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists, visibility changes are ignored, so initRootLayout never runs
        // without mView.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Same guard as setUserVisibleHint, so a host that shows and hides fragments also triggers
        // the lazy root setup.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        val view = mView.findViewById<View>(R.id.view_temp_dongtai_tab)
        // Adds a top margin equal to the status bar height to the spacer, so the header content
        // sits below the status bar.
        hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear(view,0,
            hzy.app.networklibrary.util.AppUtil.getStatusHeight(mContext),0,0)

        // 设置标题
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("公会成员")

        // The header's extra text gets a label, a colour and a click handler, but it starts
        // hidden.
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text="独家成员说明"
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor( mView.resources.getColor(R.color.gray_9))
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility= View.GONE
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (hzy.app.networklibrary.util.AppUtil.isFastClick()) {
                    return
                }
            }
        })

        // 设置搜索框
        val searchEdit = mView.findViewById<hzy.app.networklibrary.view.EditTextApp>(R.id.search_edit)
        searchEdit.hint = "搜索公会成员"
        // Assigning filters replaces any earlier ones: emoji input is filtered and the text is
        // capped at 50 characters.
        searchEdit.filters = arrayOf(
            hzy.app.networklibrary.util.AppUtil.inputFilterEmoji,
            InputFilter.LengthFilter(50)
        )
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (hzy.app.networklibrary.util.AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(mContext)
                val search = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                // An empty box is forwarded as an empty keyword, unchanged, to every page.
                insertHistory(search)
            }
        })

        mView.findViewById<TextViewApp>(R.id.cancel_search_text).visibility=View.GONE
        mView.findViewById<TextViewApp>(R.id.search_text).visibility=View.GONE
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (hzy.app.networklibrary.util.AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(mContext)
                val search = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(search)
            }
        })

        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Each touch event is handed to setRect. Returning false lets the EditText still
                // take focus and place the cursor.
                setRect(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), event)
                return false
            }
        })

        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // After every edit, setDrawable is called on the search box with the input_delete
                // drawable.
                setDrawable(mContext, mContext, mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)
            }
        })

        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                val search = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(search)
            }
            // Only the IME search action runs a search. Returning false leaves the action to the
            // default handling either way.
            false
        }
    }

    /**
     * Sets keyWord on each page and calls requestSearchData(true). Before initViewpager fills
     * mList, this does nothing.
     */
    internal fun insertHistory(keyword: String) {
        mList.forEach {
            it.keyWord = keyword
            it.requestSearchData(true)
        }
    }

    override fun initData() {
        // requestData runs before the pages are built.
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * Builds the label from the base title in mTitlesTemp, so repeated calls replace the count
     * instead of appending another one. For example, position 1 with total 12 in normal mode gives
     * "成员(12)".
     */
    fun setPageTitle(position: Int, total: Int) {
        // 人员名单全部成员模式下不显示数量
        if (isFromPersonListAll()) {
            return
        }
        // Rejects positions outside the page list. With two pages, only 0 and 1 pass.
        if (position < 0 || position > mList.size - 1) {
            return
        }
        mAdapter.setPageTitle(position, mTitlesTemp[position]+"("+total+")")
    }

    /**
     * mList and mTitles are handed to the adapter, which reads them by position. mTitlesTemp keeps
     * the bare titles for setPageTitle.
     */
    private val mList = ArrayList<BaseFragment>()
    private val mTitles = ArrayList<String>()
    private val mTitlesTemp = ArrayList<String>()

    private fun initViewpager() {
        // 人员名单全部成员模式下只显示成员tab，不显示批量签约
        if (isFromPersonListAll()) {
            // 隐藏tab区域
            mView.findViewById<LinearLayout>(R.id.tab_parent_layout).visibility = View.GONE
            // 只添加成员fragment
            mList.clear()
            // The lists are cleared before refilling, so a repeated call rebuilds the pages
            // instead of duplicating them.
            mTitles.clear()
            mTitlesTemp.clear()
            mTitles.add("公会成员")
            mTitlesTemp.addAll(mTitles)
            // Type 3 is passed to the single page in this mode, while the normal mode uses 0 and
            // 1.
            val personAllFragment = GonghuiChengyListFragment.newInstance(objectId, 3, gonghuiHuizhangId)
            mList.add(personAllFragment)

            // A limit equal to the page count keeps every page alive once created, so
            // insertHistory reaches pages that are not on screen.
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            // childFragmentManager is used because the pages are nested inside this fragment.
            mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            // The tab layout is bound to the pager even while its parent is hidden.
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))
        } else {
            // 正常模式：显示房主和成员两个tab
            // 显示tab区域
            mView.findViewById<LinearLayout>(R.id.tab_parent_layout).visibility = View.VISIBLE
            mList.clear()
            mTitles.clear()
            mTitlesTemp.clear()
            // Title order must match the page order added below: position 0 is the type 0 page,
            // and position 1 is the type 1 page.
            mTitles.add("房主")
            mTitles.add("成员")
            mTitlesTemp.addAll(mTitles)
            // Each page gets the same objectId and gonghuiHuizhangId and differs only by type.
            val gonghuichengyListFragment_fangzhu = GonghuiChengyListFragment.newInstance(objectId, 0, gonghuiHuizhangId)
            mList.add(gonghuichengyListFragment_fangzhu)
            val gonghuichengyListFragment_chengyuan = GonghuiChengyListFragment.newInstance(objectId, 1, gonghuiHuizhangId)
            mList.add(gonghuichengyListFragment_chengyuan)

            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))

            // 批量签约按钮，默认隐藏
            mView.findViewById<TextViewApp>(R.id.piliang_tip_text).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.piliang_tip_text).text = "批量签约"
            mView.findViewById<TextViewApp>(R.id.piliang_tip_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (hzy.app.networklibrary.util.AppUtil.isFastClick()) {
                        return
                    }
                    // isShowMoreSelect on the 成员 page returns a Boolean. When it is true, the
                    // label switches to "取消批量"; otherwise it reads "批量签约".
                    val show=gonghuichengyListFragment_chengyuan.isShowMoreSelect()
                    val pilianta= mView.findViewById<TextViewApp>(R.id.piliang_tip_text)
                    pilianta.text=if(show) "取消批量" else "批量签约"
                }
            })

            // Each page switch sets the visibility of the batch-signing label.
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageSelected(position: Int) {
                    if(position==1){
                        mView.findViewById<TextViewApp>(R.id.piliang_tip_text).visibility = View.GONE
                    }else{
                        mView.findViewById<TextViewApp>(R.id.piliang_tip_text).visibility = View.GONE
                    }
                }
            })
        }
    }

    private fun requestData(){

    }
}
