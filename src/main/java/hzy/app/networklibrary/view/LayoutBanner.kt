/*
 * Puts a ViewPager of rounded images in a FrameLayout, with a row of dots and a "current/total"
 * text above it. initViewTop stores the display settings, can pad the caller's list with copies at
 * both ends, builds the dots and the adapter, then starts a runnable that advances one page every
 * AUTO_SCROLL_DELAY ms. The runnable keeps reposting itself until cancelRunnable or postRunnable
 * removes it. On each page change, realPosition maps the pager position to a real item for the
 * dots and the text, and fixLoopPosition jumps off a padding copy once movement stops, so a padded
 * banner seems endless.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.image.setImageURLRound

/**
 * Auto-scrolling banner of [KindInfoBean] images (`url`), with page dots ([getPointLayout]) and a
 * "current/total" page text ([getPointText]).
 */
class LayoutBanner : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    interface BannerClickListener {
        /** [position] is the pager position, which counts the padding copies when the list is padded. */
        fun bannerClick(info: KindInfoBean, position: Int, view: View)

        // This has an empty default body; it receives the pager position, not the real index.
        fun onPageSelected(position: Int) {
        }
    }

    private val viewPager = ViewPager(context)

    /** Row of page dots, bottom-centre by default. */
    @JvmField
    val pointLayout = LinearLayout(context)

    private val pointText = TextView(context)

    private var mListener: BannerClickListener? = null
    /**
     * This holds the padded copy that the adapter, the loop jumps and the auto-scroll count read,
     * rather than the caller's list.
     */
    private var mItems: List<KindInfoBean> = emptyList()
    /**
     * This is the item count before padding; it decides the number of dots and the total in the
     * page text.
     */
    private var mRealCount = 0
    /**
     * This is true only when copies were actually added, so a single item is never padded.
     */
    private var mIsPadded = false
    private var mIsAutoScroll = false
    private var mIsCanClick = true
    private var mRadius = 0
    private var mImageWidth = 0
    private var mImageHeight = 0
    /**
     * This is the last state from onPageScrollStateChanged; IDLE during onPageSelected marks a
     * jump made without scrolling.
     */
    private var mScrollState = ViewPager.SCROLL_STATE_IDLE

    /**
     * This moves one page with animation, wrapping to 0 after the end. Example: for a padded list
     * of three items (count 5), a move from 3 goes to 4, the copy of the first item, and settling
     * then jumps to 1. It reposts even when count ≤ 1.
     */
    private val autoRunnable = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.count ?: 0
            if (count > 1) {
                val next = viewPager.currentItem + 1
                viewPager.setCurrentItem(if (next >= count) 0 else next, true)
            }
            postDelayed(this, AUTO_SCROLL_DELAY)
        }
    }

    init {
        // The generated id gives the pager its own id in the view hierarchy.
        viewPager.id = View.generateViewId()
        // The children are added in this order so that the dots and the text, added later, draw
        // above the pager.
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        pointLayout.orientation = LinearLayout.HORIZONTAL
        pointLayout.gravity = Gravity.CENTER_VERTICAL
        addView(pointLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))

        pointText.setTextColor(Color.WHITE)
        pointText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        pointText.setPadding(dp2px(8f), dp2px(2f), dp2px(8f), dp2px(2f))
        pointText.background = GradientDrawable().apply {
            // This is a translucent black behind the page text.
            setColor(0x66000000)
            cornerRadius = dp2px(10f).toFloat()
        }
        // The text stays hidden until initViewTop turns it on.
        pointText.visibility = View.GONE
        addView(pointText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The dots and the text follow every selection, including the programmatic ones made
            // by fixLoopPosition.
            override fun onPageSelected(position: Int) {
                updatePoint(position)
                mListener?.onPageSelected(position)
                // A jump without animation never passes through SETTLING, so the loop fix is posted.
                if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    post { fixLoopPosition() }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // The state is stored first, so that onPageSelected later sees whether a scroll is
                // in progress.
                mScrollState = state
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    fixLoopPosition()
                }
            }
        })
    }

    fun getPointLayout(): View = pointLayout

    fun getPointText(): TextView = pointText

    /**
     * Shows [list] and starts auto-scroll.
     *
     * With [isAddFirstAddLast] and more than one item, [list] itself is padded to
     * `[last, items..., first]` so the banner loops; the callers read the padded list. The page
     * opens on the first real item. [width] and [height] are the image load size, [radius] the
     * image corner radius. [isShowPointText] shows the "current/total" text, [isShowPoint] the
     * dots. [flag3], [flag6], [flag7], [flag9] and [info] are passed alike by every caller and
     * change nothing here.
     */
    fun initViewTop(
        context: Context,
        list: ArrayList<KindInfoBean>,
        width: Int,
        height: Int,
        listener: BannerClickListener,
        isAutoScroll: Boolean,
        radius: Int,
        isCanClick: Boolean,
        flag3: Boolean,
        isAddFirstAddLast: Boolean,
        isShowPointText: Boolean,
        flag6: Boolean,
        flag7: Boolean,
        isShowPoint: Boolean,
        flag9: Boolean,
        info: PersonInfoBean?
    ) {
        cancelRunnable()
        mListener = listener
        mIsAutoScroll = isAutoScroll
        mIsCanClick = isCanClick
        mRadius = radius
        mImageWidth = width
        mImageHeight = height
        mRealCount = list.size
        // Example: [A,B,C] becomes [C,A,B,C,A] in the caller's own list. After the insert at 0,
        // list[1] is the original first item.
        mIsPadded = isAddFirstAddLast && list.size > 1
        if (mIsPadded) {
            list.add(0, list[list.size - 1])
            list.add(list[1])
        }
        // A copy keeps the adapter data fixed even if the caller changes the list later.
        mItems = ArrayList(list)

        pointLayout.removeAllViews()
        // There is one dot per real item; the padding copies get none.
        for (i in 0 until mRealCount) {
            val dot = View(context)
            val params = LinearLayout.LayoutParams(dp2px(6f), dp2px(6f))
            params.leftMargin = dp2px(3f)
            params.rightMargin = dp2px(3f)
            pointLayout.addView(dot, params)
        }
        // Dots need at least two items, while the page text also shows for a single one.
        pointLayout.visibility = if (isShowPoint && mRealCount > 1) View.VISIBLE else View.GONE
        pointText.visibility = if (isShowPointText && mRealCount > 0) View.VISIBLE else View.GONE

        viewPager.adapter = BannerAdapter(mItems)
        // When padded, the real first item sits at position 1, after the copy of the last.
        val first = if (mIsPadded) 1 else 0
        viewPager.setCurrentItem(first, false)
        // The dots and the text are set here directly, so they match the opening page.
        updatePoint(first)
        postRunnable()
    }

    /** Starts (or restarts) auto-scroll: one page every 3 seconds. */
    fun postRunnable() {
        removeCallbacks(autoRunnable)
        // The count is checked on mItems; a padded list always has at least four entries.
        if (mIsAutoScroll && mItems.size > 1) {
            postDelayed(autoRunnable, AUTO_SCROLL_DELAY)
        }
    }

    fun cancelRunnable() {
        removeCallbacks(autoRunnable)
    }

    /** Index in the caller's unpadded list for a pager position. */
    private fun realPosition(position: Int): Int {
        if (!mIsPadded) return position
        return when (position) {
            0 -> mRealCount - 1
            mItems.size - 1 -> 0
            else -> position - 1
        }
    }

    private fun updatePoint(position: Int) {
        // With no items there is nothing to mark, and this avoids a "1/0" text.
        if (mRealCount == 0) return
        val real = realPosition(position)
        pointText.text = "${real + 1}/$mRealCount"
        for (i in 0 until pointLayout.childCount) {
            // The selected dot is solid white and the others are half-transparent white; new oval
            // drawables are built on each call.
            pointLayout.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == real) Color.WHITE else 0x80FFFFFF.toInt())
            }
        }
    }

    /** On a padding copy, moves without animation to the real page it copies. */
    private fun fixLoopPosition() {
        if (!mIsPadded) return
        val current = viewPager.currentItem
        // Position 0 copies the last real item, which sits at size-2; the last position copies the
        // first, which sits at 1.
        if (current == 0) {
            viewPager.setCurrentItem(mItems.size - 2, false)
        } else if (current == mItems.size - 1) {
            viewPager.setCurrentItem(1, false)
        }
    }

    /**
     * The value is rounded to the nearest pixel; for example, 6dp at density 2.75 gives 16.5 +
     * 0.5, which is 17.
     */
    private fun dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    private inner class BannerAdapter(private val items: List<KindInfoBean>) : PagerAdapter() {

        override fun getCount(): Int = items.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = items[position]
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The images load at the size and corner radius stored by initViewTop.
            imageView.setImageURLRound(item.url, mRadius, true, mImageWidth, mImageHeight)
            if (mIsCanClick) {
                // The pager position is passed on as it stands, so with padding a tap on a copy
                // reports its padded index.
                imageView.setOnClickListener { v -> mListener?.bannerClick(item, position, v) }
            }
            container.addView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The object is the ImageView that instantiateItem returned.
            container.removeView(`object` as View)
        }
    }

    companion object {
        private const val AUTO_SCROLL_DELAY = 3000L
    }
}
