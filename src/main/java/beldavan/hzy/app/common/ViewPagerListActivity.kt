/*
 * Starts the list pages' host with a tag, a title and ids, and fills it with the pages that its
 * tag selects.
 */
package beldavan.hzy.app.common

import android.content.Intent
import androidx.fragment.app.Fragment
import beldavan.hzy.app.mine.ShoudaoLiwuListFragment
import hzy.app.networklibrary.base.BaseActivity

/**
 * The list pages' host, like ViewPagerActivity with tags of its own.
 */
class ViewPagerListActivity : ViewPagerActivity() {

    companion object {
        fun newInstance(context: BaseActivity, tag: Int, title: String, type: Int = 0, objectId: Int = 0, userId: Int = 0) {
            // Every extra is put, even at its default of 0.
            context.startActivity(
                Intent(context, ViewPagerListActivity::class.java).putExtra("tag", tag).putExtra("title", title)
                    .putExtra("type", type).putExtra("objectId", objectId).putExtra("userId", userId)
            )
        }
    }

    /**
     * Tag 4 is the only tag with a page, the received-gifts list of pageUserId. Any other tag
     * gives no pages.
     */
    override fun pages(): List<Pair<String, Fragment>> = when (pageTag) {
        4 -> listOf("收到礼物" to ShoudaoLiwuListFragment.newInstance(pageUserId))
        else -> emptyList()
    }
}
