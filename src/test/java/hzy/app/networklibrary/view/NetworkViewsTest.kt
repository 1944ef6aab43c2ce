/*
 * Exercises four custom views in a Robolectric activity: AutoLineLayout's wrapping measure and
 * layout, LayoutBanner's padded looping pager and auto-scroll, text and image views in XTabLayout
 * tabs that react to selection, and ExpandTextView folding. Each test builds its view directly,
 * then either measures and lays it out or idles the main looper to run posted work. It then reads
 * back positions, visibility or text. The banner's 3000 ms scroll steps run on the paused looper's
 * simulated clock, not in real time.
 */
package hzy.app.networklibrary.view

import android.app.Activity
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import beldavan.hzy.app.server.AppRun
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.expandtextview.ExpandTextView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Flow wrapping, the looping banner, tab views that follow their tab's selection, and folding text. */
@RunWith(RobolectricTestRunner::class)
class NetworkViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity, which
     * closeScreens closes again afterwards.
     */
    private val activity = AppRun.open(Activity::class.java).get()

    @After
    fun closeScreens() = AppRun.closeAll()

    @Test
    fun autoLineLayoutStartsANewLineWhenTheNextChildPassesTheWidth() {
        val layout = AutoLineLayout(activity)
        repeat(3) {
            // Each child takes 5 + 40 + 5 = 50 px across and 20 px down.
            val params = ViewGroup.MarginLayoutParams(40, 20)
            params.leftMargin = 5
            params.rightMargin = 5
            layout.addView(View(activity), params)
        }
        // Exact width 100 and unbounded height, so the layout's height comes from the number of
        // lines it needs.
        val spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        layout.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, 100, layout.measuredHeight)

        // Two 50px children fill the 100px line exactly; the third goes below.
        assertEquals(40, layout.measuredHeight)
        // Lefts include the left margin: 5 for the first child on a line and 50 + 5 = 55 for the
        // second. Tops step by the 20 px child height, and two lines make the 40 px total.
        assertEquals(listOf(5, 55, 5), (0..2).map { layout.getChildAt(it).left })
        assertEquals(listOf(0, 0, 20), (0..2).map { layout.getChildAt(it).top })
    }

    @Test
    fun bannerPadsTheListLoopsAndReportsThePagerPosition() {
        // The banner pads this list in place, so the same list is checked below for the added
        // copies.
        val list = arrayListOf(bean("a"), bean("b"), bean("c"))
        val banner = LayoutBanner(activity)
        activity.setContentView(banner, FrameLayout.LayoutParams(300, 100))
        val clicks = ArrayList<String>()
        banner.initViewTop(activity, list, 300, 100, object : LayoutBanner.BannerClickListener {
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                clicks.add("${info.title}@$position")
            }
        }, true, 0, true, false, true, true, false, false, true, false, null)
        val looper = shadowOf(Looper.getMainLooper())
        // Idling runs the banner's posted set-up before the pager is read.
        looper.idle()

        // Looping puts a copy of the last item first and a copy of the first item last, so 3 items
        // become 5. The pager starts at index 1, the real "a".
        assertEquals(listOf("c", "a", "b", "c", "a"), list.map { it.title })
        val pager = banner.getChildAt(0) as ViewPager
        assertEquals(1, pager.currentItem)
        // The counter runs over the 3 real items, and pager index 1 shows as 1/3 with three dots.
        assertEquals("1/3", banner.getPointText().text.toString())
        assertEquals(3, (banner.getPointLayout() as LinearLayout).childCount)

        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
        assertEquals(listOf("a@1"), clicks)

        // The trailing copy of "a" is swapped for the real "a" without animation.
        pager.setCurrentItem(4, false)
        looper.idle()
        assertEquals(1, pager.currentItem)

        // One 3000 ms auto-scroll step moves the pager from index 1 to 2 and updates the counter.
        // After cancelRunnable, another 6000 ms moves nothing.
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(2, pager.currentItem)
        assertEquals("2/3", banner.getPointText().text.toString())
        banner.cancelRunnable()
        looper.idleFor(Duration.ofMillis(6000))
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun tabCustomViewsFollowTheSelectedTab() {
        val context = ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light)
        val pager = ViewPager(context)
        // A two-page adapter whose titles name the tabs; each page is a bare view added to and
        // removed from the pager.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, `object`: Any) = view === `object`
            override fun getPageTitle(position: Int) = "tab$position"
            override fun instantiateItem(container: ViewGroup, position: Int): Any = View(context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)
        }
        val tabLayout = XTabLayout(context)
        // setupWithViewPager creates one tab per page and ties selection to the pager, so setting
        // currentItem selects a tab.
        tabLayout.setupWithViewPager(pager)
        val texts = (0..1).map { index ->
            val item = LinearLayout(context)
            val text = TextViewApp(context).apply { setVisibilityBySelected(true); setBoldBySelected(true) }
            val text2 = TextViewApp(context).apply { setVisibilityBySelected2(true) }
            val img2 = ImageViewApp(context).apply { setVisibilityBySelected(true) }
            item.addView(text)
            item.addView(text2)
            item.addView(img2)
            tabLayout.getTabAt(index)!!.customView = item
            listOf(text, text2, img2)
        }
        val selected = ArrayList<Int>()
        tabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                selected.add(tab!!.position)
            }
            override fun onTabUnselected(tab: XTabLayout.Tab?) {}
            override fun onTabReselected(tab: XTabLayout.Tab?) {}
        })

        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()

        // The listener, set after setup, records only the change to tab 1.
        assertEquals(listOf(1), selected)
        val (text0, text20, img20) = texts[0]
        val (text1, text21, img21) = texts[1]
        // In the unselected tab 0, text shows while text2 and the image are hidden. In the
        // selected tab 1 it is the reverse, and only the selected tab's text is bold.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), listOf(text0.visibility, text20.visibility, img20.visibility))
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.VISIBLE), listOf(text1.visibility, text21.visibility, img21.visibility))
        assertEquals(listOf(Typeface.BOLD, Typeface.NORMAL), listOf((text1 as TextViewApp).typeface.style, (text0 as TextViewApp).typeface.style))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy text layout never breaks lines
    fun expandTextFoldsLongTextAndTheLabelTogglesIt() {
        val view = ExpandTextView(activity)
        val states = ArrayList<Boolean>()
        var viewClicks = 0
        view.setOnClickListener { viewClicks++ }
        view.setmButtonClickListener(object : ExpandTextView.OnButtonClickListener {
            override fun onButtonClick(isExpand: Boolean) {
                states.add(isExpand)
            }
        })
        // The fold is worked out from this 200 px width and two-line limit, both set before the
        // text arrives.
        view.initWidth(200)
        view.setMaxLines(2)
        val longText = "这个人很懒，什么都没留下。".repeat(20)
        view.setCloseText(longText)
        assertTrue(view.text.endsWith("... 展开") && view.text.length < longText.length)

        (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java).single().onClick(view)
        view.performClick()
        assertEquals(listOf(true), states)
        assertEquals(0, viewClicks)
        // Expanded, the full text is followed by the collapse label.
        assertEquals("$longText 收起", view.text.toString())

        // With no label tap before it, this click reaches the view's listener.
        view.performClick()
        assertEquals(1, viewClicks)
        // A text short enough to fit is shown as it is, with no label.
        view.setExpandText("短")
        assertEquals("短", view.text.toString())
    }

    private fun bean(title: String) = KindInfoBean().apply {
        this.title = title
        url = ""
    }
}
