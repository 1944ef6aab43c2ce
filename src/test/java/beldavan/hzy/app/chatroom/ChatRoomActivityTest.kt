/*
 * Robolectric tests that open ChatRoomActivity the way a room list does, with
 * ChatRoomActivity.newInstance from MainActivity, and then check what the room shows and what
 * AppServer records. Before each test, signIn moves the clock on, clears ChatRoomInstance's room
 * and music fields and the shared TRTCCloud, signs in user 1001 and opens MainActivity. openRoom
 * then waits for the room's details, the entry row and the online count before a test goes on.
 * Tests feed room events through push, which wraps a payload in a code-200 envelope for
 * server.pushRoom. They read results from visible list rows, the fragment's commentUtil, toasts
 * and server lists such as roomUsers and follows, polling with AppRun.waitFor and short looper
 * idles because rows land on later frames.
 */
package beldavan.hzy.app.chatroom

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.google.gson.JsonObject
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.getPingbiRoomShengyinTip
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The voice room, opened as the app opens it: ChatRoomActivity.newInstance from a screen, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ChatRoomActivityTest {

    /**
     * Kept in the companion because JUnit makes a new instance for every test, so only a field
     * here can count the tests run in this class.
     */
    companion object {
        private var started = 0
    }

    private val server = AppServer.shared()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every newInstance call starts from this screen, so its shadow holds the intent that was
     * started.
     */
    private lateinit var main: MainActivity

    @Before
    fun signIn() {
        // The voice state and the fast-tap window live as long as the process; each test is a
        // fresh start of the app, an hour after the last.
        SystemClock.sleep(3_600_000L * ++started)
        // Clears process-wide room and music state that an earlier test may have set
        // (muteAndOpenMyMicrophone sets the music fields); the missing-room test expects
        // chatRoomId still to be 0 after its failed load.
        ChatRoomInstance.chatRoomId = 0
        ChatRoomInstance.currentMusicId = 0
        ChatRoomInstance.currentMusicInfo = null
        // Drops the shared TRTC instance so that mute state set on it in an earlier test does not
        // carry into this one.
        TRTCCloud.destroySharedInstance()
        // User 1001 is the viewer in room 2001, whose host is 1002: the name on the host seat and
        // the sender used in chatMessage.
        server.signIn(app, 1001)
        // Granted before any room opens so the microphone tests can mute and unmute local audio.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main = AppRun.open(MainActivity::class.java).get()
    }

    @After
    fun closeScreens() = AppRun.closeAll()

    /** Opens the room as a room list does, and waits until its details are shown and it is entered. */
    private fun openRoom(roomId: Int = 2001, chatRoomType: Int = 2): ActivityController<ChatRoomActivity> {
        // This only records the start on main; Robolectric does not launch it, so the intent is
        // taken from main's shadow and opened through AppRun.
        ChatRoomActivity.newInstance(main, roomId, 0, chatRoomType)
        val controller = AppRun.open(ChatRoomActivity::class.java, shadowOf(main).nextStartedActivity)
        // The waits run in order: first the top details, then my own entry row. A wait that gives
        // up fails the test through assertTrue.
        assertTrue(AppRun.waitFor { controller.get().findViewById<View>(R.id.user_info_layout_top_temp)?.isShown == true })
        assertTrue(AppRun.waitFor { hasComment(controller.get(), "小鹿 进入房间") })
        // The room reloads once I have entered (its push 1).
        assertTrue(AppRun.waitFor { text(controller.get(), R.id.online_num_text) == "在线1" })
        // Returns the controller rather than the activity so tests can drive newIntent and
        // pause/stop/destroy.
        return controller
    }

    /**
     * Throws NoSuchElementException if the activity holds no ChatRoomFragment yet.
     */
    private fun fragment(activity: ChatRoomActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().first()

    /** The rows of a message list as they read on screen. */
    private fun comments(activity: ChatRoomActivity, listId: Int = R.id.recycler_view_comment): List<String> {
        // A list lays out its new rows on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // A missing list gives an empty result, so hasComment is false and waitFor keeps polling.
        // Only rows laid out on screen (childCount) are read, not the whole adapter.
        val list = activity.findViewById<RecyclerView>(listId) ?: return emptyList()
        return (0 until list.childCount).map { AppRun.screenTexts(list.getChildAt(it)).joinToString("") }
    }

    /**
     * Substring match over each row's joined texts, so a sender and a message read as one string;
     * sender 阿星 with content 大家晚上好 matches "阿星大家晚上好".
     */
    private fun hasComment(activity: ChatRoomActivity, text: String, listId: Int = R.id.recycler_view_comment) =
        comments(activity, listId).any { it.contains(text) }

    private fun text(activity: ChatRoomActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Every push carries code 200 and an empty msg, with the event under data.
     */
    private fun push(chatRoomId: Int, data: JsonObject) {
        server.pushRoom(chatRoomId, JsonObject().apply {
            addProperty("code", 200)
            addProperty("msg", "")
            add("data", data)
        })
    }

    /**
     * Builds a pushType 3 chat line from user 1002. pushTypeAll defaults to 0, and callers may
     * overwrite fields with apply, as the broadcast test does.
     */
    private fun chatMessage(content: String, pushTypeAll: Int = 0) = JsonObject().apply {
        addProperty("pushType", 3)
        addProperty("pushTypeAll", pushTypeAll)
        addProperty("content", content)
        add("details", JsonObject().apply {
            addProperty("sendUserId", 1002)
            add("sendUserInfo", JsonObject().apply { addProperty("nickname", "阿星"); addProperty("sex", 1) })
        })
    }

    /**
     * first throws if the server has no roomUsers record for the pair, so a test reading isJoin
     * also requires that the user was recorded.
     */
    private fun roomUser(chatRoomId: Int, userId: Int) =
        server.list("roomUsers").first { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId }

    @Test
    fun roomOpensWithItsNameNoticeAndSeats() {
        // Room 2001 with type 2, through openRoom's defaults.
        val activity = openRoom().get()
        assertEquals("深夜电台", text(activity, R.id.name_text_top))
        assertEquals("ID:520001", text(activity, R.id.id_text_top))
        assertEquals("公告：欢迎来到深夜电台，文明聊天", text(activity, R.id.gonggao_text))
        assertEquals("阿星", text(activity, R.id.name_text_fangzhu))
        val seats = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter reports 8 seats, but the rows are laid out later, so childCount is awaited
        // separately.
        assertEquals(8, seats.adapter!!.itemCount)
        assertTrue(AppRun.waitFor { seats.childCount == 8 })
        // Child 0's name is hidden here; in mySeatShowsTheSpeakingWaveWhileMyMicIsOpen, a user on
        // wheatBit 1 fills that same first child.
        assertFalse(seats.getChildAt(0).findViewById<View>(R.id.name_text_room).isShown)
        assertEquals(View.VISIBLE, seats.getChildAt(7).findViewById<View>(R.id.jiabin_tip_img_room).visibility)
        // isJoin 1 on the server shows that the entry reached it, not only the screen.
        assertEquals(1, roomUser(2001, 1001)["isJoin"].asInt)
    }

    @Test
    fun anotherUserEnteringAndLeavingShowsTheirMessages() {
        val activity = openRoom().get()
        // A second client connects to room 2001's socket path as 1002. Its listener ignores
        // everything because only its opening and closing matter.
        val other: WebSocket = OkHttpClient().newWebSocket(Request.Builder().url("ws://${server.hostAndPort}/chatRoomWebSocket/2001/1002").build(), object : WebSocketListener() {})
        assertTrue(AppRun.waitFor { hasComment(activity, "阿星 进入房间") })
        assertTrue(AppRun.waitFor { text(activity, R.id.online_num_text) == "在线2" })
        // Code 1000 is the WebSocket normal closure. The server then marks 1002 as left and the
        // count drops back to 1.
        other.close(1000, "bye")
        assertTrue(AppRun.waitFor { hasComment(activity, "阿星 离开房间") })
        assertTrue(AppRun.waitFor { text(activity, R.id.online_num_text) == "在线1" })
        assertEquals(0, roomUser(2001, 1002)["isJoin"].asInt)
    }

    @Test
    fun pushesOnTheRoomSocketAppearInTheListByType() {
        val activity = openRoom().get()
        // Three pushes go out in order: a chat (type 3), a notice (type 15) and a type-22 push
        // with empty details.
        push(2001, chatMessage("大家晚上好"))
        // A notice push follows the notice's change on the server (a room reload then shows the same).
        server.list("rooms").first { it["chatRoomId"].asInt == 2001 }.addProperty("noticeText", "今晚十点开唱")
        push(2001, JsonObject().apply { addProperty("pushType", 15); addProperty("content", "今晚十点开唱") })
        push(2001, JsonObject().apply { addProperty("pushType", 22); add("details", JsonObject()) })
        // Both texts are awaited together; the list size is then checked as 3 on commentUtil
        // rather than on screen.
        assertTrue(AppRun.waitFor { hasComment(activity, "阿星大家晚上好") && hasComment(activity, "今晚十点开唱") })
        assertEquals("公告：今晚十点开唱", text(activity, R.id.gonggao_text))
        assertEquals(3, fragment(activity).commentUtil!!.mListComment.size)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_comment)
        // The notice row is picked by its exact text list. Its notice layout must be shown and the
        // chat layout hidden.
        val notice = (0 until list.childCount).map { list.getChildAt(it) }.first { AppRun.screenTexts(it) == listOf("今晚十点开唱") }
        assertTrue(notice.findViewById<View>(R.id.tongzhixiaoxi_layout).isShown)
        assertFalse(notice.findViewById<View>(R.id.putongliaotian_layout).isShown)
    }

    @Test
    fun relationPushRendersAsASystemRow() {
        val activity = openRoom().get()
        // A type-38 push whose two users, relation name and days are joined into one text, shown
        // in the entry-style layout.
        push(2001, JsonObject().apply {
            addProperty("pushType", 38)
            add("details", JsonObject().apply {
                add("userinfo1", JsonObject().apply { addProperty("nickname", "小鹿"); addProperty("sex", 0) })
                add("userinfo2", JsonObject().apply { addProperty("nickname", "阿星"); addProperty("sex", 1) })
                addProperty("relationTypeName", "闺蜜")
                addProperty("days", 7)
            })
        })
        assertTrue(AppRun.waitFor { hasComment(activity, "小鹿和阿星达成闺蜜关系7天") })
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_comment)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { AppRun.screenTexts(it) == listOf("小鹿和阿星达成闺蜜关系7天") }
        assertTrue(row.findViewById<View>(R.id.jinrufangjian_layout).isShown)
    }

    @Test
    fun aPropFromTheHostPlaysOnTheHostSeatAndInTheList() {
        val activity = openRoom().get()
        // The content is a JSON string holding a daojuInfo object rather than plain text, sent as
        // a chat from 1002, the host.
        push(2001, chatMessage("{\"daojuInfo\":{\"gameType\":2,\"resultNum\":5}}"))
        val seatProp = activity.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)
        assertTrue(AppRun.waitFor { seatProp.isShown })
        val host = fragment(activity).houseUserInfo!!
        // The host's isShowDaojuGif is 1 while the seat image first shows, moves to 2 with the
        // image still shown, then to 0 when the image hides. The list row's copy stays at 2.
        assertEquals(1, host.isShowDaojuGif)
        assertTrue(AppRun.waitFor { host.isShowDaojuGif == 2 })
        assertTrue(seatProp.isShown)
        assertTrue(AppRun.waitFor { host.isShowDaojuGif == 0 && !seatProp.isShown })
        val row = fragment(activity).commentUtil!!.mListComment.last() as JPushBean
        assertEquals(2, row.isShowDaojuGif)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_comment)
        // Idles so that the appended row is laid out before the last child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val photo = list.getChildAt(list.childCount - 1).findViewById<ImageView>(R.id.photo_comment_tip)
        assertTrue(photo.isShown)
    }

    @Test
    fun followTheHostAndUnfollow() {
        val activity = openRoom().get()
        // The top and bottom follow buttons share one selected state.
        val follow = activity.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout)
        val followBot = activity.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot)
        assertTrue(follow.isShown)
        assertFalse(follow.isSelected)
        follow.performClick()
        assertTrue(follow.isSelected && followBot.isSelected)
        // The server records the follow as userId 1001 with careId 1002.
        assertTrue(AppRun.waitFor { server.list("follows").any { it["userId"].asInt == 1001 && it["careId"].asInt == 1002 } })
        // Moves past the fast-tap window before the second click.
        SystemClock.sleep(1100)
        // Unfollowed with the other button: both show it.
        followBot.performClick()
        assertFalse(follow.isSelected || followBot.isSelected)
        assertTrue(AppRun.waitFor { server.list("follows").isEmpty() })
    }

    @Test
    fun theHostSeesNoFollowButton() {
        // Room 2002, type 4, is the one where 1001 is host. Its follow button is hidden, and with
        // no notice it shows the empty-notice text.
        val activity = openRoom(2002, 4).get()
        assertFalse(activity.findViewById<View>(R.id.guanzhu_tip_text_layout).isShown)
        assertEquals("暂无公告", text(activity, R.id.gonggao_text))
    }

    @Test
    fun muteAndOpenMyMicrophone() {
        val activity = openRoom().get()
        // Music 7 is set as current and started before muting so the test can see muting pause it
        // and unmuting resume it.
        val effects = ChatRoomInstance.getTRTCCloud().audioEffectManager
        ChatRoomInstance.currentMusicId = 7
        ChatRoomInstance.currentMusicInfo = MusicInfoBean()
        effects.startPlayMusic(TXAudioEffectManager.AudioMusicParam(7, "song.mp3"))
        val mic = activity.findViewById<ImageView>(R.id.shengyin_tip_img)
        mic.performClick()
        // One tap mutes local audio, pauses the current music, marks its info as loading, shows a
        // toast and sets isBlanking 1 for 1001 on the server. The second tap reverses each of
        // these except the loading flag, which is not checked again.
        assertTrue(mic.isSelected)
        assertTrue(ChatRoomInstance.getTRTCCloud().isLocalAudioMuted)
        assertTrue(effects.isMusicPaused(7))
        assertTrue(ChatRoomInstance.currentMusicInfo!!.isLoading)
        assertEquals("麦克风已关闭", ShadowToast.getTextOfLatestToast())
        assertTrue(AppRun.waitFor { roomUser(2001, 1001)["isBlanking"].asInt == 1 })
        // Moves past the fast-tap window before the second tap.
        SystemClock.sleep(1100)
        mic.performClick()
        assertFalse(mic.isSelected)
        assertFalse(ChatRoomInstance.getTRTCCloud().isLocalAudioMuted)
        assertFalse(effects.isMusicPaused(7))
        assertEquals("麦克风已打开", ShadowToast.getTextOfLatestToast())
        assertTrue(AppRun.waitFor { roomUser(2001, 1001)["isBlanking"].asInt == 0 })
    }

    @Test
    fun mySeatShowsTheSpeakingWaveWhileMyMicIsOpen() {
        // Puts 1001 on wheatBit 1 before the room loads; that seat is the first child of the seat
        // list.
        server.state.getAsJsonArray("roomSeats").add(JsonObject().apply {
            addProperty("chatRoomId", 2001); addProperty("wheatBit", 1); addProperty("userId", 1001)
        })
        val activity = openRoom().get()
        val seats = activity.findViewById<RecyclerView>(R.id.recycler_view)
        fun wave() = seats.getChildAt(0).findViewById<View>(R.id.voice_tip_view).visibility
        // Each poll idles 100 ms so the wave's visibility updates run. Muting then turns the wave
        // INVISIBLE, not GONE.
        assertTrue(AppRun.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); wave() == View.VISIBLE })
        activity.findViewById<ImageView>(R.id.shengyin_tip_img).performClick()
        assertTrue(AppRun.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); wave() == View.INVISIBLE })
    }

    @Test
    fun roomSoundOffAndOn() {
        val activity = openRoom().get()
        // The sound toggle stores its state (getPingbiRoomShengyinTip) and mutes remote audio by
        // user id as a string, here the host's "1002".
        val sound = activity.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text)
        sound.performClick()
        assertTrue(sound.isSelected)
        assertTrue(getPingbiRoomShengyinTip(app))
        assertTrue(ChatRoomInstance.getTRTCCloud().isRemoteAudioMuted("1002"))
        assertEquals("声音已关闭", ShadowToast.getTextOfLatestToast())
        sound.performClick()
        assertFalse(sound.isSelected)
        assertFalse(getPingbiRoomShengyinTip(app))
        assertFalse(ChatRoomInstance.getTRTCCloud().isRemoteAudioMuted("1002"))
        assertEquals("声音已打开", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blockAndUnblockGiftEffects() {
        val activity = openRoom().get()
        // Blocking only flips the stored flag, the button state and the toast; no effect playback
        // is checked here.
        val pingbi = activity.findViewById<ImageView>(R.id.pingbi_liwu_tip_img)
        pingbi.performClick()
        assertTrue(pingbi.isSelected)
        assertTrue(getPingbiLiwuTip(app))
        assertEquals("已屏蔽特效", ShadowToast.getTextOfLatestToast())
        pingbi.performClick()
        assertFalse(pingbi.isSelected)
        assertFalse(getPingbiLiwuTip(app))
        assertEquals("取消屏蔽特效", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chatAndBroadcastTabsAndTheJumpToNewestTip() {
        val activity = openRoom().get()
        // A type-16 push with pushTypeAll 16 and gift details lands in the broadcast tab's list
        // and never in the chat list.
        push(2001, chatMessage("全服恭喜", pushTypeAll = 16).apply { addProperty("pushType", 16) ; add("details", JsonObject().apply {
            addProperty("sendUserId", 1002)
            add("sendUserInfo", JsonObject().apply { addProperty("nickname", "阿星") })
            add("giftInfo", JsonObject().apply { addProperty("name", "星星"); addProperty("num", 2) })
        }) })
        // Selecting tab 1 swaps both the info layout and the bottom bar.
        activity.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        assertTrue(activity.findViewById<View>(R.id.fangjian_guangbo_info_layout).isShown)
        assertFalse(activity.findViewById<View>(R.id.fangjian_comment_info_layout).isShown)
        assertTrue(activity.findViewById<View>(R.id.bot_layout_guangbo).isShown)
        assertFalse(activity.findViewById<View>(R.id.bot_layout).isShown)
        assertTrue(AppRun.waitFor { hasComment(activity, "恭喜阿星通过转盘获得幸运奖励： 星星X2", R.id.recycler_view_comment_guangbo) })
        assertFalse(comments(activity).any { it.contains("星星") })
        activity.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(0)!!.select()
        assertTrue(activity.findViewById<View>(R.id.fangjian_comment_info_layout).isShown)

        // Read older messages: drag the chat list down, then a new message only counts in the tip.
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_comment)
        // The wait for 31 entries also needs the list to overflow, so that canScrollVertically(-1)
        // is true before the drag.
        repeat(30) { push(2001, chatMessage("第${it}条")) }
        assertTrue(AppRun.waitFor { fragment(activity).commentUtil!!.mListComment.size == 31 && list.canScrollVertically(-1) })
        // Dragging the finger down 400 px scrolls toward older rows, which clears keepBot; a new
        // push then counts in the tip instead of scrolling the list.
        drag(list, 400f)
        assertTrue(AppRun.waitFor { !fragment(activity).commentUtil!!.keepBot })
        push(2001, chatMessage("最新一条"))
        val tip = activity.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout)
        assertTrue(AppRun.waitFor { tip.isShown })
        assertEquals("1条新消息", text(activity, R.id.xinxiao_num_text))
        // Tapping the tip hides it and brings the newest row into view.
        tip.performClick()
        assertFalse(tip.isShown)
        assertTrue(AppRun.waitFor { hasComment(activity, "阿星最新一条") })
    }

    /**
     * Sends DOWN at y=100, then ten MOVEs 10 ms apart, each dy/10 further, then UP at 200 ms. With
     * dy 400 the finger ends at y=500. All events share one downTime.
     */
    private fun drag(view: View, dy: Float) {
        val time = SystemClock.uptimeMillis()
        val x = view.width / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 100f, 0))
        for (step in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, 100f + dy * step / 10, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, 100f + dy, 0))
    }

    @Test
    fun backClosesTheMoreInfoLayoutFirst() {
        val controller = openRoom()
        val activity = controller.get()
        // more_img opens the more-info layout, which takes the first back press.
        activity.findViewById<ImageView>(R.id.more_img).performClick()
        assertTrue(activity.findViewById<View>(R.id.more_info_layout).isShown)
        activity.onBackPressed()
        assertFalse(activity.findViewById<View>(R.id.more_info_layout).isShown)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // Destroying the activity through the controller leads the server to set isJoin 0 for
        // 1001.
        controller.pause().stop().destroy()
        assertTrue(AppRun.waitFor { roomUser(2001, 1001)["isJoin"].asInt == 0 })
    }

    @Test
    fun openingAnotherRoomFromARoomSwitchesRooms() {
        val controller = openRoom()
        val activity = controller.get()
        // Starts room 2002 with entry type 2 from inside room 2001, and delivers the intent to the
        // running activity with newIntent.
        ChatRoomActivity.newInstance(activity, 2002, 2, 4)
        controller.newIntent(shadowOf(activity).nextStartedActivity)
        // A different room finishes this activity and starts a new one carrying objectId and
        // entryType. Room 2001 shows as left before the new screen is even opened.
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(2002, next.getIntExtra("objectId", 0))
        assertEquals(2, next.getIntExtra("entryType", 0))
        assertTrue(AppRun.waitFor { roomUser(2001, 1001)["isJoin"].asInt == 0 })
        val nextRoom = AppRun.open(ChatRoomActivity::class.java, next).get()
        assertTrue(AppRun.waitFor { text(nextRoom, R.id.name_text_top) == "小鹿的交友房" })
        assertTrue(AppRun.waitFor { roomUser(2002, 1001)["isJoin"].asInt == 1 })
    }

    @Test
    fun theSameRoomSaysItIsAlreadyOpen() {
        val controller = openRoom()
        val activity = controller.get()
        // The same room id, delivered through newIntent, only gives a toast and keeps the
        // activity.
        ChatRoomActivity.newInstance(activity, 2001, 2, 2)
        controller.newIntent(shadowOf(activity).nextStartedActivity)
        assertEquals("已经在房间了", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aRoomThatDoesNotExistShowsTheRefusal() {
        // Room 2999 has no server record. The screen shows a two-line refusal with a retry prompt,
        // and chatRoomId stays at the 0 set in signIn.
        ChatRoomActivity.newInstance(main, 2999, 0, 2)
        val activity = AppRun.open(ChatRoomActivity::class.java, shadowOf(main).nextStartedActivity).get()
        assertTrue(AppRun.waitFor { AppRun.screenTexts(activity.window.decorView).contains("房间不存在\n点击重试") })
        assertEquals(0, ChatRoomInstance.chatRoomId)
    }
}
