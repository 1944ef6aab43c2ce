/*
 * Opens a screen whose content is chosen by the tag extra. newInstance packs tag, objectId,
 * userId, title and type into the intent. initView reads them into the page fields, sets the
 * header title, hides the header for tags that bring their own, and then asks pages() for the
 * tag's pages. An empty result hides the pager and leaves only the header; one page fills the
 * pager; two or more also show tabs bound to it.
 */
package beldavan.hzy.app.common

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.chatroom.ChatRoomButieFragment
import beldavan.hzy.app.chatroom.ChatRoomListMineFragment
import beldavan.hzy.app.chatroom.ChatRoomListMingxiFragment
import beldavan.hzy.app.chatroom.ChatRoomListMingxiZcrFragment
import beldavan.hzy.app.faxian.DongtaiListFragment
import beldavan.hzy.app.gonghui.GonghuiChengyuanTabFragment
import beldavan.hzy.app.gonghui.GonghuiFangjianGuanliListFragment
import beldavan.hzy.app.gonghui.GonghuiInfoJieshaoFragment
import beldavan.hzy.app.gonghui.GonghuiTabFragment
import beldavan.hzy.app.gonghui.GonghuiYingshouTongjiTabFragment
import beldavan.hzy.app.mine.DengjiListFragment
import beldavan.hzy.app.mine.FenxiangFragment2
import beldavan.hzy.app.mine.GuanzhuFensiTabFragment
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout

/**
 * One screen for many pages: the tag names the page, shown under its title, with tabs when it has
 * several. A tag whose page is not part of this program opens its titled page: the title its
 * opener gives, else the name on the tile or row that opens it.
 */
open class ViewPagerActivity : AppBaseActivity() {

    companion object {
        /** The room a user is in: a page not part of this program. */
        const val USER_ROOM = 44

        /** The names of the pages whose openers give no title. */
        private val NAMES = mapOf(15 to "守护", 16 to "粉丝", 17 to "好友", 18 to "谁看过我", 20 to "积分", 24 to "总榜", 25 to "靓号商城",
            26 to "我的公会", 29 to "入会审批", 30 to "退会记录", 32 to "成员统计", 33 to "房间统计", 35 to "营收数据", 36 to "房间管理", 37 to "我的房间")

        /** The tags whose page brings its own header. */
        private val OWN_HEADER = setOf(27, 28, 31, 38, 39, 40, 41, 42, 43)

        /**
         * Every argument goes into the intent; the defaults of 0 and "" mean nothing was given.
         */
        fun newInstance(context: BaseActivity, tag: Int, objectId: Int = 0, userId: Int = 0, title: String = "", type: Int = 0) {
            context.startActivity(
                Intent(context, ViewPagerActivity::class.java).putExtra("tag", tag).putExtra("objectId", objectId)
                    .putExtra("userId", userId).putExtra("title", title).putExtra("type", type)
            )
        }
    }

    /**
     * These are read from the intent in initView before pages() is called. pages() and any
     * subclass overrides build their fragments from them.
     */
    protected var pageTag = 0
    protected var pageObjectId = 0
    protected var pageUserId = 0
    protected var pageType = 0

    override fun getLayoutId() = R.layout.common_activity_view_pager

    override fun getEmptyLayout(): View = findViewById(R.id.viewpager)

    override fun initView() {
        pageTag = intent.getIntExtra("tag", 0)
        pageObjectId = intent.getIntExtra("objectId", 0)
        pageUserId = intent.getIntExtra("userId", 0)
        pageType = intent.getIntExtra("type", 0)
        val title = intent.getStringExtra("title") ?: ""
        // The title is chosen in order: the opener's title, then "关注" for tag 16 with type 1, then
        // NAMES. Tag 16 with type 0 and no title gets 粉丝, and tag 10 with no title gets an empty
        // title.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title.ifEmpty { if (pageTag == 16 && pageType == 1) "关注" else NAMES[pageTag] ?: "" })
        if (pageTag in OWN_HEADER) findViewById<LayoutHeader>(R.id.layout_header).visibility = View.GONE
        val pages = pages()
        // An empty page list, as for USER_ROOM, hides the pager and returns, leaving the header as
        // the whole screen.
        if (pages.isEmpty()) {
            findViewById<View>(R.id.viewpager).visibility = View.GONE
            return
        }
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        // Every page is kept alive rather than recreated when the user swipes away from it.
        viewpager.offscreenPageLimit = pages.size
        // The fragments and the tab titles are passed as two lists in the same order.
        viewpager.adapter = FragmentAdapter(supportFragmentManager, pages.map { it.second }, pages.map { it.first })
        // Tabs show only when there are two or more pages, which holds for tags 10, 36 and 37.
        if (pages.size > 1) {
            findViewById<XTabLayout>(R.id.tab_layout).visibility = View.VISIBLE
            findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(viewpager)
        }
    }

    /** This tag's pages, tab title to fragment; none where its page is not part of this program. */
    protected open fun pages(): List<Pair<String, Fragment>> = when (pageTag) {
        10 -> listOf("财富等级" to DengjiListFragment.newInstance(DengjiListFragment.ENTRY_TYPE_DENGJI_CAIFU),
            "魅力等级" to DengjiListFragment.newInstance(DengjiListFragment.ENTRY_TYPE_DENGJI_MIELI))
        11 -> listOf("邀请好友" to FenxiangFragment2.newInstance())
        14 -> listOf("动态" to DongtaiListFragment.newInstance(2, pageUserId))
        // pageType is passed as position; when it is 1 it also picks the 关注 title above.
        16 -> listOf("" to GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_FENSI_GUANZHU, position = pageType))
        17 -> listOf("" to GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_HAOYOU_LIST))
        18 -> listOf("" to GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_KANGUOWO_LIST))
        26 -> listOf("" to GonghuiTabFragment.newInstance())
        // Tags 27 and 28 open the same page for pageObjectId.
        27, 28 -> listOf("公会资料" to GonghuiInfoJieshaoFragment.newInstance(pageObjectId))
        29 -> listOf("入会审批" to GonghuiFangjianGuanliListFragment.newInstance(pageObjectId, GonghuiFangjianGuanliListFragment.ENTRY_TYPE_RUHUI_SHENPI))
        30 -> listOf("退会记录" to GonghuiFangjianGuanliListFragment.newInstance(pageObjectId, GonghuiFangjianGuanliListFragment.ENTRY_TYPE_TUIHUI_JILU))
        31 -> listOf("" to GonghuiChengyuanTabFragment.newInstance(pageObjectId, gonghuiHuizhangId = pageUserId))
        35 -> listOf("" to GonghuiYingshouTongjiTabFragment.newInstance(pageObjectId))
        36 -> listOf("当前房间" to GonghuiFangjianGuanliListFragment.newInstance(pageObjectId, GonghuiFangjianGuanliListFragment.ENTRY_TYPE_DAGNQIAN_FANGJIAN),
            "房间申请" to GonghuiFangjianGuanliListFragment.newInstance(pageObjectId, GonghuiFangjianGuanliListFragment.ENTRY_TYPE_FANGJIAN_SHENQING))
        37 -> listOf("我创建的" to ChatRoomListMineFragment.newInstance(ChatRoomListMineFragment.ENTRY_TYPE_WOCHUANGJIANDE),
            "我主持的" to ChatRoomListMineFragment.newInstance(ChatRoomListMineFragment.ENTRY_TYPE_WOZHUCHIDE),
            "我关注的" to ChatRoomListMineFragment.newInstance(ChatRoomListMineFragment.ENTRY_TYPE_WOGUANZHUDE))
        38 -> listOf("房间明细" to ChatRoomListMingxiFragment.newInstance(pageObjectId))
        39 -> listOf("收益明细" to ChatRoomListMingxiZcrFragment.newInstance(pageObjectId, pageUserId))
        40 -> listOf("房间补贴" to ChatRoomButieFragment.newInstance(pageObjectId, pageUserId, ChatRoomButieFragment.ENTRY_TYPE_FANGJIANBUTIE))
        41 -> listOf("公会补贴" to ChatRoomButieFragment.newInstance(pageObjectId, pageUserId, ChatRoomButieFragment.ENTRY_TYPE_GONGHUIBUTIE))
        42 -> listOf("" to GonghuiChengyuanTabFragment.newInstance(pageObjectId, GonghuiChengyuanTabFragment.ENTRY_TYPE_PERSON_LIST_ALL, pageUserId))
        43 -> listOf("收益明细" to ChatRoomListMingxiFragment.newInstance(pageObjectId, ChatRoomListMingxiFragment.ENTRY_TYPE_ZHUCHI))
        else -> emptyList()
    }
}
