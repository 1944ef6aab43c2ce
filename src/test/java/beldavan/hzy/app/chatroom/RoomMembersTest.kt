/*
 * Drives the voice-room member card and the room's hosts menu through the real screens under
 * Robolectric, against the shared local AppServer, whose JSON state each test seeds and then reads
 * back. A test seeds rows in server.state, signs in as one user id, opens ChatRoomActivity by way
 * of MainActivity, taps views, and then uses AppRun.waitFor until the server's lists and the shown
 * views agree. openRoom must come before any card or menu work, and openCardOfSeat also seats user
 * 1003 so the card has someone to show. reset and closeScreens stop one test's clock, room id,
 * audio engine and open screens from leaking into the next.
 */
package beldavan.hzy.app.chatroom

import android.Manifest
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.custom.SendGiftDialogFragment
import beldavan.hzy.app.mine.InputShouyibiliDialogFragment
import beldavan.hzy.app.mine.InputZuanshiDialogFragment
import beldavan.hzy.app.mine.JubaoActivity
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.trtc.TRTCCloud
import hzy.app.networklibrary.base.BaseDialogFragment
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
import java.io.File
import java.util.zip.DeflaterOutputStream

/** The member card, opened from a seat in the voice room, and what the viewer's role lets them do there. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class RoomMembersTest {

    /**
     * Kept in the companion because JUnit builds a new instance for each test, so the count of
     * tests run so far carries over from one test to the next.
     */
    companion object {
        private var started = 0
    }

    private val server = AppServer.shared()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // Moves the shadow clock one hour for the first test, two more hours for the second, three
        // more for the third and so on, so each test starts well past any time window left by the
        // one before.
        SystemClock.sleep(3_600_000L * ++started)
        // Cleared so that openRoom's wait on ChatRoomInstance.chatRoomId can only pass once this
        // test's room has set it.
        ChatRoomInstance.chatRoomId = 0
        // Drops the shared audio engine instance so each test's room starts from a new one.
        TRTCCloud.destroySharedInstance()
        // Granted up front so opening a room never waits on a runtime permission answer from the
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun closeScreens() = AppRun.closeAll()

    /** Signs in as userId, seats 晚风 (1003) on mic seat 1 of room 2002 (小鹿's), opens it, and taps that seat. */
    private fun openCardOfSeat(userId: Int): ChatRoomActivity {
        // The seat row goes in before the room opens, so the first seat list the room loads
        // already has user 1003 on seat 1.
        server.state.getAsJsonArray("roomSeats").add(JsonObject().apply {
            addProperty("chatRoomId", 2002); addProperty("wheatBit", 1); addProperty("userId", 1003)
        })
        // The matching member row is joined and not muted, which is the state the card's labels
        // and the later checks start from.
        server.state.getAsJsonArray("roomUsers").add(JsonObject().apply {
            addProperty("chatRoomId", 2002); addProperty("userId", 1003); addProperty("isJoin", 1); addProperty("isBlanking", 0)
        })
        val activity = openRoom(userId, 2002)
        // Seat 1 is the first child of the seat list, and tapping it opens the member card.
        activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        // cardView stays null until the card's dialog is up, so the wait keeps polling until the
        // card's window shows user 1003's nickname.
        assertTrue(AppRun.waitFor { AppRun.screenTexts(cardView(activity) ?: return@waitFor false).contains("晚风") })
        return activity
    }

    /** Signs in as userId and opens the room as a room list does, until its seats are shown. */
    private fun openRoom(userId: Int, chatRoomId: Int): ChatRoomActivity {
        // Signs in on the local server before any screen starts, so MainActivity and the room both
        // make their requests with this user's token.
        server.signIn(app, userId)
        val main = AppRun.open(MainActivity::class.java).get()
        // Starts the room the way a room list does; the intent it starts is then taken from
        // MainActivity's shadow and run through AppRun.
        ChatRoomActivity.newInstance(main, chatRoomId, 0, 4)
        val controller = AppRun.open(ChatRoomActivity::class.java, shadowOf(main).nextStartedActivity)
        val activity = controller.get()
        val seats = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The room counts as ready only when all 8 seats are bound, ChatRoomInstance holds this
        // room's id, and the server has a socket for this user in this room.
        assertTrue(AppRun.waitFor { seats.childCount == 8 && ChatRoomInstance.chatRoomId == chatRoomId && server.hasRoomSocket(chatRoomId, userId) })
        // Joining is its own server call, so the test waits for a member row with isJoin 1 before
        // any card action.
        assertTrue(AppRun.waitFor { server.list("roomUsers").any { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId && it["isJoin"].asInt == 1 } })
        return activity
    }

    /**
     * Waits until a dialog of type T is attached and has a built view, then returns the first one
     * with a view, which skips a dialog of the same type that is still being torn down. The test
     * fails if the wait gives up.
     */
    private inline fun <reified T : BaseDialogFragment> shown(activity: FragmentActivity): T {
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.filterIsInstance<T>().any { it.isAdded && it.mView != null } })
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().first { it.mView != null }
    }

    /** Taps past the fast-tap window. */
    private fun tap(view: View) {
        // The sleep moves the shadow clock, so no real time passes.
        SystemClock.sleep(1100)
        view.performClick()
    }

    /** Taps the card's action, confirms it, and waits until the card has closed. */
    private fun confirmOnCard(activity: ChatRoomActivity, actionId: Int) {
        tap(cardView(activity)!!.findViewById(actionId))
        // The card's action only opens a confirm dialog, and the server is called only after its
        // confirm button is tapped.
        tap(shown<AppTipDialogFragment>(activity).mView.findViewById(R.id.confirm_text))
        // The server checks that follow run only after the card has closed.
        assertTrue(AppRun.waitFor { card(activity) == null })
    }

    /**
     * Throws if the user has no member row in room 2002. A kicked member keeps the row, with
     * isJoin set to 0.
     */
    private fun member(userId: Int) = server.list("roomUsers").first { it["chatRoomId"].asInt == 2002 && it["userId"].asInt == userId }

    private fun seatedIn2002(userId: Int) = server.list("roomSeats").any { it["chatRoomId"].asInt == 2002 && it["userId"].asInt == userId }

    /**
     * Reads the room fragment's model for the first seat, where user 1003 was seated, rather than
     * the seat's view.
     */
    private fun shownSeat(activity: ChatRoomActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().first().mListRoom[0]

    private fun comments(activity: ChatRoomActivity): List<String> {
        // Runs 20 ms of queued main-thread work so that new comment rows are bound before the
        // children are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_comment)
        // Joins each row's texts into one string so a check can look for a whole notice, such as
        // the kick message.
        return (0 until list.childCount).map { AppRun.screenTexts(list.getChildAt(it)).joinToString("") }
    }

    private fun openMenuEntry(activity: ChatRoomActivity, id: Int) {
        // The first click opens the room's menu with no wait; tap then waits out the fast-tap
        // window before it picks the entry.
        activity.findViewById<View>(R.id.more_img).performClick()
        tap(activity.findViewById(id))
    }

    private fun rowsOf(list: RecyclerView): List<View> {
        // Uses the same 20 ms idle as comments, so rows reflect the latest adapter change before
        // they are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Null when the user has no host row for room 2002, which theOwnerRemovesAHost relies on.
     */
    private fun host(userId: Int) = server.list("roomHosts").firstOrNull { it["chatRoomId"].asInt == 2002 && it["userId"].asInt == userId }

    /** 阿星 hosts room 2002 at 15%, for 1.5 hours in which the room got 100 diamonds of gifts. */
    private fun seedHost() {
        // scale is the host's share as a fraction, so 0.15 is shown as 15%.
        server.state.getAsJsonArray("roomHosts").add(JsonObject().apply {
            addProperty("chatRoomId", 2002); addProperty("userId", 1002); addProperty("scale", 0.15)
        })
        // A single host period of 90 minutes, which the hosts list shows as 1小时30分钟0秒.
        server.state.getAsJsonArray("hostPeriods").add(JsonObject().apply {
            addProperty("chatRoomId", 2002); addProperty("userId", 1002)
            addProperty("beginTime", "2025-06-03 22:00:00"); addProperty("endTime", "2025-06-03 23:30:00")
        })
        // 100 diamonds of gifts fall inside that period. At scale 0.15 this gives the 15 points
        // that the hosts list shows as ¥1.5.
        server.state.getAsJsonArray("giftRecords").add(JsonObject().apply {
            addProperty("chatRoomId", 2002); addProperty("gold", 100); addProperty("addTime", "2025-06-03 22:30:00")
        })
    }

    /**
     * Looked up by the tag that equals the card's class name, so it is null when no card is shown.
     */
    private fun card(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(ChatRoomUserInfoDialogFragment::class.java.name) as ChatRoomUserInfoDialogFragment?

    private fun cardView(activity: FragmentActivity): View? = card(activity)?.dialog?.window?.decorView

    @Test
    fun aPlainMemberSeesTheCardWithoutTheActions() {
        // User 1002 is a plain member here, so only the card's plain parts are shown.
        val activity = openCardOfSeat(1002)
        val view = cardView(activity)!!
        assertFalse(view.findViewById<View>(R.id.guanli_tip_layout).isShown)
        assertTrue(view.findViewById<View>(R.id.ate_layout).isShown)
        // For this user the hosts entry is not visible in the room menu either.
        assertFalse(activity.findViewById<View>(R.id.zhuchi_list_text).visibility == View.VISIBLE)
    }

    @Test
    fun theOwnerKicksAMemberAndTheRoomSeesIt() {
        // User 1001 owns room 2002, so the card shows the management actions.
        val activity = openCardOfSeat(1001)
        confirmOnCard(activity, R.id.tichu_fangjian_layout)
        // The server keeps the kicked member's row with isJoin 0 and also removes 1003's seat row.
        assertEquals(0, member(1003)["isJoin"].asInt)
        assertFalse(seatedIn2002(1003))
        // The room learns of the kick from the server, so the emptied seat and the notice in the
        // comment list are both waited for.
        assertTrue(AppRun.waitFor { shownSeat(activity).isEmpty == 1 })
        assertTrue(AppRun.waitFor { comments(activity).any { it.contains("晚风被踢出房间") } })
    }

    @Test
    fun theOwnerTakesAMemberOffTheMicAndBackOn() {
        val activity = openCardOfSeat(1001)
        // While 1003 is seated, the label offers the take-off action. Once 1003 is off the mic,
        // the reopened card offers the put-on action instead.
        assertEquals("抱下麦", (cardView(activity)!!.findViewById<TextView>(R.id.shangmai_xiamai_text)).text.toString())
        confirmOnCard(activity, R.id.shangmai_xiamai_layout)
        assertFalse(seatedIn2002(1003))
        assertTrue(AppRun.waitFor { shownSeat(activity).isEmpty == 1 })
        // The card is reopened by calling openUserInfo directly, so the fast-tap window is waited
        // out first.
        SystemClock.sleep(1100)
        activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().first().openUserInfo(1003)
        assertTrue(AppRun.waitFor { cardView(activity)?.findViewById<TextView>(R.id.shangmai_xiamai_text)?.text?.toString() == "抱上麦" })
        confirmOnCard(activity, R.id.shangmai_xiamai_layout)
        assertTrue(seatedIn2002(1003))
        assertTrue(AppRun.waitFor { shownSeat(activity).isEmpty == 0 })
    }

    @Test
    fun theOwnerMutesASeatedMember() {
        val activity = openCardOfSeat(1001)
        assertEquals("闭麦", cardView(activity)!!.findViewById<TextView>(R.id.bimai_kaimai_text).text.toString())
        confirmOnCard(activity, R.id.bimai_kaimai_layout)
        // Muting sets isBlanking on the member row, and the seat model follows once the room has
        // refreshed.
        assertEquals(1, member(1003)["isBlanking"].asInt)
        assertTrue(AppRun.waitFor { shownSeat(activity).isBlanking == 1 })
    }

    @Test
    fun theOwnerBansAMemberFromChatAndLiftsIt() {
        val activity = openCardOfSeat(1001)
        confirmOnCard(activity, R.id.jinyan_layout)
        // The same card action toggles isBannedToPost between 1 and 0. While the member is banned,
        // the label reads 解禁.
        assertEquals(1, member(1003)["isBannedToPost"].asInt)
        SystemClock.sleep(1100)
        activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().first().openUserInfo(1003)
        assertTrue(AppRun.waitFor { cardView(activity)?.findViewById<TextView>(R.id.jinyan_text)?.text?.toString() == "解禁" })
        confirmOnCard(activity, R.id.jinyan_layout)
        assertEquals(0, member(1003)["isBannedToPost"].asInt)
    }

    @Test
    fun theOwnerBlocksAndUnblocksAMemberFromTheCardsMoreChoices() {
        val activity = openCardOfSeat(1001)
        // The blacklist action is in the card's more dialog, not on the card itself.
        tap(cardView(activity)!!.findViewById(R.id.more_img))
        val more = shown<ChatRoomUserInfoMoreDialogFragment>(activity)
        assertEquals("加入黑名单", more.mView.findViewById<TextView>(R.id.pingbi_text).text.toString())
        tap(more.mView.findViewById(R.id.pingbi_text))
        tap(shown<AppTipDialogFragment>(activity).mView.findViewById(R.id.confirm_text))
        // Confirming adds a blacklist row for 1003 in room 2002, and lifting the block removes it
        // again.
        assertTrue(AppRun.waitFor { server.list("roomBlacklist").any { it["chatRoomId"].asInt == 2002 && it["userId"].asInt == 1003 } })
        SystemClock.sleep(1100)
        activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().first().openUserInfo(1003)
        // The reopened card's inner UserInfoDialogFragment shows the block as isShield 1, which is
        // what flips the more dialog's label.
        assertTrue(AppRun.waitFor { card(activity)?.childFragmentManager?.fragments?.filterIsInstance<UserInfoDialogFragment>()?.firstOrNull()?.isShield == 1 })
        tap(cardView(activity)!!.findViewById(R.id.more_img))
        assertTrue(AppRun.waitFor { shown<ChatRoomUserInfoMoreDialogFragment>(activity).mView.findViewById<TextView>(R.id.pingbi_text).text.toString() == "解除黑名单" })
        tap(shown<ChatRoomUserInfoMoreDialogFragment>(activity).mView.findViewById(R.id.pingbi_text))
        tap(shown<AppTipDialogFragment>(activity).mView.findViewById(R.id.confirm_text))
        assertTrue(AppRun.waitFor { server.list("roomBlacklist").none { it["chatRoomId"].asInt == 2002 && it["userId"].asInt == 1003 } })
    }

    @Test
    fun aGiftFromTheCardGoesToThatMember() {
        // The rose's animation: an SVGA movie of 10 frames at 20 fps.
        val svga = File.createTempFile("rose", ".svga").apply {
            DeflaterOutputStream(outputStream()).use { it.write(byteArrayOf(0x12, 4, 0x18, 20, 0x20, 10)) }
        }
        // Points gift 1's animation at the temp file's file URI, so the animation is loaded from
        // disk.
        server.list("gifts").first { it["giftId"].asInt == 1 }.addProperty("gifUrl", svga.toURI().toString())
        val activity = openCardOfSeat(1002)
        tap(cardView(activity)!!.findViewById(R.id.songliwu_layout))
        val panel = shown<SendGiftDialogFragment>(activity)
        // The panel opened from the card is already aimed at the card's member.
        assertEquals("晚风", panel.mView.findViewById<TextView>(R.id.select_name_text).text.toString())
        // Opening the gift panel closes the card.
        assertTrue(AppRun.waitFor { card(activity) == null })
        // The gift list loads after the panel opens, so confirm is tapped only once rows exist.
        assertTrue(AppRun.waitFor { panel.mView.findViewById<RecyclerView>(R.id.recycler_view_gift).childCount > 0 })
        tap(panel.mView.findViewById(R.id.confirm_text))
        // The stored record links sender 1002 to receiver 1003.
        assertTrue(AppRun.waitFor { server.list("giftRecords").any { it["userId"].asInt == 1002 && it["toUserId"].asInt == 1003 } })
        // It plays over the room as a gift from the panel does.
        val anim = activity.findViewById<SVGAImageView>(R.id.gift_svga_img)
        // The frame count read from the drawable's video item shows that the temp file was parsed
        // and played.
        assertTrue(AppRun.waitFor { anim.getSVGADrawable()?.videoItem?.frames == 10 })
    }

    @Test
    fun aGiftPanelFromTheCardKeepsItsWordWhenTheRoomReloads() {
        val activity = openCardOfSeat(1002)
        tap(cardView(activity)!!.findViewById(R.id.songliwu_layout))
        val confirm = shown<SendGiftDialogFragment>(activity).mView.findViewById<TextView>(R.id.confirm_text)
        assertTrue(AppRun.waitFor { confirm.text.toString() == "赠送" })
        // The owner mutes 晚风: the room reloads with the same seats.
        server.routeOf("setMicrophone")(AppServer.Call(mapOf("userId" to "1003", "chatRoomId" to "2002"), JsonObject(), server.users().first { it["userId"].asInt == 1001 }))
        assertTrue(AppRun.waitFor { shownSeat(activity).isBlanking == 1 })
        // Read again after the reload, the panel's confirm label has not changed.
        assertEquals("赠送", confirm.text.toString())
    }

    @Test
    fun anOpenCardFollowsTheMembersChange() {
        val activity = openCardOfSeat(1001)
        // Muted from another device of the owner's: the room's push reloads the open card.
        server.routeOf("setMicrophone")(AppServer.Call(mapOf("userId" to "1003", "chatRoomId" to "2002"), JsonObject(), server.users().first { it["userId"].asInt == 1001 }))
        // The label changes to 开麦 without any tap on the card, only through the room's refresh.
        assertTrue(AppRun.waitFor { cardView(activity)?.findViewById<TextView>(R.id.bimai_kaimai_text)?.text?.toString() == "开麦" })
    }

    @Test
    fun reportFromTheCardOpensTheReportOfThatMember() {
        val activity = openCardOfSeat(1002)
        tap(cardView(activity)!!.findViewById(R.id.jubao_text))
        // Reporting starts JubaoActivity with the member's id passed as an int extra.
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(JubaoActivity::class.java.name, report.component!!.className)
        assertEquals(1003, report.getIntExtra("userId", 0))
    }

    @Test
    fun theOwnerSeesTheHostsEarningsTimeAndShare() {
        // The host rows must be seeded before the room opens so the hosts list loads them.
        seedHost()
        val activity = openRoom(1001, 2002)
        openMenuEntry(activity, R.id.zhuchi_list_text)
        val list = shown<ZhuchiListDialogFragment>(activity).mView.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.waitFor { rowsOf(list).size == 1 })
        // 15 points is 100 diamonds × 0.15, shown as ¥1.5, and the time shown is the 90-minute
        // period.
        assertEquals(listOf("阿星", "收益 ¥1.5(15积分)", "时长：1小时30分钟0秒"), listOf(R.id.name_text, R.id.shouyi_text, R.id.shichang_tip_text)
            .map { rowsOf(list)[0].findViewById<TextView>(it).text.toString() })
        assertEquals("15%", rowsOf(list)[0].findViewById<TextView>(R.id.fangjian_butie_text).text.toString())
    }

    @Test
    fun theOwnerSetsAHostsShareAndAWrongNumberIsRefused() {
        seedHost()
        val activity = openRoom(1001, 2002)
        openMenuEntry(activity, R.id.zhuchi_list_text)
        val list = shown<ZhuchiListDialogFragment>(activity).mView.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.waitFor { rowsOf(list).size == 1 })
        // Tapping the share percentage opens the share input dialog.
        tap(rowsOf(list)[0].findViewById(R.id.fangjian_butie_text))
        val input = shown<InputShouyibiliDialogFragment>(activity)
        input.mView.findViewById<EditText>(R.id.content_edit).setText("12.")
        tap(input.mView.findViewById(R.id.confirm_text))
        // The input "12." is refused with a toast, and the dialog stays open for another try.
        assertEquals("请输入正确的收益比例", ShadowToast.getTextOfLatestToast())
        input.mView.findViewById<EditText>(R.id.content_edit).setText("20")
        tap(input.mView.findViewById(R.id.confirm_text))
        // The entry "20" is stored as 0.2, so the typed percent is divided by 100, and the row
        // then reads 20%.
        assertTrue(AppRun.waitFor { host(1002)!!["scale"].asDouble == 0.2 })
        assertTrue(AppRun.waitFor { rowsOf(list)[0].findViewById<TextView>(R.id.fangjian_butie_text).text.toString() == "20%" })
    }

    @Test
    fun theOwnerRemovesAHost() {
        seedHost()
        val activity = openRoom(1001, 2002)
        openMenuEntry(activity, R.id.zhuchi_list_text)
        val list = shown<ZhuchiListDialogFragment>(activity).mView.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.waitFor { rowsOf(list).size == 1 })
        tap(rowsOf(list)[0].findViewById(R.id.yichu_text))
        tap(shown<AppTipDialogFragment>(activity).mView.findViewById(R.id.confirm_text))
        // Removal is complete only when the server row is gone and the list is empty.
        assertTrue(AppRun.waitFor { host(1002) == null && rowsOf(list).isEmpty() })
    }

    @Test
    fun theOwnerSearchesAUserAndMakesThemHost() {
        val activity = openRoom(1001, 2002)
        openMenuEntry(activity, R.id.zhuchi_list_text)
        // On the hosts list, the confirm button opens the add-host search.
        tap(shown<ZhuchiListDialogFragment>(activity).mView.findViewById(R.id.confirm_text))
        val add = shown<AddZhuchiListDialogFragment>(activity)
        add.mView.findViewById<EditText>(R.id.search_edit).setText("晚风")
        tap(add.mView.findViewById(R.id.search_text))
        val list = add.mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The nickname search must return exactly one row, and that row's first text must be the
        // nickname.
        assertTrue(AppRun.waitFor { rowsOf(list).map { AppRun.screenTexts(it).firstOrNull() } == listOf("晚风") })
        tap(rowsOf(list)[0].findViewById(R.id.guanzhu_yichu_tip_text))
        tap(shown<AppTipDialogFragment>(activity).mView.findViewById(R.id.confirm_text))
        // After confirming, the server holds a host row for 1003 and the row hides its add action.
        assertTrue(AppRun.waitFor { host(1003) != null && !rowsOf(list)[0].findViewById<View>(R.id.guanzhu_yichu_tip_text).isShown })
        // A host added this way starts at scale 0.1, that is 10%.
        assertEquals(0.1, host(1003)!!["scale"].asDouble, 0.0)
    }

    @Test
    fun givingDiamondsMovesThem() {
        val activity = openRoom(1001, 2002)
        // The diamond input is shown directly through newInstance(1003, null), without going
        // through a card.
        InputZuanshiDialogFragment.newInstance(1003, null).show(activity.supportFragmentManager, InputZuanshiDialogFragment::class.java.name)
        val input = shown<InputZuanshiDialogFragment>(activity)
        input.mView.findViewById<EditText>(R.id.content_edit).setText("120")
        tap(input.mView.findViewById(R.id.confirm_text))
        assertTrue(AppRun.waitFor { !input.isAdded })
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "成功" })
        // User 1001 ends with 380 and user 1003 with 120, so the 120 typed is taken from one
        // balance and added to the other.
        assertEquals(380.0, server.users().first { it["userId"].asInt == 1001 }["goldBalance"].asDouble, 0.0)
        assertEquals(120.0, server.users().first { it["userId"].asInt == 1003 }["goldBalance"].asDouble, 0.0)
    }

    @Test
    fun givingMoreDiamondsThanOneHasIsRefused() {
        val activity = openRoom(1002, 2002)
        InputZuanshiDialogFragment.newInstance(1003, null).show(activity.supportFragmentManager, InputZuanshiDialogFragment::class.java.name)
        val input = shown<InputZuanshiDialogFragment>(activity)
        input.mView.findViewById<EditText>(R.id.content_edit).setText("50")
        tap(input.mView.findViewById(R.id.confirm_text))
        // User 1002 holds 30 diamonds, so 50 is refused. The balance stays at 30 and the input
        // dialog stays open.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "钻石不足" })
        assertEquals(30.0, server.users().first { it["userId"].asInt == 1002 }["goldBalance"].asDouble, 0.0)
        assertTrue(input.isAdded)
    }

    @Test
    fun theStandInRefusesAMemberWithoutTheRole() {
        server.signIn(app, 1002)
        // Calls kickRoom over plain HTTP on the server's host and port, with 1002's token in the
        // header the app's client uses, so no screen is involved.
        val body = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url("http://${server.hostAndPort}/kickRoom?userId=1003&chatRoomId=2002")
            .header(hzy.app.networklibrary.base.HttpClient.TOKEY_KEY, server.users().first { it["userId"].asInt == 1002 }["token"].asString)
            .build()).execute().body()!!.string()
        // A user without the owner's rights gets the refusal text in the response body.
        assertTrue(body.contains("没有权限"))
    }
}
