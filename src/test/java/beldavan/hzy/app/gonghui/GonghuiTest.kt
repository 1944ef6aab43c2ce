/*
 * Drives the guild screens end to end under Robolectric. Each test signs a user into the shared
 * AppServer, launches real activities through AppRun and taps their views, then checks both the
 * text on screen and the server's JSON lists: guilds, guildRequests, guildMembers, rooms and
 * giftRecords. Most screens are one ViewPagerActivity picked by the int extra "tag", with
 * "objectId" and "userId" extras, so open() is the usual entry point. Every tap is preceded by
 * tick() so the click guard lets it through. Results that arrive asynchronously are polled with
 * AppRun.waitFor rather than asserted at once, and closeAll runs after each test.
 */
package beldavan.hzy.app.gonghui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.chatroom.ChatRoomActivity
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.google.gson.JsonObject
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The Robolectric runner runs the Android classes on the JVM, and shadowOf exposes what the app
 * started, toasted or was granted.
 */
@RunWith(RobolectricTestRunner::class)
class GonghuiTest {

    /**
     * One server object shared by every test; tests read its lists and append to its state
     * directly, so rows they seed are what the screens then load.
     */
    private val server = AppServer.shared()

    /**
     * objectId and otherUserId default to 0, and that 0 goes out as the extra unchanged.
     */
    private fun open(userId: Int, tag: Int, objectId: Int = 0, otherUserId: Int = 0): ViewPagerActivity {
        // Sign-in comes before the intent is built, so the screen loads as userId.
        server.signIn(RuntimeEnvironment.getApplication(), userId)
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity::class.java)
            .putExtra("tag", tag).putExtra("objectId", objectId).putExtra("userId", otherUserId)
        // get() yields the started activity, so callers can query its views at once.
        return AppRun.open(ViewPagerActivity::class.java, intent).get()
    }

    /** Clears the app's fast-click guard, so it takes the next tap. */
    private fun tick() = AppUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)

    /**
     * Flattens every text under the window's decor view; tests match against it with
     * contains/containsAll, so position on screen is ignored.
     */
    private fun texts(activity: Activity) = AppRun.screenTexts(activity.window.decorView)

    /**
     * A RecyclerView in a unit test has not been laid out, so it has no child rows until this pass
     * binds them.
     */
    private fun rows(list: RecyclerView): List<View> {
        // A fixed 1080 by 1920 exact size is enough to lay rows out; only rows that fit in that
        // height are returned, not every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Waits for the tip dialog, then taps its confirm button; callers use it after any tap that
     * asks "are you sure".
     */
    private fun confirmTip(activity: FragmentActivity) {
        // The dialog is looked up by its class name as the fragment tag; it appears only after the
        // transaction commits, hence the wait.
        AppRun.waitFor { activity.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        // The fragment can be added before its view exists, and requireView throws until then, so
        // this second wait is needed.
        AppRun.waitFor { dialog.view != null }
        dialog.requireView().findViewById<TextView>(R.id.confirm_text).also { tick() }.performClick()
    }

    /** Opens tag 26, follows the restart the tab does once it learns the user's guild, and shows 我的公会. */
    private fun openMyGuild(userId: Int): ViewPagerActivity {
        var activity = open(userId, 26)
        // A single page means the tab has not yet learned the user's guild; in that case the
        // screen is expected to finish and start itself again.
        if (activity.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter!!.count == 1) {
            assertTrue(AppRun.waitFor { activity.isFinishing })
            // nextStartedActivity removes the intent from the shadow's queue, so it can be read
            // only once.
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(26, next.getIntExtra("tag", 0))
            // The restarted intent is replayed so the test continues on the new activity, not the
            // finished one.
            activity = AppRun.open(ViewPagerActivity::class.java, next).get()
        }
        // Page 1 holds the guild; it is selected directly instead of by a swipe.
        activity.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).currentItem = 1
        return activity
    }

    /**
     * Shuts every screen the test opened, so none carries over into the next test.
     */
    @After
    fun closeScreens() = AppRun.closeAll()

    @Test
    fun withoutAGuildTheSquareAndCreateShow() {
        // User 1003 is expected to land on the square and the create tip, not on a guild.
        server.signIn(RuntimeEnvironment.getApplication(), 1003)
        val main = AppRun.open(MainActivity::class.java).get()
        val tabs = main.findViewById<LinearLayout>(R.id.tab_layout)
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "我的" }.also { tick() }.performClick()
        // Reaches the guild page from the 我的 tab, the way a user does, instead of building the
        // intent by hand.
        main.findViewById<TextView>(R.id.wodegonghui_text).also { tick() }.performClick()
        // Launches the exact intent MainActivity produced, so the extras under test are the app's
        // own.
        val activity = AppRun.open(ViewPagerActivity::class.java, shadowOf(main).nextStartedActivity).get()
        assertTrue(AppRun.waitFor { texts(activity).containsAll(listOf("公会广场", "创建")) })
        // Unlike openMyGuild, this screen must not restart itself when the user has no guild.
        assertFalse(activity.isFinishing)
        activity.findViewById<TextView>(R.id.gonghui_chuangjian_tip_text).also { tick() }.performClick()
        // Only the class of the started intent is checked; the create screen is not launched here.
        assertEquals(CreateGonghuiActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Types into a form row's input field, as a user does. */
    private fun type(activity: Activity, row: Int, text: String) = (activity.findViewById<LayoutTextWithContent>(row).getChildAt(1) as EditText).setText(text)

    @Test
    fun createAGuildWithNameIntroAndLogoThenTheTabShowsItAndTheEditor() {
        server.signIn(RuntimeEnvironment.getApplication(), 1003)
        // Storage permissions are granted first, so the header tap below starts the image picker
        // for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val create = AppRun.open(CreateGonghuiActivity::class.java).get()
        // The bank card row is expected to be visible on the create form.
        assertTrue(texts(create).contains("银行卡号"))
        type(create, R.id.gonghui_mingcheng_text, "月光公会")
        type(create, R.id.gonghui_jieshao_text, "夜里聊天")
        type(create, R.id.yinhangka_tip_text, "6222000011112222")
        // The tap starts an activity for a result; the test then plays the picker itself.
        create.findViewById<View>(R.id.header_icon_layout).also { tick() }.performClick()
        val pick = shadowOf(create).nextStartedActivityForResult
        // A three-byte temp .png acts as the chosen image; its content is never inspected.
        val logo = File.createTempFile("logo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Delivers RESULT_OK with the file Uri as if the user had picked it, so the form holds a
        // logo before submitting.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(logo)))
        create.findViewById<TextView>(R.id.confirm_text).also { tick() }.performClick()
        // The form closes only after the server call returns, so this polls instead of asserting
        // at once.
        assertTrue(AppRun.waitFor { create.isFinishing })
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast())
        // first throws NoSuchElementException if no guild belongs to 1003, which fails the test.
        val guild = server.list("guilds").first { it["userId"].asInt == 1003 }
        assertEquals("月光公会", guild["guildName"].asString)
        assertEquals("夜里聊天", guild["intro"].asString)
        assertEquals("6222000011112222", guild["bankCard"].asString)
        // The stored headIcon must be an http URL ending in .png, not the local file Uri passed to
        // the picker result.
        assertTrue(guild["headIcon"].asString.startsWith("http://") && guild["headIcon"].asString.endsWith(".png"))

        // Now that 1003 owns a guild, the tab is expected to show it along with the edit entry.
        val tab = openMyGuild(1003)
        assertTrue(AppRun.waitFor { texts(tab).contains("我的公会") && texts(tab).contains("编辑") })
        // Opened with no extras, the same screen now comes up as the editor with the saved name,
        // so the mode follows the signed-in user's guild.
        val editor = AppRun.open(CreateGonghuiActivity::class.java).get()
        assertTrue(AppRun.waitFor { editor.findViewById<TextView>(R.id.confirm_text).text == "编辑公会" })
        assertTrue(AppRun.waitFor { editor.findViewById<LayoutTextWithContent>(R.id.gonghui_mingcheng_text).getContentTextStr() == "月光公会" })
    }

    @Test
    fun aBannedGuildNameIsRefused() {
        server.signIn(RuntimeEnvironment.getApplication(), 1003)
        val create = AppRun.open(CreateGonghuiActivity::class.java).get()
        // Submitting an empty form is refused with the name prompt before any content check.
        create.findViewById<TextView>(R.id.confirm_text).also { tick() }.performClick()
        assertEquals("请输入公会名称", ShadowToast.getTextOfLatestToast())
        // setContentStr fills the row directly, as type() does by its EditText.
        create.findViewById<LayoutTextWithContent>(R.id.gonghui_mingcheng_text).setContentStr("赌博公会")
        create.findViewById<TextView>(R.id.confirm_text).also { tick() }.performClick()
        // A name that fails the content check gets its own toast, and the screen stays open.
        assertEquals("公会名称含违禁内容请重新输入", ShadowToast.getTextOfLatestToast())
        assertFalse(create.isFinishing)
        // Nothing is written to the server when the name is refused.
        assertTrue(server.list("guilds").none { it["userId"].asInt == 1003 })
    }

    @Test
    fun myGuildShowsHeaderRoomsAndARowEntersTheRoom() {
        // RECORD_AUDIO is granted before the row tap, which is expected to start ChatRoomActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = openMyGuild(1001)
        // Header fields, the leave button, the room count and the room name must all show for
        // member 1001.
        assertTrue(AppRun.waitFor { texts(activity).containsAll(listOf("星光公会", "公会ID：103001", "成员：2人", "阿星", "退出公会", "公会房间(1)", "深夜电台")) })
        val row = rows(activity.findViewById(R.id.recycler_view_fangjian)).first()
        row.also { tick() }.performClick()
        // peekNextStartedActivity does not consume the intent, so the next line can still take it.
        assertTrue(AppRun.waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        val room = shadowOf(activity).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, room.component!!.className)
    }

    @Test
    fun leavingTheGuildIsConfirmedAndCountedForTheLeader() {
        val activity = openMyGuild(1001)
        assertTrue(AppRun.waitFor { texts(activity).contains("退出公会") })
        // For a member, confirm_text is the leave button; the request needs a second confirmation
        // in the tip dialog.
        activity.findViewById<TextView>(R.id.confirm_text).also { tick() }.performClick()
        confirmTip(activity)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "退会申请已提交" })
        // Leaving only files a request of type "leave"; the membership itself stays until the
        // leader agrees.
        assertTrue(server.list("guildRequests").any { it["userId"].asInt == 1001 && it["type"].asString == "leave" })

        val leader = openMyGuild(1002)
        // Leader 1002 sees the leave-records tile with a pending count of 1.
        assertTrue(AppRun.waitFor { texts(leader).contains("退会记录") && texts(leader).contains("1") })
        // The leader has no leave button.
        assertEquals(View.GONE, leader.findViewById<TextView>(R.id.confirm_text).visibility)
        // Looked up again for each activity, because every opened screen has its own views.
        fun tile(activity: Activity) = rows(activity.findViewById(R.id.recycler_view_guanli)).first { it.findViewById<TextView>(R.id.guanli_tip_text).text == "退会记录" }
        tile(leader).also { tick() }.performClick()
        val records = AppRun.open(ViewPagerActivity::class.java, shadowOf(leader).nextStartedActivity).get()
        assertTrue(AppRun.waitFor { texts(records).contains("小鹿") })
        // Agreeing is also confirmed through the tip dialog before anything changes.
        rows(records.findViewById(R.id.recycler_view)).first().findViewById<View>(R.id.tongyi_text).also { tick() }.performClick()
        confirmTip(records)
        // Only after the leader agrees is 1001 removed from guildMembers.
        assertTrue(AppRun.waitFor { server.list("guildMembers").none { it["userId"].asInt == 1001 } })
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已同意" && texts(records).contains("已同意") })
        val again = openMyGuild(1002)
        // The member count drops from 2 to 1 once the request is agreed.
        assertTrue(AppRun.waitFor { texts(again).contains("成员：1人") })
        // With no pending request left, the tile's badge is hidden but keeps its space.
        assertEquals(View.INVISIBLE, tile(again).findViewById<View>(R.id.unread_num_text_guanli).visibility)
    }

    @Test
    fun memberTabsListRoomOwnersAndTheOthers() {
        // Tag 31 on guild 3001 first lists room owners (1) and leaves the other member off that
        // page.
        val activity = open(1002, 31, 3001, 1002)
        assertTrue(AppRun.waitFor { texts(activity).containsAll(listOf("房主(1)", "阿星")) })
        assertFalse(texts(activity).contains("小鹿"))
        // The second page lists the remaining member instead.
        activity.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).currentItem = 1
        assertTrue(AppRun.waitFor { texts(activity).containsAll(listOf("成员(1)", "小鹿")) })
    }

    @Test
    fun guildProfileListsMembersAndTheMemberListSearches() {
        // Tag 27 shows the guild's profile, intro and members to 1003, an outsider.
        val profile = open(1003, 27, 3001)
        assertTrue(AppRun.waitFor { texts(profile).containsAll(listOf("星光公会", "一起唱歌聊天", "小鹿", "阿星")) })

        val members = open(1003, 42, 3001, 1002)
        assertTrue(AppRun.waitFor { texts(members).containsAll(listOf("小鹿", "阿星")) })
        // The query is only applied when the search button is pressed, not while typing.
        members.findViewById<EditTextApp>(R.id.search_edit).setText("小鹿")
        members.findViewById<ImageButton>(R.id.search_imgbtn).also { tick() }.performClick()
        // After the search only the matching member remains.
        assertTrue(AppRun.waitFor { texts(members).contains("小鹿") && !texts(members).contains("阿星") })
    }

    @Test
    fun roomManagementClosesARoomAndApprovesAnApplication() {
        // Tag 36 for leader 1002 manages the guild's rooms: the first page lists its rooms, the
        // second page room applications.
        val activity = open(1002, 36, 3001)
        assertTrue(AppRun.waitFor { texts(activity).contains("深夜电台") })
        val lists = ArrayList<RecyclerView>()
        // Depth-first walk, so lists[0] is the first page's list and lists[1] the second's;
        // ViewPager keeps one neighbouring page built by default, so both exist.
        fun collect(v: View) { if (v is RecyclerView) lists.add(v) else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(activity.window.decorView)
        // Closing the first room is confirmed through the tip dialog.
        rows(lists[0]).first().findViewById<View>(R.id.guanbi_tip_text).also { tick() }.performClick()
        confirmTip(activity)
        // Closing room 2001 removes its guildId, detaching the room from the guild.
        assertTrue(AppRun.waitFor { server.list("rooms").first { it["chatRoomId"].asInt == 2001 }["guildId"] == null })

        // Switching pages makes the applications list load.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        assertTrue(AppRun.waitFor { rows(lists[1]).isNotEmpty() })
        rows(lists[1]).first().findViewById<View>(R.id.tongyi_text).also { tick() }.performClick()
        confirmTip(activity)
        // Agreeing to the application attaches room 2002 to guild 3001.
        assertTrue(AppRun.waitFor { server.list("rooms").first { it["chatRoomId"].asInt == 2002 }["guildId"]?.asInt == 3001 })
        // The row stays and shows its outcome instead of vanishing.
        assertTrue(AppRun.waitFor { rows(lists[1]).first().findViewById<TextView>(R.id.jieguo_tip_text).text == "已同意" })
    }

    @Test
    fun revenueIsComputedFromTheGiftsOfThePeriod() {
        // Gift rows are appended to server state before the screen opens, so its first fetch
        // includes them.
        val gifts = server.state.getAsJsonArray("giftRecords")
        val time = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // 100 gold to room 2002, stamped with the current time.
        gifts.add(JsonObject().apply { addProperty("chatRoomId", 2002); addProperty("toUserId", 1001); addProperty("gold", 100.0); addProperty("addTime", time.format(java.util.Date())) })
        // Day 1 of this month at 00:00, keeping the current seconds.
        val monthStart = java.util.Calendar.getInstance().apply { set(java.util.Calendar.DAY_OF_MONTH, 1); set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0) }
        // 40 gold to room 2001 at the start of the month.
        gifts.add(JsonObject().apply { addProperty("chatRoomId", 2001); addProperty("toUserId", 1003); addProperty("gold", 40.0); addProperty("addTime", time.format(monthStart.time)) })
        val activity = open(1002, 35, 3001)
        // The default period is expected to show 100 as total revenue, so the month-start gift is
        // outside it.
        assertTrue(AppRun.waitFor { activity.findViewById<TextView>(R.id.liwu_zongliushui_text).text.toString().startsWith("100") })
        // The guild's cut of that 100 is checked only by its leading "10".
        assertTrue(activity.findViewById<TextView>(R.id.liwu_gonghui_chouc_text).text.toString().startsWith("10"))
        assertTrue(texts(activity).containsAll(listOf("礼物总流水", "公会流水", "本月")))
        // The third tab of the period bar is tapped through its view, as a user would.
        activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout_tongji_liushui).getTabAt(2)!!.view.performClick()
        // In that period the guild revenue is expected to start with 40, the gift to room 2001.
        assertTrue(AppRun.waitFor { activity.findViewById<TextView>(R.id.gonghui_liushui_text).text.toString().startsWith("40") })
    }
}
