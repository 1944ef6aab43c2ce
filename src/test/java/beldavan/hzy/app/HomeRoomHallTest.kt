/*
 * Robolectric tests of the home tab and the room hall shown by MainActivity, run against
 * AppServer.shared(). Expected lists are computed from the server's lists at assertion time, and
 * some tests edit server.state to imitate rooms opening or closing. start signs in user 1001,
 * grants audio recording and opens MainActivity before each test, and closeScreens closes every
 * screen afterwards. Tests reach screens through helpers: hallPage switches to the hall tab and a
 * category page, row finds a laid-out row by name, and assertEntered reads the next started
 * intent. tap clears AppUtil's fast-click record around every click, so consecutive taps in a test
 * are all handled.
 */
package beldavan.hzy.app

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import beldavan.hzy.app.chatroom.ChatRoomActivity
import beldavan.hzy.app.chatroom.ChatRoomListFragment
import beldavan.hzy.app.chatroom.ChatRoomTabFragment
import beldavan.hzy.app.common.SearchActivity
import beldavan.hzy.app.common.WebViewActivity
import beldavan.hzy.app.main.MainTabFragment
import beldavan.hzy.app.mine.GuanzhuFensiListFragment
import beldavan.hzy.app.mine.InputPasswordDialogFragment
import beldavan.hzy.app.mine.UserInfoActivity
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The fixed 360x640dp screen keeps the number of laid-out rows the same on every run, and names()
 * reads only those rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class HomeRoomHallTest {

    private val server = AppServer.shared()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        server.signIn(app, 1001)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The controller is kept so a test can drive the lifecycle itself, as
        // comingBackToHomeListsARoomOpenedMeanwhile does with pause and resume.
        controller = AppRun.open(MainActivity::class.java)
        activity = controller.get()
    }

    /** A tap as the user makes it, never taken for a repeat of an earlier tap (nor leaving one for later tests). */
    private fun tap(view: View) {
        // setLong(null, ...) below works only on a static field, so the record is shared by every
        // screen and every test in the process.
        val lastClickTime = AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }
        // Half of Long.MIN_VALUE puts the last click far in the past, and the halving keeps a
        // current time minus this value inside Long range.
        lastClickTime.setLong(null, Long.MIN_VALUE / 2)
        view.performClick()
        // If a later check measures the clock minus this field, any clock time of zero or more is
        // a full window past it, so the next tap, in this test or the next, is not taken for a
        // repeat.
        lastClickTime.setLong(null, -AppUtil.FAST_CLICK_WINDOW_MS)
    }

    private fun names(list: RecyclerView): List<String> {
        // childCount covers only the rows attached to the RecyclerView, so this is the on-screen
        // prefix of the list in screen order, not the adapter's whole contents.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name_text).text.toString() }
    }

    /**
     * Keeps the server's own order, and is the expected content of a category page whose whole
     * list fits in one page.
     */
    private fun roomNames(type: Int) = server.list("rooms").filter { it["chatRoomType"].asInt == type }.map { it["name"].asString }

    /**
     * first throws if no MainTabFragment is attached, which fails the test at once instead of
     * returning null.
     */
    private fun home() = activity.supportFragmentManager.fragments.first { it is MainTabFragment } as MainTabFragment

    /** The room hall tab, on the page of its category tab [type]. */
    private fun hallPage(type: Int): ChatRoomListFragment {
        // Child 1 of the bottom bar is the hall tab; it goes through tap so the click is not
        // dropped as a repeat.
        tap(activity.findViewById<LinearLayout>(R.id.tab_layout).getChildAt(1))
        val hall = activity.supportFragmentManager.fragments.first { it is ChatRoomTabFragment } as ChatRoomTabFragment
        // The tab index doubles as the category: indexes 1 to 5 match chatRoomType 1 to 5, and
        // index 0 is the tuijian page, which mixes types.
        hall.mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab_room).getTabAt(type)!!.select()
        val viewpager = hall.mView.findViewById<ViewPager>(R.id.viewpager_main_tab_room)
        val page = (viewpager.adapter as FragmentAdapter).getItem(type) as ChatRoomListFragment
        // waitFor reports whether the condition came true, so the assertion fails if the page
        // never loads.
        assertTrue(AppRun.waitFor { page.mList.isNotEmpty() })
        return page
    }

    private fun row(page: ChatRoomListFragment, name: String): View {
        val list = page.mView.findViewById<RecyclerView>(R.id.recycler_view)
        // Only a laid-out row can be tapped, so the search waits until the named row is attached,
        // not merely present in mList.
        assertTrue(AppRun.waitFor { names(list).contains(name) })
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name_text).text == name }
    }

    private fun assertEntered(chatRoomId: Int, entryType: Int, chatRoomType: Int) {
        var intent: Intent? = null
        // nextStartedActivity hands each intent out once, so it is kept in intent inside the poll;
        // reading it again would return the next intent or null.
        assertTrue(AppRun.waitFor { shadowOf(activity).nextStartedActivity?.also { intent = it } != null })
        assertEquals(ChatRoomActivity::class.java.name, intent!!.component!!.className)
        assertEquals(chatRoomId, intent!!.getIntExtra("objectId", 0))
        // The default is -1 because 0 is an expected entryType, and a missing extra must not pass
        // for it.
        assertEquals(entryType, intent!!.getIntExtra("entryType", -1))
        assertEquals(chatRoomType, intent!!.getIntExtra("chatRoomType", 0))
    }

    private fun passwordDialog(): InputPasswordDialogFragment {
        // The dialog is found by the tag equal to its class name, once it has been attached.
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.findFragmentByTag(InputPasswordDialogFragment::class.java.name) != null })
        return activity.supportFragmentManager.findFragmentByTag(InputPasswordDialogFragment::class.java.name) as InputPasswordDialogFragment
    }

    @After
    fun closeScreens() = AppRun.closeAll()

    @Test
    fun bannerLoadsAndATapOpensItsPage() {
        val banner = home().mView.findViewById<View>(R.id.layout_banner)
        assertTrue(AppRun.waitFor { banner.visibility == View.VISIBLE })
        val pager = (banner as android.view.ViewGroup).getChildAt(0) as ViewPager
        // ViewPager keeps neighbouring pages as children; the one whose left edge equals scrollX
        // is on screen, for example the first page when scrollX is 0.
        assertTrue(AppRun.waitFor { (0 until pager.childCount).any { pager.getChildAt(it).left == pager.scrollX } })
        tap((0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX })

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("https://h5.example.com/xinren", intent.getStringExtra("url"))
        // The started intent is opened for real to check that the page shows the banner's text.
        val page = AppRun.open(WebViewActivity::class.java, intent).get()
        assertTrue(AppRun.screenTexts(page.window.decorView).contains("新人活动"))
    }

    @Test
    fun hotRoomsAndTheRecommendAndPlanetTabsListRoomsFromTheServer() {
        val home = home()
        // Sorted by heatValue, highest first, which is the order the hot strip uses, unlike the
        // tuijian page.
        val hottest = server.list("rooms").sortedByDescending { it["heatValue"].asInt }.map { it["name"].asString }
        val strip = home.mView.findViewById<RecyclerView>(R.id.recycler_view_room)
        // The adapter holds 10 rooms while fewer rows fit on screen, so the shown names are
        // compared with the same number of top rooms, for example 4 shown rows against the 4
        // hottest.
        assertTrue(AppRun.waitFor { strip.adapter!!.itemCount == 10 })
        assertTrue(AppRun.waitFor { names(strip).isNotEmpty() })
        val shown = names(strip)
        assertEquals(hottest.take(shown.size), shown)
        assertTrue(home.mView.findViewById<View>(R.id.remen_room_layout).isShown)

        val viewpager = home.mView.findViewById<ViewPager>(R.id.viewpager_main_tab)
        val tuijian = (viewpager.adapter as FragmentAdapter).getItem(0) as ChatRoomListFragment
        assertTrue(AppRun.waitFor { tuijian.mList.size == 10 })
        // The tuijian page is the first 10 rooms in server order, not in heat order.
        assertEquals(server.list("rooms").take(10).map { it["name"].asString }, tuijian.mList.map { it.name })

        home.mView.findViewById<XTabLayout>(R.id.tab_layout_main_tab).getTabAt(1)!!.select()
        val xingqiu = (viewpager.adapter as FragmentAdapter).getItem(1) as ChatRoomListFragment
        assertTrue(AppRun.waitFor { xingqiu.mList.isNotEmpty() })
        // Category tab 1 of the home page lists exactly the rooms of chatRoomType 6.
        assertTrue(AppRun.waitFor { names(xingqiu.mView.findViewById(R.id.recycler_view)) == roomNames(6) })
    }

    @Test
    fun comingBackToHomeListsARoomOpenedMeanwhile() {
        val viewpager = home().mView.findViewById<ViewPager>(R.id.viewpager_main_tab)
        val tuijian = (viewpager.adapter as FragmentAdapter).getItem(0) as ChatRoomListFragment
        assertTrue(AppRun.waitFor { tuijian.mList.size == 10 })
        // a room opened on the server, first in its order
        server.state.add("rooms", JsonArray().apply {
            add(JsonParser.parseString("""{"chatRoomId": 2013, "name": "新开派对", "thirdId": "520013", "chatRoomType": 1,
                "chatRoomTypeName": "派对", "heatValue": 5, "password": "", "avatarList": []}"""))
            // The rebuilt array puts the new room first and then every old room, and adding it
            // under "rooms" replaces the old member, so the new room leads the server's order.
            addAll(server.state.getAsJsonArray("rooms"))
        })
        // Pausing and resuming stands for coming back to the home screen; the list is expected to
        // reload on resume.
        controller.pause().resume()
        assertTrue(AppRun.waitFor { tuijian.mList.firstOrNull()?.name == "新开派对" })
        // The whole first page shifts by one: the new room plus the first 9 of the old order.
        assertEquals(server.list("rooms").take(10).map { it["name"].asString }, tuijian.mList.map { it.name })
    }

    @Test
    fun roomHallCategoriesListTheirRoomsWithPagingAndPullToRefresh() {
        // Each category 1 to 5 holds all its rooms on its first page, so mList equals the full
        // filtered server list.
        for (type in 1..5) {
            assertEquals(roomNames(type), hallPage(type).mList.map { it.name })
        }

        val tuijian = hallPage(0)
        val srl = tuijian.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        assertEquals(10, tuijian.mList.size)
        assertTrue(srl.isEnableLoadmore())
        srl.autoLoadmore()
        // Load more adds the last 2 rooms, 10 + 2 = 12; a page shorter than 10 then turns load
        // more off, as checked next.
        assertTrue(AppRun.waitFor { tuijian.mList.size == 12 && !srl.isLoading })
        assertTrue(!srl.isEnableLoadmore())

        // The added room has chatRoomType 1 and goes to the end of the server list.
        server.state.getAsJsonArray("rooms").add(JsonParser.parseString(
            """{"chatRoomId": 2013, "name": "新开派对", "thirdId": "520013", "chatRoomType": 1, "chatRoomTypeName": "派对",
               "heatValue": 5, "password": "", "avatarList": []}"""))
        val paidui = hallPage(1)
        val refresh = paidui.mView.findViewById<SmartRefreshLayout>(R.id.srl)
        refresh.autoRefresh()
        // Category 1 had 4 rooms, so 5 after refresh shows that refresh replaces mList with the
        // new answer and does not append to it.
        assertTrue(AppRun.waitFor { paidui.mList.size == 5 && !refresh.isRefreshing })
        assertEquals(roomNames(1), paidui.mList.map { it.name })
    }

    @Test
    fun searchListsRoomsByNameOrNumber() {
        hallPage(0)
        val hall = activity.supportFragmentManager.fragments.first { it is ChatRoomTabFragment }
        // The search button on the hall tab starts SearchActivity, which is opened from the
        // started intent.
        tap(hall.requireView().findViewById(R.id.sousou_img_room_tab))
        val intent = shadowOf(activity).nextStartedActivity
        val search = AppRun.open(SearchActivity::class.java, intent).get()
        val edit = search.findViewById<EditTextApp>(R.id.search_edit_search)
        assertEquals("搜索房间名称或ID", edit.hint)
        // The room results show in the first fragment attached to SearchActivity.
        val results = search.supportFragmentManager.fragments.first() as ChatRoomListFragment

        edit.setText("派对")
        tap(search.findViewById(R.id.search_text_search))
        assertTrue(AppRun.waitFor { results.mList.isNotEmpty() })
        // A name query returns the same rooms as category 1, in server order.
        assertEquals(roomNames(1), results.mList.map { it.name })

        edit.setText("520001")
        tap(search.findViewById(R.id.search_text_search))
        // A query shaped like a room's thirdId value yields exactly one room.
        assertTrue(AppRun.waitFor { results.mList.size == 1 })
        assertTrue(AppRun.screenTexts(search.window.decorView).contains("深夜电台"))
    }

    @Test
    fun homeSearchFindsAUserWhoseRowOpensTheirProfile() {
        // The search on the home tab is reached through shaixuan_text; user results go to a
        // GuanzhuFensiListFragment.
        tap(home().mView.findViewById(R.id.shaixuan_text))
        val search = AppRun.open(SearchActivity::class.java, shadowOf(activity).nextStartedActivity).get()
        search.findViewById<EditTextApp>(R.id.search_edit_search).setText("100300")
        tap(search.findViewById(R.id.search_text_search))
        val users = search.supportFragmentManager.fragments.first { it is GuanzhuFensiListFragment }
        val list = users.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.waitFor { list.childCount == 1 })
        // The row shows the user's ID 100300, while the profile intent carries userId 1003, so the
        // two numbers differ.
        assertTrue(AppRun.screenTexts(list).containsAll(listOf("晚风", "ID:100300")))
        tap(list.getChildAt(0))
        val profile = shadowOf(search).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, profile.component!!.className)
        assertEquals(1003, profile.getIntExtra("userId", 0))
    }

    @Test
    fun tappingARoomWithoutPasswordEntersIt() {
        tap(row(hallPage(0), "深夜电台"))
        // Rows of the hall pages enter with entryType 0.
        assertEntered(2001, 0, 2)

        tap(activity.findViewById<LinearLayout>(R.id.tab_layout).getChildAt(0))
        val strip = home().mView.findViewById<RecyclerView>(R.id.recycler_view_room)
        assertTrue(AppRun.waitFor { strip.childCount > 0 })
        tap(strip.getChildAt(0))
        // The strip's first row is the hottest room, 2011 of type 6, and it enters with entryType
        // 3.
        assertEntered(2011, 3, 6)
    }

    @Test
    fun aRoomWithPasswordAsksForItAndTheRightOneEnters() {
        tap(row(hallPage(1), "午夜派对"))
        val dialog = passwordDialog()
        assertEquals("午夜派对", dialog.mView.findViewById<TextView>(R.id.name_text).text.toString())
        // Until a password is confirmed, no screen is started.
        assertNull(shadowOf(activity).nextStartedActivity)
        dialog.mView.findViewById<EditTextApp>(R.id.content_edit).setText("1234")
        tap(dialog.mView.findViewById(R.id.confirm_text))
        // The correct password enters with the same extras as a room that has no password.
        assertEntered(2004, 0, 1)
    }

    @Test
    fun aWrongPasswordIsRefused() {
        tap(row(hallPage(1), "午夜派对"))
        val dialog = passwordDialog()
        dialog.mView.findViewById<EditTextApp>(R.id.content_edit).setText("0000")
        tap(dialog.mView.findViewById(R.id.confirm_text))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" })
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aRoomWhosePasswordCannotBeCheckedIsNotEntered() {
        val room = row(hallPage(1), "午夜派对")
        // the room closes after the hall listed it
        server.state.getAsJsonArray("rooms").remove(server.list("rooms").first { it["name"].asString == "午夜派对" })
        // No password is typed: the tap alone ends in the toast, so the room is checked when it is
        // tapped.
        tap(room)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "房间不存在" })
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
