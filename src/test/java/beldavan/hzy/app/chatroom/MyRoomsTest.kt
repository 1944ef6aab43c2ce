/*
 * Drives the app's real screens under Robolectric while reading and editing the JSON lists held by
 * AppServer.shared(), so each check compares what a list or detail page shows with the server rows
 * it came from. Before each test, user 1001 is signed in, audio recording is granted and
 * MainActivity is started. Screens are then reached by tapping through MainActivity, or through
 * open(), which replays the intent that ViewPagerActivity.newInstance records. tap() and touch()
 * run a click and then idle the main looper, so posted work lands before the next step;
 * AppRun.waitFor polls for anything slower. Every screen that was started is closed after each
 * test.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.chatroom.ChatRoomActivity
import beldavan.hzy.app.chatroom.ChatRoomListMineFragment
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.mine.CreateRoomMoreDialogFragment
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.util.AppUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MyRoomsTest {

    /**
     * shared() gives the instance whose "rooms", "roomHosts", "giftRecords" and other lists the
     * tests filter for expected values, and which some tests edit before a screen opens.
     */
    private val server = AppServer.shared()
    private lateinit var main: MainActivity

    @Before
    fun start() {
        // Signing in comes before MainActivity opens, so the app runs as user 1001, and every
        // expected list below filters server rows by that userId.
        server.signIn(RuntimeEnvironment.getApplication(), 1001)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main = AppRun.open(MainActivity::class.java).get()
    }

    private fun tap(view: View, click: () -> Unit = { view.performClick() }) {
        // lastClickTime is a static field of AppUtil, hence the null receiver below; it is reached
        // by reflection and made accessible before it is written.
        val lastClickTime = AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }
        // Half of Long.MIN_VALUE lies far in the past, yet a current time in milliseconds minus it
        // still fits in a Long, where subtracting Long.MIN_VALUE itself would overflow into a
        // negative gap.
        lastClickTime.setLong(null, Long.MIN_VALUE / 2)
        click()
        // Runs everything the click posted to the main thread, such as fragment transactions and
        // callbacks, before the next step reads views.
        shadowOf(Looper.getMainLooper()).idle()
        // Afterwards the field holds minus the fast-click window, one full window before clock
        // zero, so this tap does not count as a recent click against the next one.
        lastClickTime.setLong(null, -AppUtil.FAST_CLICK_WINDOW_MS)
    }

    /** Taps view with a touch where it shows on the screen, so whatever lies over it would take the touch. */
    private fun touch(view: View) = tap(view) {
        // getLocationInWindow, width and height only mean something once no layout is pending on
        // the root.
        assertTrue(AppRun.waitFor { !view.rootView.isLayoutRequested })
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // A down and an up at the view's centre go through the root's hit-testing, so a covering
        // view or dialog takes the touch instead. For example, a 100 by 40 view at (20, 300) is
        // touched at (70, 320).
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }

    /** Opens ViewPagerActivity as the app does, and returns the page it shows. */
    private fun open(tag: Int, objectId: Int = 0, userId: Int = 0): ViewPagerActivity {
        ViewPagerActivity.newInstance(main, tag, objectId, userId)
        // nextStartedActivity takes the recorded intent off the shadow's queue, so each started
        // activity can be read this way only once.
        val intent: Intent = shadowOf(main).nextStartedActivity
        return AppRun.open(ViewPagerActivity::class.java, intent).get()
    }

    /**
     * T is erased, so the cast is unchecked: a wrong index or type fails only where the caller
     * first uses the result as T.
     */
    private fun <T : Fragment> page(activity: ViewPagerActivity, index: Int = 0): T {
        @Suppress("UNCHECKED_CAST")
        val fragment = activity.supportFragmentManager.fragments[index] as T
        return fragment
    }

    private fun rows(root: View, id: Int): List<String> {
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        // measure(0, 0) passes UNSPECIFIED specs, and the 1080 by 20000 layout then lets the
        // RecyclerView bind every row that fits in 20000 pixels. childCount therefore counts all
        // shown rows, not only those on a phone-sized screen.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    /**
     * first throws NoSuchElementException when no room has that chatRoomId.
     */
    private fun roomName(id: Int) = server.list("rooms").first { it["chatRoomId"].asInt == id }["name"].asString

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @After
    fun closeScreens() = AppRun.closeAll()

    @Test
    fun createdRoomsShowAndOpen() {
        val tabs = main.findViewById<LinearLayout>(R.id.tab_layout)
        tap((0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "我的" })
        tap(main.findViewById(R.id.wodefangjian_text))
        val activity = AppRun.open(ViewPagerActivity::class.java, shadowOf(main).nextStartedActivity).get()
        val created = page<ChatRoomListMineFragment>(activity, 0)
        // Rooms without a userId give null here and drop out instead of throwing.
        val mine = server.list("rooms").filter { it["userId"]?.asInt == 1001 }
        // The row count reaching the number of rooms owned by 1001 shows that the list request has
        // been answered and bound.
        assertTrue(AppRun.waitFor { rows(created.mView, R.id.name_text_bot).size == mine.size })
        val personal = mine.first { it["chatRoomType"].asInt == 5 }
        assertEquals(roomName(personal["chatRoomId"].asInt), rows(created.mView, R.id.name_text_bot)[0])
        tap(created.mView.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0))
        // peekNextStartedActivity waits without consuming the intent, so the next line can still
        // take it.
        assertTrue(AppRun.waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        val room = shadowOf(activity).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, room.component!!.className)
    }

    @Test
    fun withoutRoomsCreateAsksForRealName() {
        // Deletes user 1001's rooms from the live server state, so the first page loads empty.
        server.state.getAsJsonArray("rooms").removeAll { it.asJsonObject["userId"]?.asInt == 1001 }
        val created = page<ChatRoomListMineFragment>(open(37), 0)
        // Both must hold before the tap: the empty-state scroll view is visible and confirm_text
        // carries the expected label.
        assertTrue(AppRun.waitFor { created.mView.findViewById<View>(R.id.nest_scroll_view).visibility == View.VISIBLE && text(created.mView, R.id.confirm_text) == "创建房间" })
        tap(created.mView.findViewById(R.id.confirm_text))
        // The chooser is found under its class name as tag; if it was never added, the cast of
        // null fails.
        val chooser = created.mContext.supportFragmentManager.findFragmentByTag(CreateRoomMoreDialogFragment::class.java.name) as CreateRoomMoreDialogFragment
        tap(chooser.mView.findViewById(R.id.geren_text))
        val tip = created.mContext.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        assertEquals("创建房间须先完成实名认证", text(tip.mView, R.id.content_text))
    }

    @Test
    fun hostedRoomsListWithShareAndOpenTheirDetail() {
        val activity = open(37)
        val hosted = page<ChatRoomListMineFragment>(activity, 1)
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 1
        val mine = server.list("roomHosts").filter { it["userId"].asInt == 1001 }
        assertTrue(AppRun.waitFor { rows(hosted.mView, R.id.name_text_bot).size == mine.size })
        assertEquals(mine.map { roomName(it["chatRoomId"].asInt) }, rows(hosted.mView, R.id.name_text_bot))
        // The column shows scale as a percentage. A scale of 0.1 becomes 10.0, passes through
        // formatPrice and is followed by a percent sign.
        assertEquals(mine.map { AppUtil.formatPrice(it["scale"].asDouble * 100) + "%" }, rows(hosted.mView, R.id.fangjian_butie_text))
        tap(hosted.mView.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById(R.id.fangjian_mingxi_text))
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(43, detail.getIntExtra("tag", 0))
        assertEquals(mine[0]["chatRoomId"].asInt, detail.getIntExtra("objectId", 0))
    }

    @Test
    fun followedRoomsPage() {
        val activity = open(37)
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 2
        val followed = page<ChatRoomListMineFragment>(activity, 2)
        val count = server.list("roomFollows").count { it["userId"].asInt == 1001 }
        // The first load must fill exactly ten rows, so this wait needs at least ten follows by
        // 1001 on the server.
        assertTrue(AppRun.waitFor { rows(followed.mView, R.id.name_text_bot).size == 10 })
        // autoLoadmore requests the next page, and the list must then grow to the full count read
        // above.
        followed.mView.findViewById<SmartRefreshLayout>(R.id.srl).autoLoadmore()
        assertTrue(AppRun.waitFor { rows(followed.mView, R.id.name_text_bot).size == count })
    }

    /** Picks the start date on the picker: a year before the records, the same month and day as today. */
    private fun pickStartYear(root: View, year: Int) {
        touch(root.findViewById(R.id.kaishiriqi_text))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val wheels = ArrayList<NumberPicker>()
        // Walks the dialog's view tree depth first and gathers NumberPickers in the order met;
        // wheels[0] is taken as the year wheel.
        fun find(v: View) { if (v is NumberPicker) wheels.add(v) else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) } }
        find(dialog.window!!.decorView)
        // NumberPicker.setValue does not notify listeners, so the listener is called directly with
        // the old value and the new year. The picker's own value is left unchanged.
        shadowOf(wheels[0]).onValueChangeListener.onValueChange(wheels[0], wheels[0].value, year)
        tap(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun roomIncomeRecordsForAPickedRange() {
        val activity = open(38, 2010)
        val detail = page<Fragment>(activity).view!!
        assertTrue(AppRun.waitFor { AppRun.screenTexts(detail).contains("暂无数据") })
        assertTrue(AppRun.screenTexts(detail).containsAll(listOf("房间明细", "查询")))
        pickStartYear(detail, 2024)
        touch(detail.findViewById(R.id.chaxun_text))
        val gifts = server.list("giftRecords").filter { it["chatRoomId"].asInt == 2010 }
        assertTrue(AppRun.waitFor { rows(detail, R.id.content_text).size == gifts.size })
        // Sorting the addTime strings sorts by time, because fixed-width "yyyy-MM-dd HH:mm:ss"
        // text orders the same way as the moments it names; the page must list the newest first.
        assertEquals(gifts.sortedByDescending { it["addTime"].asString }.map { it["msg"].asString }, rows(detail, R.id.content_text))
        // Flow sums gold over the range, and income is a tenth of it: records of 100 and 50 give
        // 150 and 15.
        val flow = gifts.sumOf { it["gold"].asDouble }
        assertTrue(text(detail, R.id.leiji_liushui_text).contains(AppUtil.formatPrice(flow) + "钻石"))
        assertTrue(text(detail, R.id.leijishouyi_text).contains(AppUtil.formatPrice(flow * 0.1) + "积分"))
    }

    @Test
    fun aRangeWithoutRecordsShowsNoneAndZeroTotals() {
        val detail = page<Fragment>(open(38, 2010)).view!!
        // The income text fills in only after the detail request is answered, so it serves as the
        // loaded signal.
        assertTrue(AppRun.waitFor { text(detail, R.id.leijishouyi_text).isNotEmpty() })
        assertEquals(emptyList<String>(), rows(detail, R.id.content_text))
        assertTrue(text(detail, R.id.leiji_liushui_text).contains(AppUtil.formatPrice(0.0) + "钻石"))
    }

    @Test
    fun aHostsIncomeDetail() {
        val detail = page<Fragment>(open(39, 2010, 1002)).view!!
        assertTrue(AppRun.waitFor { text(detail, R.id.leijishouyi_text).isNotEmpty() })
        pickStartYear(detail, 2024)
        tap(detail.findViewById(R.id.chaxun_text))
        val periods = server.list("hostPeriods").filter { it["chatRoomId"].asInt == 2010 && it["userId"].asInt == 1002 }
        assertTrue(AppRun.waitFor { rows(detail, R.id.time_tip_text_list).size == periods.size })
        assertTrue(AppRun.waitFor { text(detail, R.id.leiji_liushui_text).contains(AppUtil.formatPrice(100.0)) })
    }

    @Test
    fun roomSubsidyThisWeek() {
        // A 1000-gold gift dated now falls inside the current week, whatever day the test runs.
        server.state.getAsJsonArray("giftRecords").add(JsonObject().apply {
            addProperty("chatRoomId", 2010); addProperty("userId", 1002); addProperty("toUserId", 1001)
            addProperty("msg", "送出 火箭x1"); addProperty("gold", 1000.0)
            addProperty("addTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
        })
        val butie = page<Fragment>(open(40, 2010)).view!!
        assertTrue(AppRun.waitFor { text(butie, R.id.benzhou_liushui_text).contains("钻石") })
        assertTrue(text(butie, R.id.benzhou_liushui_text).contains(AppUtil.formatPrice(1000.0) + "钻石"))
        // The subsidy is 5 percent of the weekly flow, so 1000 gives formatPrice(50.0) followed by
        // its unit.
        assertTrue(text(butie, R.id.benzhoubutie_text).contains(AppUtil.formatPrice(1000.0 * 0.05) + "积分"))
    }
}
