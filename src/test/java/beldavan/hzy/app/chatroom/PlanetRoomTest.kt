/*
 * Runs ChatRoomActivity for the planet rooms 2011 and 2012 under Robolectric and checks seats,
 * turns, host controls and mic requests against AppServer's JSON lists. freshStart() must run
 * before each test: it pushes the clock forward, clears ChatRoomInstance.chatRoomId and destroys
 * the shared TRTCCloud instance, because that state outlives one test. openRoom() then signs a
 * user in, starts the room from MainActivity's recorded intent, and returns only once three things
 * hold: the room is shown, the server marks the user joined, and the online count reads one. Other
 * users act through direct HTTP calls to the server under their own token, and the tests wait for
 * the room to react.
 */
package beldavan.hzy.app.chatroom

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.custom.SendGiftDialogFragment
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.tencent.trtc.TRTCCloud
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.HttpClient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The planet room (type 6, entryType 3), opened as the app opens it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class PlanetRoomTest {

    companion object {
        /**
         * Being static in the companion, it counts tests across the fresh instances JUnit makes
         * for each one. The clock therefore moves n hours before test n; the third test sleeps
         * 10,800,000 ms.
         */
        private var started = 0
    }

    private val server = AppServer.shared()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() {
        // The voice state and the fast-tap window live as long as the process; each test is a
        // fresh start of the app, an hour after the last.
        SystemClock.sleep(3_600_000L * ++started)
        // Zeroing the room id and dropping the TRTC instance undo what the previous test's room
        // left in process-wide state.
        ChatRoomInstance.chatRoomId = 0
        TRTCCloud.destroySharedInstance()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun closeScreens() = AppRun.closeAll()

    /** Signs userId in, opens the room as a room list does, and waits until it is shown and entered. */
    private fun openRoom(userId: Int, roomId: Int = 2011): ChatRoomActivity {
        // Sign-in must precede MainActivity so the room is entered as userId.
        server.signIn(app, userId)
        val main = AppRun.open(MainActivity::class.java).get()
        // The last argument asks for chatRoomType 6; the activity started here is only recorded
        // and is built on the next line.
        ChatRoomActivity.newInstance(main, roomId, 0, 6)
        val controller = AppRun.open(ChatRoomActivity::class.java, shadowOf(main).nextStartedActivity)
        val activity = controller.get()
        // The view is absent before inflation, so the null-safe call counts a missing view as not
        // shown.
        assertTrue(AppRun.waitFor { activity.findViewById<View>(R.id.user_info_layout_top_temp)?.isShown == true })
        // Entry is confirmed on the server side as a roomUsers row for this room and user with
        // isJoin 1.
        assertTrue(AppRun.waitFor { server.list("roomUsers").any { it["chatRoomId"].asInt == roomId && it["userId"].asInt == userId && it["isJoin"].asInt == 1 } })
        // The room reloads once I have entered (its push 1).
        assertTrue(AppRun.waitFor { text(activity.window.decorView, R.id.online_num_text) == "在线1" })
        return activity
    }

    /**
     * Reified T lets filterIsInstance pick the dialog by class without a tag. The wait ends when
     * the first fragment of that class has a shown view.
     */
    private inline fun <reified T : BaseDialogFragment> shown(activity: ChatRoomActivity): T {
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.mView?.isShown == true })
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    private fun texts(list: RecyclerView, id: Int): List<String> {
        // Idling 20 ms of main-looper time lets pending layout and binding finish before children
        // are read; only laid-out children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return (0 until list.childCount).map { text(list.getChildAt(it), id) }
    }

    private fun seat(activity: ChatRoomActivity, id: Int): View = activity.findViewById(id)

    /**
     * In these tests, a guest's grid index is two below its wheatBit: index 3 holds wheatBit 5 and
     * index 4 holds wheatBit 6.
     */
    private fun guest(activity: ChatRoomActivity, index: Int): View = activity.findViewById<GridLayout>(R.id.maiwei_layout).getChildAt(index)

    /**
     * The bond test edits this row before openRoom, so the room loads at turn 4.
     */
    private fun planet() = server.list("planetRooms").first { it["chatRoomId"].asInt == 2011 }

    /** Taps past the fast-tap window. */
    private fun tap(view: View) {
        // Letting 1100 ms pass on the clock before each click keeps the app's fast-tap check from
        // dropping consecutive taps.
        SystemClock.sleep(1100)
        view.performClick()
    }

    /** Opens the host's control panel. */
    private fun panel(activity: ChatRoomActivity): View {
        // Each call taps the control button again and returns the newly shown panel, so a second
        // call reflects changes made through the first.
        tap(activity.findViewById(R.id.kongzhi_text))
        return shown<XingqiuKongzhiInfoDialogFragment>(activity).mView
    }

    /**
     * Confirms whichever AppTipDialogFragment is found first.
     */
    private fun confirmTip(activity: ChatRoomActivity) = tap(shown<AppTipDialogFragment>(activity).mView.findViewById(R.id.confirm_text))

    @Test
    fun theRoomOpensWithItsSeatsAndTurn() {
        // User 1002 is the host of room 2011, so the control button is shown to them.
        val activity = openRoom(1002)
        assertEquals("恋爱星球一号", text(activity.window.decorView, R.id.name_text_top))
        assertEquals("第1步", text(activity.window.decorView, R.id.turn_text))
        assertEquals("阿星", text(seat(activity, R.id.fangzhu_layout), R.id.name_text_room))
        assertEquals("老周", text(seat(activity, R.id.laoban_layout), R.id.name_text_room))
        assertEquals("火爆值1314", text(seat(activity, R.id.laoban_layout), R.id.gift_tip_text_room))
        assertEquals(6, activity.findViewById<GridLayout>(R.id.maiwei_layout).childCount)
        assertEquals("小雨", text(guest(activity, 0), R.id.name_text_room))
        // Guest 1 is empty and shows its seat label instead of a name.
        assertEquals("2号麦", text(guest(activity, 1), R.id.name_text_room))
        assertTrue(activity.findViewById<View>(R.id.kongzhi_text).isShown)
    }

    @Test
    fun aNonHostTakesTheTappedSeatAndHasNoControlPanel() {
        val activity = openRoom(1001)
        assertFalse(activity.findViewById<View>(R.id.kongzhi_text).isShown)
        // A plain click suffices here, because the hour slept in freshStart already clears the
        // fast-tap window for this first click.
        activity.findViewById<ImageView>(R.id.more_img).performClick()
        assertFalse(activity.findViewById<View>(R.id.shangmai_moshi_text).isShown)
        // With wheatServingType as loaded, tapping an empty seat takes it at once.
        tap(guest(activity, 3))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "上麦成功" })
        // The taken seat is stored as wheatBit 5, two above the grid index.
        assertTrue(server.list("roomSeats").any { it["chatRoomId"].asInt == 2011 && it["userId"].asInt == 1001 && it["wheatBit"].asInt == 5 })
        assertTrue(AppRun.waitFor { text(guest(activity, 3), R.id.name_text_room) == "小鹿" })
        // The tap-to-join hint disappears from the taken seat but stays on an empty one.
        assertFalse(guest(activity, 3).findViewById<View>(R.id.dianji_shangmai_tip_text).isShown)
        assertTrue(guest(activity, 1).findViewById<View>(R.id.dianji_shangmai_tip_text).isShown)
    }

    @Test
    fun theSecondPlanetRoomTakesTheTappedSeatToo() {
        val activity = openRoom(1001, 2012)
        tap(guest(activity, 3))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "上麦成功" })
        assertTrue(AppRun.waitFor { text(guest(activity, 3), R.id.name_text_room) == "小鹿" })
    }

    @Test
    fun theGiftPanelNumbersTheSeats() {
        val activity = openRoom(1001)
        tap(activity.findViewById(R.id.liwu_img))
        val list = shown<SendGiftDialogFragment>(activity).mView.findViewById<RecyclerView>(R.id.recycler_view_person)
        // texts() idles 20 ms on each poll until the person list's seat labels match in this
        // order.
        assertTrue(AppRun.waitFor { texts(list, R.id.maiwei_tip_text_person) == listOf("主持", "1麦", "老板") })
    }

    @Test
    fun theBarAndMenusWorkAsInTheVoiceRoom() {
        val activity = openRoom(1001)
        tap(activity.findViewById(R.id.guanzhu_tip_text_layout))
        // Following from the top bar stores a follows row whose careId is the host, 1002.
        assertTrue(AppRun.waitFor { server.list("follows").any { it["userId"].asInt == 1001 && it["careId"].asInt == 1002 } })
        tap(activity.findViewById(R.id.shengyin_tip_img))
        assertEquals("麦克风已关闭", ShadowToast.getTextOfLatestToast())
        // Muting shows a toast and is also stored as isBlanking 1 on the user's roomUsers row.
        assertTrue(AppRun.waitFor { server.list("roomUsers").first { it["chatRoomId"].asInt == 2011 && it["userId"].asInt == 1001 }["isBlanking"].asInt == 1 })
        tap(activity.findViewById(R.id.yinyue_img))
        assertEquals("请先上麦", ShadowToast.getTextOfLatestToast())
        tap(activity.findViewById(R.id.shengyin_pingpi_tip_text))
        assertEquals("声音已关闭", ShadowToast.getTextOfLatestToast())
        tap(activity.findViewById(R.id.pingbi_liwu_tip_img))
        assertEquals("已屏蔽特效", ShadowToast.getTextOfLatestToast())
        tap(activity.findViewById(R.id.gonggao_text))
        // Each dialog is dismissed after it appears, so the next tap reaches the room again.
        shown<GonggaoTipDialogFragment>(activity).dismiss()
        tap(activity.findViewById(R.id.toutiao_input_text))
        shown<ToutiaoInputDialogFragment>(activity).dismiss()
        tap(activity.findViewById(R.id.bot_more_img))
        shown<ChatRoomBotMoreDialogFragment>(activity).dismiss()
        // The room's red packet, claimed once.
        tap(activity.findViewById(R.id.hongbao_img))
        // The red packet asks for confirmation first; the toast then reports what was claimed.
        confirmTip(activity)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "领取成功，获得20钻石" })
    }

    @Test
    fun aHeadlineFromAnotherRoomAsksBeforeLeaving() {
        val activity = openRoom(1001)
        // The headline for room 2002 is sent over HTTP as user 1003, so it reaches this room from
        // the server rather than from the screen.
        OkHttpClient().newCall(Request.Builder().url("http://${server.hostAndPort}/sendToutiaoMsg?chatRoomId=2002&content=快来交友房")
            .header(HttpClient.TOKEY_KEY, "token-1003").build()).execute().close()
        val toutiao = activity.findViewById<TextView>(R.id.toutiao_text)
        assertTrue(AppRun.waitFor { toutiao.text.toString() == "头条 晚风：快来交友房" })
        tap(toutiao)
        val ask = shown<AppTipDialogFragment>(activity)
        assertEquals("退出并加入", text(ask.mView, R.id.confirm_text))
        // Nothing may be started before the user confirms leaving.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        tap(ask.mView.findViewById(R.id.confirm_text))
        var next: android.content.Intent? = null
        // The intent taken off the queue is kept in next, since nextStartedActivity can be read
        // only once.
        assertTrue(AppRun.waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null })
        assertEquals(2002, next!!.getIntExtra("objectId", 0))
        // The other room is reopened with entryType 2, not as a planet room.
        assertEquals(2, next!!.getIntExtra("entryType", 0))
    }

    @Test
    fun theHostTogglesAndClearsTheHuobaozhi() {
        val activity = openRoom(1002)
        val laoban = seat(activity, R.id.laoban_layout)
        val toggle = panel(activity).findViewById<TextView>(R.id.maishang_liwu_more)
        assertEquals("火爆值关闭", toggle.text.toString())
        tap(toggle)
        // The toggle is stored on the planet row as isHideGiftGold 1, and laoban_layout's gift
        // text then hides.
        assertTrue(AppRun.waitFor { planet()["isHideGiftGold"].asInt == 1 })
        assertTrue(AppRun.waitFor { !laoban.findViewById<View>(R.id.gift_tip_text_room).isShown })
        // Reopening the panel shows the toggle's other label.
        val again = panel(activity)
        assertEquals("火爆值开启", text(again, R.id.maishang_liwu_more))
        tap(again.findViewById(R.id.maishang_liwu_more_qingkong))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "火爆值已清空" })
        // A seat without giftGoldSum counts as 0, so after clearing, every seat of room 2011 must
        // read zero.
        assertTrue(server.list("roomSeats").filter { it["chatRoomId"].asInt == 2011 }.all { (it["giftGoldSum"]?.asDouble ?: 0.0) == 0.0 })
    }

    @Test
    fun theHostAdvancesEndsAndExtendsTheGame() {
        val activity = openRoom(1002)
        // Advancing needs a confirmation tip before the turn moves.
        tap(panel(activity).findViewById(R.id.confirm_text_next))
        confirmTip(activity)
        assertTrue(AppRun.waitFor { text(activity.window.decorView, R.id.turn_text) == "第2步" })
        assertEquals(2, planet()["turn"].asInt)
        // Ending also asks for confirmation and puts the turn back to 1.
        tap(panel(activity).findViewById(R.id.confirm_text_jieshu))
        confirmTip(activity)
        assertTrue(AppRun.waitFor { text(activity.window.decorView, R.id.turn_text) == "第1步" })
        // Extending needs no tip and leaves turnSeconds at 360.
        tap(panel(activity).findViewById(R.id.confirm_text_yanchang))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已延时" })
        assertEquals(360, planet()["turnSeconds"].asInt)
    }

    @Test
    fun theHostApprovesAMicRequest() {
        // Set before the room loads, so a seat request waits for the host instead of taking the
        // seat.
        server.list("rooms").first { it["chatRoomId"].asInt == 2011 }.addProperty("wheatServingType", 1)
        val activity = openRoom(1002)
        // User 1003 asks for wheatBit 6; the host sees the request as a tip.
        OkHttpClient().newCall(Request.Builder().url("http://${server.hostAndPort}/shenqingShangmai?chatRoomId=2011&wheatBit=6")
            .header(HttpClient.TOKEY_KEY, "token-1003").build()).execute().close()
        val ask = shown<AppTipDialogFragment>(activity)
        assertEquals("晚风申请上麦", text(ask.mView, R.id.content_text))
        tap(ask.mView.findViewById(R.id.confirm_text))
        // Approval seats user 1003 at grid index 4, the wheatBit 6 seat, and removes the request.
        assertTrue(AppRun.waitFor { text(guest(activity, 4), R.id.name_text_room) == "晚风" })
        assertTrue(server.list("micRequests").isEmpty())
        assertEquals(6, server.list("roomSeats").first { it["chatRoomId"].asInt == 2011 && it["userId"].asInt == 1003 }["wheatBit"].asInt)
    }

    @Test
    fun theHostAgreesAndRefusesFromTheRequestList() {
        // Two requests for the same wheatBit 5 go straight into server state before the host opens
        // the room.
        for (userId in listOf(1001, 1003)) server.state.getAsJsonArray("micRequests").add(JsonObject().apply {
            addProperty("chatRoomId", 2011); addProperty("userId", userId); addProperty("wheatBit", 5)
        })
        val activity = openRoom(1002)
        activity.findViewById<ImageView>(R.id.more_img).performClick()
        tap(activity.findViewById(R.id.shenqing_list_text))
        val search = shown<SearchListDialogFragment>(activity).mView
        val list = search.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.waitFor { texts(list, R.id.name_text) == listOf("小鹿", "晚风") })
        // Searching by the displayed ID narrows the list to one row.
        search.findViewById<EditText>(R.id.search_edit).setText("100300")
        tap(search.findViewById(R.id.search_text))
        assertTrue(AppRun.waitFor { texts(list, R.id.id_text) == listOf("ID:100300") })
        // Agreeing seats that requester at wheatBit 5, which is grid index 3.
        tap(list.getChildAt(0).findViewById(R.id.tongyi_text))
        assertTrue(AppRun.waitFor { text(guest(activity, 3), R.id.name_text_room) == "晚风" })
        // Clearing the box reloads the full list, which now holds only the other request.
        search.findViewById<EditText>(R.id.search_edit).setText("")
        assertTrue(AppRun.waitFor { texts(list, R.id.name_text) == listOf("小鹿") })
        // Refusing the last request reports it in a toast and empties the list both on screen and
        // on the server.
        tap(list.getChildAt(0).findViewById(R.id.jujue_text))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已拒绝小鹿的上麦申请" })
        assertTrue(AppRun.waitFor { texts(list, R.id.name_text).isEmpty() })
        assertTrue(server.list("micRequests").isEmpty())
    }

    @Test
    fun theHostBondsTheBossWithAGuest() {
        // Starting at turn 4 turns the panel's next button into the bond action.
        planet().addProperty("turn", 4)
        val activity = openRoom(1002)
        val next = panel(activity).findViewById<TextView>(R.id.confirm_text_next)
        assertEquals("星动结缘", next.text.toString())
        tap(next)
        confirmTip(activity)
        val choice = shown<XingdongJieyuanDialogFragment>(activity).mView.findViewById<LinearLayout>(R.id.list_layout)
        assertEquals(1, choice.childCount)
        assertEquals("小雨", (choice.getChildAt(0) as TextView).text.toString())
        tap(choice.getChildAt(0))
        // The bond is stored as a relation from user 1004 to user 1005 named "CP".
        assertTrue(AppRun.waitFor { server.list("relations").any { it["userId"].asInt == 1004 && it["toUserId"].asInt == 1005 && it["name"].asString == "CP" } })
        // The bond's animation has run its heads in.
        val room = activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomXingqiuFragment>().first()
        // Each poll idles 100 ms so the animation can start; the field is set once it has.
        assertTrue(AppRun.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); room.mAnimatorJieyuanHeadLeft != null })
        assertEquals("CP", FloatJieyuanUtil.chatInfo!!.relationTypeName)
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_comment)
        // Joins all the texts of each comment row, so a message split over several TextViews can
        // still be matched.
        val rows = { (0 until list.childCount).map { AppRun.screenTexts(list.getChildAt(it)).joinToString("") } }
        // Printing rows() as the failure message shows what the list held when the wait gave up.
        assertTrue(rows().toString(), AppRun.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            rows().any { it.contains("小雨和老周达成CP关系7天") }
        })
    }

    @Test
    fun aRoomNotOfTypeSixReopensAsAVoiceRoom() {
        // Opened by hand, because openRoom would wait for planet-room views that never appear.
        server.signIn(app, 1001)
        val main = AppRun.open(MainActivity::class.java).get()
        // Room 2001 is requested with chatRoomType 6 even though the server does not have it as a
        // planet room.
        ChatRoomActivity.newInstance(main, 2001, 0, 6)
        val controller = AppRun.open(ChatRoomActivity::class.java, shadowOf(main).nextStartedActivity)
        var next: android.content.Intent? = null
        assertTrue(AppRun.waitFor { shadowOf(controller.get()).nextStartedActivity?.also { next = it } != null })
        assertEquals(2001, next!!.getIntExtra("objectId", 0))
        // The replacement is opened with entryType 4 and the room's own chatRoomType 2.
        assertEquals(4, next!!.getIntExtra("entryType", 0))
        assertEquals(2, next!!.getIntExtra("chatRoomType", 0))
    }
}
