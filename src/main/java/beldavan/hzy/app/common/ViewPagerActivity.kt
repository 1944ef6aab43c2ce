package beldavan.hzy.app.common

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.faxian.DongtaiListFragment
import beldavan.hzy.app.mine.DengjiListFragment
import beldavan.hzy.app.mine.FenxiangFragment2
import beldavan.hzy.app.mine.GuanzhuFensiTabFragment
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout

/**
 * One screen for many pages: the tag names the page, shown under its title, with tabs when it has
 * several. A tag whose page is not part of this program opens its titled page, showing what it
 * was handed.
 */
open class ViewPagerActivity : AppBaseActivity() {

    companion object {
        /** The room a user is in: a page not part of this program. */
        const val USER_ROOM = 44

        fun newInstance(context: BaseActivity, tag: Int, objectId: Int = 0, userId: Int = 0, title: String = "", type: Int = 0) {
            context.startActivity(
                Intent(context, ViewPagerActivity::class.java).putExtra("tag", tag).putExtra("objectId", objectId)
                    .putExtra("userId", userId).putExtra("title", title).putExtra("type", type)
            )
        }
    }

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
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (title.isEmpty() && pageTag == 24) "总榜" else title)
        val pages = pages()
        if (pages.isEmpty()) {
            findViewById<View>(R.id.viewpager).visibility = View.GONE
            findViewById<TextView>(R.id.content_text).text = "tag $pageTag  objectId $pageObjectId  userId $pageUserId  type $pageType"
            return
        }
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.offscreenPageLimit = pages.size
        viewpager.adapter = FragmentAdapter(supportFragmentManager, pages.map { it.second }, pages.map { it.first })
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
        16 -> listOf("" to GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_FENSI_GUANZHU, position = pageType))
        17 -> listOf("" to GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_HAOYOU_LIST))
        18 -> listOf("" to GuanzhuFensiTabFragment.newInstance(GuanzhuFensiTabFragment.ENTRY_TYPE_KANGUOWO_LIST))
        else -> emptyList()
    }
}
