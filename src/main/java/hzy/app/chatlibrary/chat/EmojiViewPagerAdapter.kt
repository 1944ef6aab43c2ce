/*
 * Builds each page as a GridView on demand from the pages list, and removes it when the pager
 * drops it. Each grid gets its own adapter with one extra cell after the emojis, drawn as a
 * backspace mark. A tap on an emoji cell hands its string to the listener set by
 * setEmojiClickListener. A tap on the extra cell calls onEmojiBack instead. The grid itself is the
 * page key, matched by identity in isViewFromObject.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import hzy.app.networklibrary.util.AppUtil

/**
 * One page per entry of pages (each a list of emoji strings), shown as a 7-column grid whose
 * last cell is the delete key.
 */
class EmojiViewPagerAdapter(private val mContext: Context, private val pages: ArrayList<Any>) : PagerAdapter() {

    private var mListener: EmojiFragment.OnEmojiClickListener? = null

    fun setEmojiClickListener(listener: EmojiFragment.OnEmojiClickListener) {
        mListener = listener
    }

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Each page is read as a List and its items are turned into strings with toString.
        val emojis = (pages[position] as List<*>).map { it.toString() }
        val grid = GridView(mContext)
        grid.numColumns = 7
        grid.gravity = Gravity.CENTER
        grid.adapter = object : BaseAdapter() {
            // This is one more than the emoji count: a 20-emoji page has 21 cells, and index 20 is
            // delete, which fills exactly 3 rows of 7.
            override fun getCount(): Int = emojis.size + 1

            override fun getItem(index: Int): Any = if (index < emojis.size) emojis[index] else ""

            override fun getItemId(index: Int): Long = index.toLong()

            override fun getView(index: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled TextView is reused as it is; only a new cell gets the text size and
                // the 45dp height.
                val cell = convertView as? TextView ?: TextView(mContext).apply {
                    gravity = Gravity.CENTER
                    textSize = 24f
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(45f))
                }
                cell.text = if (index < emojis.size) emojis[index] else "⌫"
                return cell
            }
        }
        grid.setOnItemClickListener { _, _, index, _ ->
            if (index < emojis.size) {
                // When no listener was set, taps do nothing.
                mListener?.onEmojiClick(emojis[index])
            } else {
                mListener?.onEmojiBack()
            }
        }
        container.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return grid
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
