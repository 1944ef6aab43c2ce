/*
 * Opens voice room 2001 as user 1001 holding 500 diamonds, then works its more menu and three game
 * dialogs. Each test checks both the screens and AppServer's JSON state: the user's balance,
 * gameRecords, backpack and the "xingji" game object. signIn() runs first; it advances the clock,
 * clears ChatRoomInstance.chatRoomId and the TRTC instance, signs in, seeds the local user info
 * and opens MainActivity. openRoom() returns once the room is shown, entered and connected to the
 * server socket, and openGame() and dialog() then reach each game dialog through its fragment tag.
 * The balance checks follow from the costs: ten wheel spins take 200, one castle draw 30, and two
 * hammers 20.
 */
package beldavan.hzy.app.chatroom

import android.Manifest
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.custom.ChongzhiTipDialogFragment
import beldavan.hzy.app.custom.HuodongLingquDialogFragment
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.google.gson.JsonObject
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.getYinxiaoPos
import hzy.app.networklibrary.util.setUserInfo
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The voice room's more menu and its games (lucky wheel, love castle, star travel), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class RoomGamesTest {

    companion object {
        /**
         * Counts tests across JUnit's per-test instances, so test n sleeps n hours; the second
         * sleeps 7,200,000 ms.
         */
        private var started = 0
    }

    private val server = AppServer.shared()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun signIn() {
        // Moves the clock past any fast-tap time or process-wide state left by the previous test.
        SystemClock.sleep(3_600_000L * ++started)
        ChatRoomInstance.chatRoomId = 0
        TRTCCloud.destroySharedInstance()
        server.signIn(app, 1001)
        // The local balance starts at 500, the same figure balance() later reads from the server
        // when nothing has been spent.
        app.setUserInfo(PersonInfoBean().apply { goldBalance = 500.0 })
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main = AppRun.open(MainActivity::class.java).get()
    }

    @After
    fun closeScreens() = AppRun.closeAll()

    private fun openRoom(): ChatRoomActivity {
        ChatRoomActivity.newInstance(main, 2001, 0, 2)
        val controller = AppRun.open(ChatRoomActivity::class.java, shadowOf(main).nextStartedActivity)
        // Three conditions must hold: the bottom bar is shown, ChatRoomInstance has switched to
        // 2001, and the server holds a socket for user 1001 in that room, so server pushes reach
        // the screen.
        assertTrue(AppRun.waitFor { controller.get().findViewById<View>(R.id.bot_more_img)?.isShown == true && ChatRoomInstance.chatRoomId == 2001 && server.hasRoomSocket(2001, 1001) })
        return controller.get()
    }

    private fun tap(view: View) {
        // 1100 ms pass on the clock before each click, past the app's fast-tap check.
        SystemClock.sleep(1100)
        view.performClick()
    }

    /** Taps a room entry once its switch has shown it, and waits for the game dialog. */
    private fun <T : BaseDialogFragment> openGame(activity: ChatRoomActivity, entryId: Int, game: Class<T>): View {
        // The entry must become visible first, which shows that the loaded game switch allows it.
        assertTrue(AppRun.waitFor { activity.findViewById<View>(entryId).visibility == View.VISIBLE })
        tap(activity.findViewById(entryId))
        return dialog(activity, game)
    }

    /**
     * The tag defaults to the class name; callers pass another tag when a dialog is added under a
     * different name.
     */
    private fun <T : BaseDialogFragment> dialog(activity: ChatRoomActivity, type: Class<T>, tag: String = type.name): View {
        var view: View? = null
        assertTrue(AppRun.waitFor {
            // T is erased to its bound, so this cast only checks for BaseDialogFragment, not for
            // the exact class.
            view = (activity.supportFragmentManager.findFragmentByTag(tag) as T?)?.mView
            view != null
        })
        return view!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Reads user 1001's goldBalance from the server's users, not from the app's local copy.
     */
    private fun balance() = server.users().first { it["userId"].asInt == 1001 }["goldBalance"].asDouble

    /**
     * Tests edit this live object directly to steer star travel, for example its planets, stakes
     * and roundEnd.
     */
    private fun xingji() = server.state.getAsJsonObject("games").getAsJsonObject("xingji")

    @Test
    fun moreMenuTogglesGiftEffectsAndRoomSound() {
        val activity = openRoom()
        tap(activity.findViewById(R.id.bot_more_img))
        val more = dialog(activity, ChatRoomBotMoreDialogFragment::class.java)
        // The more menu also holds the three game entries, and all three must be visible.
        assertTrue(AppRun.waitFor { listOf(R.id.guohui_leyuan_tip_img, R.id.xingji_chuanyue_tip_img, R.id.lianai_cb_tip_img).all { more.findViewById<View>(it).visibility == View.VISIBLE } })
        assertEquals("屏蔽礼物特效", text(more, R.id.liwu_texiao_text))
        tap(more.findViewById(R.id.liwu_texiao_text))
        assertEquals("开启礼物特效", text(more, R.id.liwu_texiao_text))
        // The effect setting is stored where getPingbiLiwuTip reads it back.
        assertTrue(getPingbiLiwuTip(app))
        tap(more.findViewById(R.id.shengyin_kaiqi_off_text))
        assertEquals("打开声音", text(more, R.id.shengyin_kaiqi_off_text))
        assertTrue(activity.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
        // Turning room sound off also mutes user 1002's remote audio in the shared TRTCCloud
        // instance.
        assertTrue(TRTCCloud.sharedInstance(app).isRemoteAudioMuted("1002"))
    }

    @Test
    fun pickAVoiceEffect() {
        val activity = openRoom()
        tap(activity.findViewById(R.id.bot_more_img))
        tap(dialog(activity, ChatRoomBotMoreDialogFragment::class.java).findViewById(R.id.yinxiao_setting_text))
        val list = dialog(activity, ChatRoomYinxiaoMoreDialogFragment::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        // More than two rows means the list is filled and child 1 exists.
        assertTrue(AppRun.waitFor { list.childCount > 2 })
        assertEquals("KTV", text(list.getChildAt(1), R.id.title_tip_text))
        tap(list.getChildAt(1))
        // Choice 1 is saved as position 1 and applied as the reverb type at the same index of
        // TXVoiceReverbType.values().
        assertEquals(1, getYinxiaoPos(app))
        assertEquals(TXAudioEffectManager.TXVoiceReverbType.values()[1], TRTCCloud.sharedInstance(app).audioEffectManager.voiceReverbType)
        assertTrue(AppRun.waitFor { list.getChildAt(1).findViewById<View>(R.id.title_tip_text).isSelected })
    }

    @Test
    fun anEntryWhoseSwitchIsOffStaysHidden() {
        server.state.getAsJsonObject("games").addProperty("showLianai", 0)
        val activity = openRoom()
        // Waiting for the other two entries first shows that the switches have arrived; only then
        // does GONE on the third prove its switch hid it.
        assertTrue(AppRun.waitFor { activity.findViewById<View>(R.id.guohui_leyuan_tip_img).visibility == View.VISIBLE && activity.findViewById<View>(R.id.xingji_chuanyue_tip_img).visibility == View.VISIBLE })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lianai_cb_tip_img).visibility)
    }

    @Test
    fun luckyWheelSpinsTenTimes() {
        val activity = openRoom()
        val wheel = openGame(activity, R.id.guohui_leyuan_tip_img, ChoujiangDialogFragment::class.java)
        assertTrue(AppRun.waitFor { text(wheel, R.id.choujiang_price_10) == "200钻石" })
        assertEquals("金龙", text(wheel, R.id.liwu_tip_text_cj_top))
        assertEquals("锁盘积分值：0/10000", text(wheel, R.id.suopan_jifen_tip_text))
        // Ten spins priced at 200 take the balance from 500 to 300.
        tap(wheel.findViewById(R.id.choujiang_img_10))
        // The wheel shows its result under the tag of HuodongLingquDialogFragment.
        val result = dialog(activity, ChoujiangResultDialogFragment::class.java, HuodongLingquDialogFragment::class.java.name)
        assertEquals(300.0, balance(), 0.0)
        // single() also requires that exactly one game record exists.
        val record = server.list("gameRecords").single()
        assertEquals(10, record["num"].asInt)
        val won = text(result, R.id.content_text).lines()
        // Each result line ends in "X" and a count, and the counts must add up to 10; lines ending
        // X3 and X7 would pass.
        assertEquals(10, won.sumOf { it.substringAfterLast("X").toInt() })
        // The backpack rows of 1001 with giftId above 300 must also total ten.
        assertEquals(10, server.list("backpack").filter { it["userId"].asInt == 1001 && it["giftId"].asInt > 300 }.sumOf { it["sumCount"].asInt })
        val banner = wheel.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
        // A lucky prize is announced (16) before the spin's prizes (17).
        assertTrue(AppRun.waitFor { banner.visibility == View.VISIBLE && banner.floatContentText.text.startsWith("小鹿通过转盘获得奖励：") })
    }

    @Test
    fun luckyWheelPrizeSlotsShowTheirImages() {
        val activity = openRoom()
        val slots = openGame(activity, R.id.guohui_leyuan_tip_img, ChoujiangDialogFragment::class.java).findViewById<RecyclerView>(R.id.recycler_view_gift)
        // More than four slots must be bound, and each must already have a drawable.
        assertTrue(AppRun.waitFor { slots.childCount > 4 && (0 until slots.childCount).all { slots.getChildAt(it).findViewById<ImageView>(R.id.img_gift).drawable != null } })
    }

    @Test
    fun luckyWheelRecordsListMyDrawAndRulesOpen() {
        val activity = openRoom()
        val wheel = openGame(activity, R.id.guohui_leyuan_tip_img, ChoujiangDialogFragment::class.java)
        tap(wheel.findViewById(R.id.choujiang_img_1))
        assertTrue(AppRun.waitFor { server.list("gameRecords").isNotEmpty() })
        // The prize name comes from the single record's first gift, so the expected line follows
        // whatever the server drew.
        val prize = server.list("gameRecords").single()["giftList"].asJsonArray[0].asJsonObject["name"].asString
        tap(wheel.findViewById(R.id.wochoudaode_text))
        val records = dialog(activity, ChoujiangJiluDialogFragment::class.java)
        // The null-safe calls treat a missing view or text as not yet loaded.
        assertTrue(AppRun.waitFor { records.findViewById<TextView>(R.id.content_text)?.text?.endsWith("  抽1次：${prize}X1") == true })
        assertEquals("我抽中的记录", text(records, R.id.jilu_title_text))
        // Closing first matters, because the rules use the same dialog class and tag, so dialog()
        // would otherwise find the records dialog again.
        tap(records.findViewById(R.id.close_img))
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.findFragmentByTag(ChoujiangJiluDialogFragment::class.java.name) == null })
        tap(wheel.findViewById(R.id.huodong_guize_text_cj))
        val rules = dialog(activity, ChoujiangJiluDialogFragment::class.java)
        assertTrue(AppRun.waitFor { rules.findViewById<TextView>(R.id.xieyi_text)?.text?.startsWith("活动规则：") == true })
        assertEquals("活动规则", text(rules, R.id.title_tip_text))
    }

    @Test
    fun tooFewDiamondsOpensTheTopUpTip() {
        val activity = openRoom()
        val wheel = openGame(activity, R.id.guohui_leyuan_tip_img, ChoujiangDialogFragment::class.java)
        // A hundred spins cost 2000, more than the 500 balance.
        assertTrue(AppRun.waitFor { text(wheel, R.id.choujiang_price_100) == "2000钻石" })
        tap(wheel.findViewById(R.id.choujiang_img_100))
        // The top-up tip and a toast appear, and nothing is charged or recorded.
        dialog(activity, ChongzhiTipDialogFragment::class.java)
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertEquals(500.0, balance(), 0.0)
        assertTrue(server.list("gameRecords").isEmpty())
    }

    @Test
    fun loveCastleDrawsOnceAndItsRecordsListTheDraw() {
        val activity = openRoom()
        val castle = openGame(activity, R.id.lianai_cb_tip_img, LianaiCbDialogFragment::class.java)
        tap(castle.findViewById(R.id.choujiang_img_1))
        val result = dialog(activity, LianaiResultDialogFragment::class.java)
        // One draw costs 30, taking 500 to 470.
        assertEquals(470.0, balance(), 0.0)
        assertTrue(text(result, R.id.content_text).endsWith("X1"))
        val banner = castle.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view)
        assertTrue(AppRun.waitFor { banner.visibility == View.VISIBLE })
        assertTrue(banner.floatContentText.text.startsWith("小鹿通过梦幻城堡获得奖励："))
        // The room shows the win over its screen too.
        assertTrue(AppRun.waitFor {
            // Besides the dialog's own banner, the room adds a FloatBaoxiangViewLayout to the
            // window manager, whose shadow lists the views added there.
            Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views.filterIsInstance<FloatBaoxiangViewLayout>()
                .any { it.floatContentText.text.contains("小鹿通过梦幻城堡获得奖励：") }
        })
        // A copy of the record under user 1002 makes the all-server list differ from the personal
        // one.
        server.state.getAsJsonArray("gameRecords").add(server.list("gameRecords").single().deepCopy().apply { addProperty("userId", 1002) })
        tap(castle.findViewById(R.id.gerenjilu_img))
        val mine = dialog(activity, LianaiJiluGerenDialogFragment::class.java)
        assertTrue(AppRun.waitFor { text(mine, R.id.content_text).contains("抽1次：") })
        // The personal list shows only 1001's single line.
        assertEquals(1, text(mine, R.id.content_text).lines().size)
        tap(castle.findViewById(R.id.quanfujilu_img))
        val all = dialog(activity, LianaiJiluQuanfuDialogFragment::class.java)
        // Both records are listed, with the later copy for 1002 first; each line's name is the
        // part before the double space.
        assertTrue(AppRun.waitFor { text(all, R.id.content_text).lines().map { it.substringBefore("  ") } == listOf("阿星", "小鹿") })
    }

    @Test
    fun starTravelBuyHammersAndStakeOnAPlanet() {
        val activity = openRoom()
        val travel = openGame(activity, R.id.xingji_chuanyue_tip_img, XingjiChuanyueDialogFragment::class.java)
        assertTrue(AppRun.waitFor { text(travel, R.id.beishu_num_text_huoxing) == "x8" })
        assertTrue(AppRun.waitFor { text(travel, R.id.time_tip_text_daojishi).startsWith("星际穿越结束时间 ") })
        assertTrue(AppRun.waitFor { text(travel, R.id.chuizi_num_tip_text) == "0" })

        tap(travel.findViewById(R.id.chuizi_num_tip_text_layout))
        val buy = dialog(activity, ChuanyueGoumaiDialogFragment::class.java)
        assertTrue(AppRun.waitFor { text(buy, R.id.price_tip_text) == "消耗钻石数：10" })
        // jia_img raises the amount to two, so the price doubles to 20.
        tap(buy.findViewById(R.id.jia_img))
        assertEquals("消耗钻石数：20", text(buy, R.id.price_tip_text))
        // The purchase reloads the planets too; the stake's reload is skipped while that one is out, so the stake waits for its new multiple.
        xingji().getAsJsonArray("planets")[3].asJsonObject.addProperty("multiple", 9)
        tap(buy.findViewById(R.id.confirm_text))
        // The purchase adds two hammers and reloads the planets with the new multiple of 9.
        assertTrue(AppRun.waitFor { text(travel, R.id.chuizi_num_tip_text) == "2" && text(travel, R.id.beishu_num_text_huoxing) == "x9" })
        // Two hammers at 10 each take 500 to 480.
        assertEquals(480.0, balance(), 0.0)

        tap(travel.findViewById(R.id.chuanyue_layout_huoxing_parent))
        val stake = dialog(activity, ChuanyueTouruDialogFragment::class.java)
        stake.findViewById<EditText>(R.id.content_edit).setText("2")
        tap(stake.findViewById(R.id.confirm_text))
        assertTrue(AppRun.waitFor { text(travel, R.id.touru_num_text_huoxing) == "2个" && text(travel, R.id.chuizi_num_tip_text) == "0" })
        // planets[3] is stored as stake type 4, one above its index.
        assertEquals(4, xingji().getAsJsonArray("stakes").single().asJsonObject["type"].asInt)

        tap(travel.findViewById(R.id.chaunyue_goumaijilu))
        val purchases = dialog(activity, GoumaiJiluDialogFragment::class.java)
        assertTrue(AppRun.waitFor { text(purchases, R.id.content_text).endsWith("  购买2个锤子，花费20钻石") })
        tap(travel.findViewById(R.id.wochoudaode_text))
        val stakes = dialog(activity, ChuanyueJiluDialogFragment::class.java)
        // The stake record ends with the amount staked and the undrawn state.
        assertTrue(AppRun.waitFor { text(stakes, R.id.content_text).endsWith("  火星投入2个锤子，未开奖") })
    }

    @Test
    fun starTravelRoundResultShowsThePanel() {
        val activity = openRoom()
        val travel = openGame(activity, R.id.xingji_chuanyue_tip_img, XingjiChuanyueDialogFragment::class.java)
        assertTrue(AppRun.waitFor { text(travel, R.id.time_tip_text_daojishi).startsWith("星际穿越结束时间 ") })
        // A stake of 1 on every planet: whichever is drawn, I win its multiple in hammers.
        (1..5).forEach { type ->
            xingji().getAsJsonArray("stakes").add(JsonObject().apply { addProperty("userId", 1001); addProperty("type", type); addProperty("num", 1) })
        }
        // roundEnd 1L lies long past, so the round counts as over at the next check, and the 1100
        // ms sleep gives the countdown a tick to notice.
        xingji().addProperty("roundEnd", 1L)
        SystemClock.sleep(1100)
        assertTrue(AppRun.waitFor { travel.findViewById<View>(R.id.content_root_layout_top).visibility == View.VISIBLE })
        val type = xingji().getAsJsonObject("lastResult")["drawLotteryPlanet"].asJsonArray[0].asInt
        // Types run from 1 to 5 and index the name list from 0, so type 4 gives the fourth name.
        assertEquals(listOf("金星", "木星", "水星", "火星", "土星")[type - 1] + "上发现大量宝藏", text(travel, R.id.chuanyue_jieguo_tip_text))
        // All five stakes belong to 1001, so exactly one player succeeds.
        assertEquals("本轮1人探险成功", text(travel, R.id.chuanyue_jieguo_tip_text_num))
        // The winnings are the stake of 1 times the drawn planet's multiple: type 4 pays 8
        // hammers, matching the x8 shown earlier for planets[3].
        assertEquals("恭喜获得${listOf(2, 3, 5, 8, 10)[type - 1]}个锤子", text(travel, R.id.chuanyue_jieguo_tip_text_chuizi))
    }
}
