/*
 * Robolectric tests of SendGiftDialogFragment, the gift panel opened from the gift button in room
 * 2001. Setup signs in 1001 with a stored profile balance of 500, seats user 1003 on wheatBit 1
 * and opens MainActivity. openRoom waits until the room has loaded and the server holds 1001's
 * room socket; openPanel then taps the gift button and waits for gift rows. Each tap first moves
 * the clock 1.1 s on, so every click lands outside the fast-tap window. Assertions read panel
 * rows, the server's giftRecords and backpack lists, user balances, seat counts and room rows.
 */
package beldavan.hzy.app.chatroom

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.custom.ChongzhiTipDialogFragment
import beldavan.hzy.app.custom.HuodongLingquDialogFragment
import beldavan.hzy.app.custom.SendGiftDialogFragment
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.google.gson.JsonObject
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.trtc.TRTCCloud
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserInfo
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
import java.time.Duration
import java.util.zip.DeflaterOutputStream

/** The gift panel of the voice room (its gift button), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ChatRoomGiftTest {

    /**
     * Same per-class counter as in ChatRoomActivityTest, used to move the clock a further hour for
     * each test.
     */
    companion object {
        private var started = 0
    }

    private val server = AppServer.shared()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun signIn() {
        // started is incremented before the multiply, so successive tests move the clock by 1, 2,
        // 3 hours and so on.
        SystemClock.sleep(3_600_000L * ++started)
        ChatRoomInstance.chatRoomId = 0
        TRTCCloud.destroySharedInstance()
        server.signIn(app, 1001)
        // The profile a sign-in stores: my diamonds, as the panel shows them.
        app.setUserInfo(PersonInfoBean().apply { goldBalance = 500.0 })
        // 晚风 (1003) sits on mic seat 1, beside the host 阿星 (1002).
        server.state.getAsJsonArray("roomSeats").add(JsonObject().apply {
            addProperty("chatRoomId", 2001); addProperty("wheatBit", 1); addProperty("userId", 1003)
        })
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main = AppRun.open(MainActivity::class.java).get()
    }

    @After
    fun closeScreens() = AppRun.closeAll()

    private fun openRoom(): ChatRoomActivity {
        ChatRoomActivity.newInstance(main, 2001, 0, 2)
        val controller = AppRun.open(ChatRoomActivity::class.java, shadowOf(main).nextStartedActivity)
        // All three must hold: the gift button is shown, ChatRoomInstance has this room, and the
        // server has 1001's socket for 2001.
        assertTrue(AppRun.waitFor { controller.get().findViewById<View>(R.id.liwu_img)?.isShown == true && ChatRoomInstance.chatRoomId == 2001 && server.hasRoomSocket(2001, 1001) })
        return controller.get()
    }

    /**
     * Sleeps 1.1 s of test time before every click, so consecutive panel taps are never within a
     * second of each other.
     */
    private fun tap(view: View) {
        SystemClock.sleep(1100)
        view.performClick()
    }

    /** Taps the gift button and waits for the panel's kinds and gifts. */
    private fun openPanel(activity: ChatRoomActivity): View {
        tap(activity.findViewById(R.id.liwu_img))
        var panel: SendGiftDialogFragment? = null
        assertTrue(AppRun.waitFor {
            // The panel is found by its class-name tag. The elvis turns a missing panel or list
            // into 0, so the wait keeps polling.
            panel = activity.supportFragmentManager.findFragmentByTag(SendGiftDialogFragment::class.java.name) as SendGiftDialogFragment?
            panel?.mView?.findViewById<RecyclerView>(R.id.recycler_view_gift)?.childCount ?: 0 > 0
        })
        return panel!!.mView
    }

    private fun item(panel: View, listId: Int, position: Int): View {
        val list = panel.findViewById<RecyclerView>(listId)
        // Waits for the row to exist, since rows appear only after a reload.
        assertTrue(AppRun.waitFor { list.childCount > position })
        return list.getChildAt(position)
    }

    private fun texts(panel: View, listId: Int, id: Int): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val list = panel.findViewById<RecyclerView>(listId)
        // Reads the TextView with the given id from each laid-out row only.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    private fun user(userId: Int) = server.users().first { it["userId"].asInt == userId }

    /**
     * The count of that gift in 1001's backpack, or 0 when the server has no record of it.
     */
    private fun backpack(giftId: Int) =
        server.list("backpack").firstOrNull { it["userId"].asInt == 1001 && it["giftId"].asInt == giftId }?.get("sumCount")?.asInt ?: 0

    /** A room line's text, once the list shows it. */
    private fun hasComment(activity: ChatRoomActivity, text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_comment)
        return (0 until list.childCount).any { AppRun.screenTexts(list.getChildAt(it)).joinToString("").contains(text) }
    }

    @Test
    fun sendARoseToEverySeatWithAllSelected() {
        // The rose's animation: an SVGA movie of 10 frames at 20 fps.
        val svga = File.createTempFile("rose", ".svga").apply {
            DeflaterOutputStream(outputStream()).use { it.write(byteArrayOf(0x12, 4, 0x18, 20, 0x20, 10)) }
        }
        // Gift 1's animation URL on the server is pointed at the temp file before the room loads,
        // so the send plays it from disk.
        server.list("gifts").first { it["giftId"].asInt == 1 }.addProperty("gifUrl", svga.toURI().toString())
        val activity = openRoom()
        val panel = openPanel(activity)
        assertEquals(listOf("礼物", "宝箱", "背包"), texts(panel, R.id.recycler_view_kind, R.id.text_item_gift_kind))
        assertEquals(listOf("玫瑰", "星星", "火箭"), texts(panel, R.id.recycler_view_gift, R.id.gift_name))
        assertEquals("500", panel.findViewById<TextView>(R.id.yue_tip_text).text.toString())
        assertEquals(listOf("0麦", "1麦"), texts(panel, R.id.recycler_view_person, R.id.maiwei_tip_text_person))

        // Select-all turns its own label into the cancel text and the confirm label into
        // send-to-selected-seats. Tapping num_text sets the count to 10.
        tap(panel.findViewById(R.id.quanxuan_tip_text))
        assertEquals("取消", panel.findViewById<TextView>(R.id.quanxuan_tip_text).text.toString())
        assertEquals("送给选择的麦位", panel.findViewById<TextView>(R.id.confirm_text).text.toString())
        tap(panel.findViewById(R.id.num_text))
        assertEquals("10", panel.findViewById<TextView>(R.id.num_text).text.toString())
        tap(panel.findViewById(R.id.confirm_text))
        // The rose's animation (its 10 frames) plays over the room, then goes.
        val anim = activity.findViewById<SVGAImageView>(R.id.gift_svga_img)
        assertTrue(AppRun.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Polls in 100 ms idles until the drawable holds the 10-frame movie and the view has
            // gone back to GONE.
            anim.getSVGADrawable()?.videoItem?.frames == 10 && anim.visibility == View.GONE
        })

        // There is one record per seat. Worked: 2 seats × 10 roses = 20 roses for 200 diamonds
        // (500 → 300), so a rose costs 10, and each receiver's pointsBalance reaches 10 × 10 =
        // 100.
        assertTrue(AppRun.waitFor { server.list("giftRecords").count { it["userId"].asInt == 1001 } == 2 })
        assertEquals(300.0, user(1001)["goldBalance"].asDouble, 0.0)
        assertEquals(100.0, user(1002)["pointsBalance"].asDouble, 0.0)
        assertEquals(100.0, user(1003)["pointsBalance"].asDouble, 0.0)
        // 晚风's seat counts the roses, also when the room was still loading after the first gift.
        val seats = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Child 0 of the seat list is wheatBit 1, so it shows 1003's total of 100.
        assertTrue(AppRun.waitFor { seats.getChildAt(0).findViewById<TextView>(R.id.gift_tip_text_room).text.toString() == "100" })
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().first()
        // Each send adds one type-16 entry to the room list, and FloatGiftMsgUtil ends up holding
        // the send to 1003.
        assertTrue(AppRun.waitFor { fragment.commentUtil!!.mListComment.count { (it as? JPushBean)?.pushType == 16 } == 2 })
        assertEquals("晚风", FloatGiftMsgUtil.chatInfo!!.toUserInfo.nickname)
        assertTrue(AppRun.waitFor { hasComment(activity, "送给晚风：玫瑰") })
        // The panel's balance follows my profile, reloaded after the payment.
        assertTrue(AppRun.waitFor { panel.findViewById<TextView>(R.id.yue_tip_text).text.toString() == "300" })
    }

    @Test
    fun sendFromTheBackpack() {
        val activity = openRoom()
        val panel = openPanel(activity)
        // Kind index 2 is the backpack, which holds three roses for 1001.
        tap(item(panel, R.id.recycler_view_kind, 2))
        assertTrue(AppRun.waitFor { texts(panel, R.id.recycler_view_gift, R.id.gift_name) == listOf("玫瑰x3") })
        tap(item(panel, R.id.recycler_view_person, 1))
        // gift_songchu sends the whole stack: roses go 3 → 0, diamonds stay at 500, and 1003 gains
        // 3 × 10 = 30 points.
        tap(item(panel, R.id.recycler_view_gift, 0).findViewById(R.id.gift_songchu))
        assertTrue(AppRun.waitFor { backpack(1) == 0 })
        assertEquals(500.0, user(1001)["goldBalance"].asDouble, 0.0)
        assertEquals(30.0, user(1003)["pointsBalance"].asDouble, 0.0)
        // 晚风's seat counts the gift's coins.
        val seats = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            seats.getChildAt(0).findViewById<TextView>(R.id.gift_tip_text_room).text.toString() == "30"
        })
        // With the stack used up, the panel shows its empty-backpack tip.
        assertTrue(AppRun.waitFor { panel.findViewById<View>(R.id.no_liwu_tip_text).isShown })
    }

    /** 阿星, the room's owner, takes userId off the mic (type 0) or puts them on (1). */
    private fun micControl(userId: Int, type: Int) = server.routeOf("microphoneControl")(
        AppServer.Call(mapOf("userId" to "$userId", "chatRoomId" to "2001", "type" to "$type"), JsonObject(), user(1002)))

    @Test
    fun seatsThatChangeWithThePanelOpenGetTheGift() {
        val activity = openRoom()
        val panel = openPanel(activity)
        // Seats change while the panel is open, and the person list follows: first down to one
        // row, then back to two.
        micControl(1003, 0)
        assertTrue(AppRun.waitFor { texts(panel, R.id.recycler_view_person, R.id.maiwei_tip_text_person) == listOf("0麦") })
        micControl(1004, 1)
        assertTrue(AppRun.waitFor { texts(panel, R.id.recycler_view_person, R.id.maiwei_tip_text_person) == listOf("0麦", "1麦") })
        tap(panel.findViewById(R.id.quanxuan_tip_text))
        tap(panel.findViewById(R.id.confirm_text))
        assertTrue(AppRun.waitFor { server.list("giftRecords").count { it["userId"].asInt == 1001 } == 2 })
        // Select-all sends to the seats listed at send time, host first, so the records go to 1002
        // and then 1004, and none to 1003.
        assertEquals(listOf(1002, 1004), server.list("giftRecords").filter { it["userId"].asInt == 1001 }.map { it["toUserId"].asInt })
    }

    @Test
    fun openTenBoxesShowsWhatTheyGaveAndFillsTheBackpack() {
        val activity = openRoom()
        val panel = openPanel(activity)
        // Kind index 1 is the box kind, which changes the confirm label; the count is set to 10
        // again.
        tap(item(panel, R.id.recycler_view_kind, 1))
        assertEquals("开宝箱", panel.findViewById<TextView>(R.id.confirm_text).text.toString())
        tap(panel.findViewById(R.id.num_text))
        tap(panel.findViewById(R.id.confirm_text))
        var shown: HuodongLingquDialogFragment? = null
        assertTrue(AppRun.waitFor {
            shown = activity.supportFragmentManager.findFragmentByTag(HuodongLingquDialogFragment::class.java.name) as HuodongLingquDialogFragment?
            shown?.mView != null
        })
        // Worked: ten boxes take 500 → 300, so 20 diamonds each. They gave 7 of gift 4 and 3
        // roses, and the backpack's roses go from 3 to 6.
        assertEquals("棒棒糖X7\n玫瑰X3", shown!!.mView.findViewById<TextView>(R.id.content_text).text.toString())
        assertEquals(300.0, user(1001)["goldBalance"].asDouble, 0.0)
        assertEquals(7, backpack(4))
        assertEquals(6, backpack(1))
        assertTrue(AppRun.waitFor { hasComment(activity, "小鹿从幸运宝箱开出 棒棒糖X7 玫瑰X3") })
        // 背包 shows what the box gave once the panel's reload of it has come; picked before that, it keeps
        // the old counts until it is picked again
        assertTrue(AppRun.waitFor {
            tap(item(panel, R.id.recycler_view_kind, 0))
            tap(item(panel, R.id.recycler_view_kind, 2))
            texts(panel, R.id.recycler_view_gift, R.id.gift_name) == listOf("玫瑰x6", "棒棒糖x7")
        })
    }

    @Test
    fun tooFewDiamondsOpensTheTopUpTip() {
        val activity = openRoom()
        val panel = openPanel(activity)
        // Gift index 2 sent to seat row 0 (the host) is refused for lack of diamonds.
        tap(item(panel, R.id.recycler_view_gift, 2))
        tap(item(panel, R.id.recycler_view_person, 0))
        tap(panel.findViewById(R.id.confirm_text))
        var tip: ChongzhiTipDialogFragment? = null
        assertTrue(AppRun.waitFor {
            tip = activity.supportFragmentManager.findFragmentByTag(ChongzhiTipDialogFragment::class.java.name) as ChongzhiTipDialogFragment?
            tip?.mView != null
        })
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        // Nothing is charged or recorded, and the panel closes. The top-up tip's confirm then
        // starts ViewPagerListActivity with tag 17.
        assertEquals(500.0, user(1001)["goldBalance"].asDouble, 0.0)
        assertTrue(server.list("giftRecords").none { it["userId"].asInt == 1001 })
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.findFragmentByTag(SendGiftDialogFragment::class.java.name) == null })
        tip!!.mView.findViewById<TextView>(R.id.confirm_text).performClick()
        val wallet = shadowOf(activity).nextStartedActivity
        assertEquals(ViewPagerListActivity::class.java.name, wallet.component!!.className)
        assertEquals(17, wallet.getIntExtra("tag", 0))
    }

    @Test
    fun notSignedInSendsNothing() {
        val activity = openRoom()
        val panel = openPanel(activity)
        // A seat is picked so the send is otherwise complete. With the token cleared, it gets the
        // sign-in toast, the panel closes, and nothing is charged or recorded.
        tap(item(panel, R.id.recycler_view_person, 0))
        app.setToken("")
        tap(panel.findViewById(R.id.confirm_text))
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.findFragmentByTag(SendGiftDialogFragment::class.java.name) == null })
        assertTrue(server.list("giftRecords").none { it["userId"].asInt == 1001 })
        assertEquals(500.0, user(1001)["goldBalance"].asDouble, 0.0)
    }
}
