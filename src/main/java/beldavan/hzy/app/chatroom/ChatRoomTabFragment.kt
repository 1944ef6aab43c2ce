/*
 * Hosts a pager of six chat room list pages under a strip of custom-styled tabs, with a status-bar
 * spacer and two header buttons that open other screens. The root layout is built lazily:
 * onCreateView builds it only if the fragment is visible already, and otherwise setUserVisibleHint
 * or onHiddenChanged builds it the first time the fragment becomes visible after its view exists.
 * initView wires the header and initData fills the pager. mList, the local title list and the tab
 * indexes all share one order, so page i, title i and tab i always match.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import beldavan.hzy.app.R
import beldavan.hzy.app.common.SearchActivity
import beldavan.hzy.app.common.ViewPagerActivity
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

class ChatRoomTabFragment : BaseFragment() {

    /**
     * Starts true and is cleared by the first onResume that runs after the root layout has been
     * built.
     */
    private var isFirstResume = true

    /**
     * Pages in tab order; it is cleared and refilled each time initViewpager runs.
     */
    private val mList = ArrayList<ChatRoomListFragment>()

    private var mAdapter: FragmentAdapter? = null

    /**
     * Read back in onCreate; it stays 0 when there are no arguments or no "entryType" key.
     */
    private var entryType = 0

    companion object {
        /**
         * Stores entryType in the arguments bundle under the same key onCreate reads, so the value
         * is restored when the framework recreates the fragment.
         */
        fun newInstance(
            entryType: Int = 0
        ): ChatRoomTabFragment {
            val fragment =
                ChatRoomTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        // The non-null assertion throws if this is called before the view has been created.
        return getMView()!!.findViewById<LinearLayout>(R.id.root_layout_main_tab_room)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_tab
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
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not visible yet, building is deferred to the visibility callbacks
        // below.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before onCreateView, when there is no view to build into
        // yet.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check stops the root being built twice when visibility changes
        // repeatedly.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        // Same guard as in setUserVisibleHint, for fragments shown or hidden through a
        // transaction.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {

        // Pushes the spacer view down by the status bar height through its top margin, so the
        // content below sits under the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_main_tab_room),
            0,
            AppUtil.getStatusHeight(getMContext()),
            0,
            0
        )

        mView.findViewById<ImageView>(R.id.sousou_img_room_tab)
            .setOnClickListener {
                // Debounce: a second tap that comes too soon after the first is dropped, so only
                // one activity opens.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                SearchActivity.newInstance(getMContext(), 4, 4, "搜索房间名称或ID")
            }

        mView.findViewById<ImageView>(R.id.zongbang_text_tab_room)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerActivity.newInstance(getMContext(), 24)
            }

    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // Nothing is done on resume until the root layout exists.
        if (!isInitRoot()) {
            return
        }

        if (isFirstResume) {
            isFirstResume = false
        }
    }

    private fun initViewpager() {
        mList.clear()

        val titleList = ArrayList<String>()
        titleList.add("推荐")
        titleList.add("派对")
        titleList.add("电台")
        titleList.add("音乐")
        titleList.add("交友")
        titleList.add("个人")

        // Every page is created with the flag true; only the entry type constant differs from page
        // to page.
        var mFragment =
                ChatRoomListFragment.newInstance(
                    ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_TUIJIAN,
                    true
                )
        mList.add(mFragment)

        mFragment =
                ChatRoomListFragment.newInstance(
                    ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_PAIDUI,
                    true
                )
        mList.add(mFragment)

        mFragment =
                ChatRoomListFragment.newInstance(
                    ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_DIANTAI, true
                )
        mList.add(mFragment)

        mFragment =
                ChatRoomListFragment.newInstance(
                    ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_YINYUE,
                    true
                )
        mList.add(mFragment)

        mFragment =
                ChatRoomListFragment.newInstance(
                    ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_JIAOYOU,
                    true
                )
        mList.add(mFragment)

        mFragment =
                ChatRoomListFragment.newInstance(
                    ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_GEREN,
                    true
                )
        mList.add(mFragment)

        // A limit of 6 keeps every other page alive, so switching tabs does not destroy a list and
        // reload it.
        getMView()!!.findViewById<ViewPager>(R.id.viewpager_main_tab_room).offscreenPageLimit =
            mList.size
        // childFragmentManager is used because the pages are nested inside this fragment.
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)
        getMView()!!.findViewById<ViewPager>(R.id.viewpager_main_tab_room).adapter = mAdapter

        // This creates one tab per adapter page; the loop below then replaces each tab's view with
        // a custom one.
        getMView()!!.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room).setupWithViewPager(getMView()!!.findViewById(R.id.viewpager_main_tab_room))
        var x = 0
        while (x < mList.size) {
            // If getTabAt returns null, the elvis break ends the loop, so any later tabs keep
            // their default views.
            getMView()!!.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room).getTabAt(x)
                ?.also {
                    val inflate = LayoutInflater.from(getMContext()).inflate(R.layout.main_item_tab_qinmi_text, null)
                        .apply {
                            // The inflated layout becomes the tab's custom view, with title x and
                            // a selected drawable and a normal drawable.
                            it.customView = this
                            findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                            findViewById<TextViewApp>(R.id.tab_text).text = titleList[x]
                            findViewById<TextViewApp>(R.id.tab_text).setBgBySelected = true
                            findViewById<TextViewApp>(R.id.tab_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
                            findViewById<TextViewApp>(R.id.tab_text).setImgResource(
                                R.drawable.corner_big_bg_maincolor
                            )
                            findViewById<TextViewApp>(R.id.tab_text).setImgResourceNormal(R.drawable.corner_big_white_alpha50)
                            findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
                            // Only tab 0 starts selected, which matches the pager opening on page
                            // 0.
                            isSelected = x == 0
                        }
            }
            ?: break
            x++
        }
    }

}
