/*
 * Runs the 我的 tab and the pages it reaches, as a user would, on top of a fresh MainActivity and
 * the shared AppServer. Before each test, three follow rows are seeded, user 1001 is signed in,
 * and the Robolectric clock jumps forward so no earlier tap is still inside the fast-tap window.
 * tap() moves the clock a second, clicks and then idles the main looper, so work the click posts
 * has run before the next assertion. next() replays the intent a screen just started, and dialog()
 * finds a dialog once it is initialised. Most checks compare text on screen with rows in the
 * server's JSON lists.
 */
package beldavan.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.chatroom.ChatRoomActivity
import beldavan.hzy.app.common.AppShareDialogFragment
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.faxian.WeichengnianbaohuActivity2
import beldavan.hzy.app.faxian.YuyinShipSupeiActivity
import beldavan.hzy.app.main.DazhaohuTipDialogFragment
import beldavan.hzy.app.main.VipDuihuanActivity
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.google.gson.JsonObject
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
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
import org.robolectric.shadows.ShadowToast

/** The 我的 tab and the pages it opens, as the app opens them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MineTest {

    /**
     * Tests write straight into this object's state (follows, blacklist, roomUsers, chatMessages,
     * users) to set up each case.
     */
    private val server = AppServer.shared()
    private val app = RuntimeEnvironment.getApplication()

    companion object {
        // Lives in the companion because JUnit makes a new test instance per test; the n-th test
        // in the process sleeps n days, so the clock only moves forward.
        private var started = 0
    }

    /**
     * Follows are added before signIn, so the profile and counts first loaded for 1001 already
     * include them.
     */
    @Before
    fun signIn() {
        // The fast-tap window lives as long as the process; each test is a fresh start of the app,
        // a day after the last.
        SystemClock.sleep(86_400_000L * ++started)
        // 1004 and 1005 follow me, and I follow 1005 back (the seed has no follows: the room's tests start from none)
        listOf(1004 to 1001, 1005 to 1001, 1001 to 1005).forEach { (userId, careId) ->
            server.state.getAsJsonArray("follows").add(JsonObject().apply {
                addProperty("userId", userId)
                addProperty("careId", careId)
            })
        }
        // Signs in as 1001; every test below acts as this user.
        server.signIn(app, 1001)
    }

    /**
     * get() yields the running activity, as in the other helpers here.
     */
    private fun startMain(): MainActivity = AppRun.open(MainActivity::class.java).get()

    /** A tap as the user makes it: after the fast-tap window of the one before. */
    private fun tap(view: View) {
        // Robolectric's SystemClock.sleep moves the fake clock forward without waiting, putting
        // this tap a second after the last.
        SystemClock.sleep(1_000)
        // performClick returns false when the view has no click listener, so tapping an unwired
        // view fails here.
        assertTrue(view.performClick())
        // Runs whatever the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * toString detaches from the view's live CharSequence so assertEquals compares plain strings.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun texts(activity: Activity) = AppRun.screenTexts(activity.window.decorView)

    private fun tab(main: MainActivity, title: String) {
        val tabs = main.findViewById<LinearLayout>(R.id.tab_layout)
        // first throws NoSuchElementException when no tab carries that title.
        tap((0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == title })
    }

    /** The 我的 tab, once my profile has come. */
    private fun openMeTab(main: MainActivity): View {
        tab(main, "我的")
        // The fragment is found by its title used as the fragment tag.
        val mine = main.supportFragmentManager.findFragmentByTag("我的") as MineFragment
        // The name field fills only when the profile request returns, which marks the tab as
        // loaded.
        assertTrue(AppRun.waitFor { mine.mView.findViewById<TextView>(R.id.name_text_mine).text == "小鹿" })
        return mine.mView
    }

    /** The activity the last tap started, running. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        // Consumes the intent the previous tap started; a second call would see the next one, not
        // this one.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        // Replaying the app's own intent keeps the extras it chose.
        return AppRun.open(T::class.java, intent).get()
    }

    private inline fun <reified T : BaseDialogFragment> dialog(activity: FragmentActivity): T {
        // The type is reified so `is T` can be checked at runtime; isInitRoot is required so mView
        // is ready to use.
        assertTrue(AppRun.waitFor { activity.supportFragmentManager.fragments.any { it is T && it.isInitRoot } })
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    /**
     * One string per attached row, its texts joined by spaces; rows not laid out are not included.
     */
    private fun rowTexts(list: RecyclerView) = (0 until list.childCount).map { AppRun.screenTexts(list.getChildAt(it)).joinToString(" ") }

    /** A user's profile, opened as the lists open it, once it has come. */
    private fun userProfile(from: MainActivity, userId: Int): UserInfoActivity {
        // newInstance starts the profile from `from` exactly as the lists do, and next() then
        // takes that intent.
        UserInfoActivity.newInstance(from, userId)
        val profile = next<UserInfoActivity>(from)
        // The profile is treated as loaded once it shows "ID:" followed by the user's recodeCode
        // from the server.
        val code = server.users().first { it["userId"].asInt == userId }["recodeCode"].asString
        assertTrue(AppRun.waitFor { texts(profile).contains("ID:$code") })
        return profile
    }

    /**
     * Depth-first search returning the first ViewPager in view order, or null when the tree has
     * none.
     */
    private fun pager(view: View): ViewPager? = when (view) {
        is ViewPager -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { pager(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * The chatMessages list may not exist in state until a message is added, so its absence counts
     * as empty.
     */
    private fun chatMessages() = if (server.state.has("chatMessages")) server.list("chatMessages") else emptyList()

    /**
     * A follow is directional: userId follows careId.
     */
    private fun follows(from: Int, to: Int) = server.list("follows").any { it["userId"].asInt == from && it["careId"].asInt == to }

    @After
    fun closeScreens() = AppRun.closeAll()

    @Test
    fun meTabShowsMyProfileBalancesAndCounts() {
        val me = openMeTab(startMain())
        // 1001's visible ID is 100100, the same code the invite link below ends with.
        assertEquals("ID：100100", text(me, R.id.id_text_mine))
        // Gold balance 500 and points 120 come from the signed-in user's record.
        assertEquals("500", text(me, R.id.zuanshi_num_tip_text))
        assertEquals("120", text(me, R.id.jifen_num_tip_text))
        // 1005, whom I follow back, is also a friend; 1005 viewed my profile
        assertEquals(listOf("2", "1", "1", "1"), listOf(R.id.fensi_num_tip_text, R.id.guanzhu_num_tip_text, R.id.haoyou_num_tip_text,
            R.id.shuikanguowo_num_tip_text).map { text(me, it) })
        // The points entry must be visible, not just present.
        assertTrue(me.findViewById<View>(R.id.jifen).isShown)
    }

    @Test
    fun fansFollowsFriendsAndVisitorsLists() {
        val main = startMain()
        val me = openMeTab(main)
        // From the rows seeded in signIn: 1004 and 1005 follow 1001 and 1001 follows 1005, so both
        // are fans, and 1005 alone is followed, a friend (mutual) and a visitor.
        val expected = mapOf(R.id.fensi_tip_layout to listOf("老周", "小雨"), R.id.guanzhu_tip_layout to listOf("小雨"),
            R.id.haoyou_tip_layout to listOf("小雨"), R.id.shuikanguowo_tip_layout to listOf("小雨"))
        expected.forEach { (entry, names) ->
            tap(me.findViewById(entry))
            // Each entry opens its own ViewPagerActivity, which next() checks and launches.
            val page = next<beldavan.hzy.app.common.ViewPagerActivity>(main)
            // The list fragments sit inside the pages' child managers; only the one built and
            // shown to the user is the page that tap chose.
            val list = page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<GuanzhuFensiListFragment>().first { it.isInitRoot && it.isUserVisible() }
            val recycler = list.mView.findViewById<RecyclerView>(R.id.recycler_view)
            // Rows load asynchronously, so the count is polled first.
            assertTrue(AppRun.waitFor { recycler.childCount == names.size })
            // The name is the first word of each row's joined text.
            assertEquals(names, rowTexts(recycler).map { it.substringBefore(" ") })
            if (entry == R.id.shuikanguowo_tip_layout) {
                // Rows in the visitor list carry a greeting button.
                assertEquals(View.VISIBLE, recycler.getChildAt(0).findViewById<View>(R.id.dazhaohu_tip_img_layout).visibility)
            }
        }
    }

    @Test
    fun aFanOpensTheirProfileWithItsTabs() {
        val main = startMain()
        tap(openMeTab(main).findViewById(R.id.fensi_tip_layout))
        val page = next<beldavan.hzy.app.common.ViewPagerActivity>(main)
        val recycler = page.findViewById<RecyclerView>(R.id.recycler_view)
        // Two fans, 1004 and 1005, as seeded.
        assertTrue(AppRun.waitFor { recycler.childCount == 2 })
        // The first fan row opens 1004's profile, whose ID is 100400.
        tap(recycler.getChildAt(0))
        val profile = next<UserInfoActivity>(page)
        assertTrue(AppRun.waitFor { texts(profile).contains("ID:100400") })
        val shown = texts(profile)
        // Name, the four tabs, a voice label, both level labels and the follow button are all
        // expected.
        assertTrue(shown.containsAll(listOf("老周", "资料", "动态", "礼物墙", "关系", "唱歌给你听", "财富等级", "魅力等级", "关注")))
        // looking at the profile counts as a visit
        assertTrue(server.list("visits").any { it["userId"].asInt == 1001 && it["viewedId"].asInt == 1004 })
    }

    @Test
    fun followAndUnfollowFromTheProfile() {
        val profile = userProfile(startMain(), 1004)
        val button = profile.findViewById<View>(R.id.guanzhu_text_layout)
        // The same button follows and then unfollows, based on the current state.
        tap(button)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "关注成功" })
        // The label switches to the followed text at once, matching the stored follow.
        assertEquals("已关注", text(profile.window.decorView, R.id.guanzhu_text))
        assertTrue(follows(1001, 1004))
        tap(button)
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "取消关注成功" })
        assertEquals("关注", text(profile.window.decorView, R.id.guanzhu_text))
        assertFalse(follows(1001, 1004))
    }

    @Test
    fun blacklistAndUnblacklistAfterConfirming() {
        val profile = userProfile(startMain(), 1004)
        val more = profile.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
        // The header's more button toggles the blacklist, with the question worded for the current
        // state.
        tap(more)
        val add = dialog<AppTipDialogFragment>(profile)
        assertEquals("确定加入黑名单吗？", text(add.mView, R.id.content_text))
        tap(add.mView.findViewById(R.id.confirm_text))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "加入黑名单成功" })
        // userId is the one blocking and blackId the one blocked.
        assertTrue(server.list("blacklist").any { it["userId"].asInt == 1001 && it["blackId"].asInt == 1004 })
        // A second tap now asks to remove instead of add.
        tap(more)
        val remove = dialog<AppTipDialogFragment>(profile)
        assertEquals("确定解除黑名单吗？", text(remove.mView, R.id.content_text))
        tap(remove.mView.findViewById(R.id.confirm_text))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "解除黑名单成功" })
        // Removing clears the only blacklist row.
        assertTrue(server.list("blacklist").isEmpty())
    }

    @Test
    fun cancellingTheBlacklistQuestionChangesNothing() {
        val profile = userProfile(startMain(), 1004)
        tap(profile.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg())
        // Cancel closes the dialog and sends nothing.
        tap(dialog<AppTipDialogFragment>(profile).mView.findViewById(R.id.cancel_text))
        assertTrue(AppRun.waitFor { profile.supportFragmentManager.fragments.none { it is AppTipDialogFragment } })
        assertTrue(server.list("blacklist").isEmpty())
    }

    @Test
    fun greetFromTheProfile() {
        val profile = userProfile(startMain(), 1005)
        // Greeting stores a chat message from 1001 to 1005.
        tap(profile.findViewById(R.id.dazhaohu_layout))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已向对方打招呼" })
        assertTrue(chatMessages().any { it["sendUserId"].asInt == 1001 && it["receiveUserId"].asInt == 1005 })
    }

    @Test
    fun greetingSomeoneWhoBlacklistedMeIsRefused() {
        // Here 1005 has blacklisted 1001, the reverse of the row the blacklist test writes.
        server.state.getAsJsonArray("blacklist").add(JsonObject().apply {
            addProperty("userId", 1005)
            addProperty("blackId", 1001)
        })
        val profile = userProfile(startMain(), 1005)
        tap(profile.findViewById(R.id.dazhaohu_layout))
        // The refusal comes back as a toast and no message is stored.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "对方已将你加入黑名单" })
        assertTrue(chatMessages().isEmpty())
    }

    @Test
    fun relationshipsTabShowsTheRelationsByKind() {
        val profile = userProfile(startMain(), 1004)
        val pager = profile.findViewById<ViewPager>(R.id.viewpager_user_info)
        // Page 3 is the relations tab; it builds its fragment only once selected.
        pager.currentItem = 3
        val guanxi = profile.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<GuanxiListFragment>().first()
        // The fragment may exist before it is initialised, so both isInitRoot and one row are
        // waited for.
        assertTrue(AppRun.waitFor { guanxi.isInitRoot && guanxi.mView.findViewById<RecyclerView>(R.id.recycler_view).childCount == 1 })
        // The row shows its relation kind, then its end date on a second line; the other list
        // holds the remaining kinds.
        assertEquals("CP 关系结束时间\n2025-12-31", rowTexts(guanxi.mView.findViewById(R.id.recycler_view)).single())
        assertEquals("闺蜜 关系结束时间\n2025-06-30", rowTexts(guanxi.mView.findViewById(R.id.recycler_view_qita)).single())
    }

    @Test
    fun wealthAndCharmLevels() {
        val main = startMain()
        tap(openMeTab(main).findViewById(R.id.juewei))
        val page = next<beldavan.hzy.app.common.ViewPagerActivity>(main)
        // Index 0 is wealth and index 1 charm, in the order the page adds them.
        val levels = page.supportFragmentManager.fragments.filterIsInstance<DengjiListFragment>()
        // wealth 150 (白银 from 100, 黄金 at 500), charm 20 (新星, 明星 at 300)
        assertTrue(AppRun.waitFor { text(levels[0].mView, R.id.dangqian_dengji_text) == "我的等级：白银" })
        // Shown as current value over the next level's threshold: 150 of 500.
        assertEquals("150/500", text(levels[0].mView, R.id.juewei_shengji_tip_text))
        // The level list has three rows.
        assertEquals(3, levels[0].mView.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // The pager is found by searching, as its id is not used here.
        pager(page.window.decorView)!!.currentItem = 1
        // The charm fragment initialises only when its page is shown, hence the isInitRoot wait.
        assertTrue(AppRun.waitFor { levels[1].isInitRoot && text(levels[1].mView, R.id.dangqian_dengji_text) == "我的等级：新星" })
        // Charm 20 of the 300 needed for the next level.
        assertEquals("20/300", text(levels[1].mView, R.id.juewei_shengji_tip_text))
    }

    @Test
    fun invitePageShowsMyInvitationsAndTheShareSheet() {
        val main = startMain()
        tap(openMeTab(main).findViewById(R.id.yaoqinghaoyou_layout))
        val page = next<beldavan.hzy.app.common.ViewPagerActivity>(main)
        // 1001 has invited one user.
        assertTrue(AppRun.waitFor { texts(page).contains("我的邀请 1 人") })
        // confirm_text opens the share sheet dialog.
        tap(page.findViewById(R.id.confirm_text))
        tap(dialog<AppShareDialogFragment>(page).mView.findViewById(R.id.weixin_text))
        val share = shadowOf(page).nextStartedActivity
        // The share is wrapped in a chooser; the text sent is the inner intent's EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The link carries 1001's own code, 100100.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("recodeCode=100100"))
    }

    @Test
    fun bindAnInviteCode() {
        val main = startMain()
        tap(openMeTab(main).findViewById(R.id.yaoqingma_text))
        val input = dialog<InputYaoqingmaDialogFragment>(main)
        // 100400 is 1004's code, as shown on that profile.
        input.mView.findViewById<EditTextApp>(R.id.content_edit).setText("100400")
        tap(input.mView.findViewById(R.id.confirm_text))
        // A valid code sets inviteUserId on the signed-in user's record to the code's owner.
        assertTrue(AppRun.waitFor { server.users().first { it["userId"].asInt == 1001 }["inviteUserId"]?.asInt == 1004 })
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "成功" })
    }

    @Test
    fun myOwnInviteCodeIsRefused() {
        val main = startMain()
        tap(openMeTab(main).findViewById(R.id.yaoqingma_text))
        val input = dialog<InputYaoqingmaDialogFragment>(main)
        // 100100 is 1001's own code.
        input.mView.findViewById<EditTextApp>(R.id.content_edit).setText("100100")
        tap(input.mView.findViewById(R.id.confirm_text))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "不能填写自己的邀请码" })
        // A refused code leaves no inviteUserId field at all.
        assertFalse(server.users().first { it["userId"].asInt == 1001 }.has("inviteUserId"))
    }

    /** Nothing in this part of the program opens About; it is started directly. */
    @Test
    fun aboutShowsTheVersionAndChecksForAnUpdate() {
        val about = AppRun.open(AboutUsActivity::class.java).get()
        // The version label is read without any tap.
        assertEquals("v1.0.0", text(about.window.decorView, R.id.banben_tip_text))
        tap(about.findViewById(R.id.banben_text))
        // With the seeded upgrade info the check reports no update.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" })
    }

    @Test
    fun aNewerVersionIsOffered() {
        // Raising versionCode to 2 in the seeded upgradeInfo is what turns the check into an
        // offer.
        server.state.getAsJsonObject("upgradeInfo").addProperty("versionCode", 2)
        val about = AppRun.open(AboutUsActivity::class.java).get()
        tap(about.findViewById(R.id.banben_text))
        val offer = dialog<AppTipDialogFragment>(about)
        assertEquals("发现新版本 v1.0.0", text(offer.mView, R.id.title_text))
        tap(offer.mView.findViewById(R.id.confirm_text))
        // Confirming the offer starts an activity whose data is the download URL.
        assertEquals("https://media-bucket.example/app/voice.apk", shadowOf(about).nextStartedActivity.dataString)
    }

    /** Nothing in this part of the program opens the VIP code page; it is started directly. */
    @Test
    fun vipCodePageRefusesAnEmptyCode() {
        val vip = AppRun.open(VipDuihuanActivity::class.java).get()
        // An empty code is refused with a toast and the page stays open.
        tap(vip.findViewById(R.id.confirm_text))
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast())
        assertFalse(vip.isFinishing)
    }

    @Test
    fun vipCodePageAcceptsALongCode() {
        val vip = AppRun.open(VipDuihuanActivity::class.java).get()
        // A code of eleven characters.
        vip.findViewById<EditTextApp>(R.id.duihuanma_edit).setText("VIP2024ABCD")
        // The membership type label appears as soon as the code is set, before any tap.
        assertTrue(vip.findViewById<View>(R.id.huiyuan_type_text).isShown)
        assertEquals("1个月全能会员", text(vip.window.decorView, R.id.huiyuan_type_text))
        tap(vip.findViewById(R.id.confirm_text))
        // tap() idles the looper, so the finish is visible without a wait.
        assertTrue(vip.isFinishing)
    }

    @Test
    fun whoGreetedMeIsOfferedAGreetingBack() {
        // Replaces chatMessages with one greeting from 1005 to 1001.
        server.state.add("chatMessages", com.google.gson.JsonArray().apply {
            add(JsonObject().apply {
                addProperty("sendUserId", 1005)
                addProperty("receiveUserId", 1001)
                addProperty("msgType", "1")
                addProperty("content", "你好")
            })
        })
        val main = startMain()
        // The greeting dialog appears on its own when MainActivity starts, with no tap.
        val tip = dialog<DazhaohuTipDialogFragment>(main)
        assertEquals("小雨 向你打了招呼", text(tip.mView, R.id.name_list_text))
        // Confirming greets back, storing a message from 1001 to 1005.
        tap(tip.mView.findViewById(R.id.confirm_text))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已向对方打招呼" })
        assertTrue(chatMessages().any { it["sendUserId"].asInt == 1001 && it["receiveUserId"].asInt == 1005 })
    }

    @Test
    fun aProfileShowsTheRoomTheUserIsInAndTheirGuild() {
        // 阿星 is in 深夜电台 now and leads 星光公会
        server.state.getAsJsonArray("roomUsers").add(JsonObject().apply {
            // Room 2001 with isJoin 1 and isBlanking 0 places 1002 in that room.
            addProperty("chatRoomId", 2001)
            addProperty("userId", 1002)
            addProperty("isJoin", 1)
            addProperty("isBlanking", 0)
        })
        // RECORD_AUDIO is granted before the room tile is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val profile = userProfile(startMain(), 1002)
        // Both the current room and the guild appear on 1002's profile.
        assertTrue(texts(profile).containsAll(listOf("深夜电台", "星光公会")))
        tap(profile.findViewById(R.id.chatroom_tip_layout))
        var room: Intent? = null
        // nextStartedActivity consumes the intent, so the lambda keeps it in room when it shows
        // up.
        assertTrue(AppRun.waitFor { shadowOf(profile).nextStartedActivity?.also { room = it } != null })
        assertEquals(ChatRoomActivity::class.java.name, room!!.component!!.className)
        // The room's id travels as the objectId extra.
        assertEquals(2001, room!!.getIntExtra("objectId", 0))
        tap(profile.findViewById(R.id.gonghui_tip_layout))
        // The guild tile opens the guild's page.
        val guild = next<beldavan.hzy.app.common.ViewPagerActivity>(profile)
        assertTrue(AppRun.waitFor { texts(guild).containsAll(listOf("星光公会", "一起唱歌聊天")) })
    }

    @Test
    fun theVoiceSignatureShowsAndPlays() {
        server.users().first { it["userId"].asInt == 1004 }
            .addProperty("voiceSignature", """{"voiceSign":"https://media-bucket.example/voice/1004.mp3","voiceSignDuration":5}""")
        val profile = userProfile(startMain(), 1004)
        // The voice row shows only because voiceSignature was set; that field holds a JSON string,
        // not a nested object.
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.yuyin_layout).visibility)
        // it plays once when the profile opens; a tap stops it and shows its length
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.yuyin_dongtai_img).visibility)
        // The tap stops the playing voice, hiding its animation while keeping its space.
        tap(profile.findViewById(R.id.yuyin_layout))
        assertEquals(View.INVISIBLE, profile.findViewById<View>(R.id.yuyin_dongtai_img).visibility)
        // The label shows voiceSignDuration, 5, followed by a seconds mark.
        assertEquals("5″", text(profile.window.decorView, R.id.yuyin_text))
    }

    @Test
    fun backOnTheMeTabMyProfileIsRefreshed() {
        val main = startMain()
        val me = openMeTab(main)
        // The balance changes on the server after the tab has loaded 500.
        server.users().first { it["userId"].asInt == 1001 }.addProperty("goldBalance", 800)
        // Leaving the tab and coming back triggers the refresh.
        tab(main, "首页")
        tab(main, "我的")
        // The same view now shows 800, so the tab refetched rather than building a new view.
        assertTrue(AppRun.waitFor { text(me, R.id.zuanshi_num_tip_text) == "800" })
    }

    @Test
    fun myGiftWallSumsTheGiftsIReceived() {
        val main = startMain()
        // The profile area of the tab opens 1001's own profile.
        tap(openMeTab(main).findViewById(R.id.user_info_layout))
        val profile = next<UserInfoActivity>(main)
        val ziliao = profile.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<UserInfoZiliaoFragment>().first()
        // The profile page's list of received gifts has three items.
        assertTrue(AppRun.waitFor { ziliao.isInitRoot && ziliao.mView.findViewById<RecyclerView>(R.id.recycler_view_liwu_shoudao).adapter!!.itemCount == 3 })
        // Page 2 is the gift wall.
        profile.findViewById<ViewPager>(R.id.viewpager_user_info).currentItem = 2
        val wall = profile.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ShoudaoLiwuListFragment>().first()
        // the wall's rows show once the profile around them has loaded too
        AppRun.waitFor { wall.isInitRoot && rowTexts(wall.mView.findViewById(R.id.recycler_view)) == listOf("玫瑰 x30", "棒棒糖 x5", "跑车 x1") }
        // Quantities are totalled per gift and listed in this order.
        assertEquals(listOf("玫瑰 x30", "棒棒糖 x5", "跑车 x1"), rowTexts(wall.mView.findViewById(R.id.recycler_view)))
    }

    @Test
    fun settingsOpenTheirPages() {
        val main = startMain()
        tap(openMeTab(main).findViewById(R.id.setting_text))
        val setting = next<SettingActivity>(main)
        // Each setting row is a child of root_layout.
        val rows = setting.findViewById<LinearLayout>(R.id.root_layout)
        listOf(AboutUsActivity::class.java, WeichengnianbaohuActivity2::class.java, VipDuihuanActivity::class.java,
            YuyinShipSupeiActivity::class.java).forEachIndexed { index, page ->
            tap(rows.getChildAt(index + 1))
            val intent = shadowOf(setting).nextStartedActivity
            assertEquals(page.name, intent.component!!.className)
            // Each page, launched from the intent the row started, stays open.
            assertFalse(AppRun.open(page, intent).get().isFinishing)
        }
    }
}
