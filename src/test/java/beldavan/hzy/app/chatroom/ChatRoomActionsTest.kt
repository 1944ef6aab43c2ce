/*
 * Robolectric tests of the voice room's bottom bar and menu actions. Before each test, signIn
 * resets the process-wide room and music state in ChatRoomInstance and the shared TRTCCloud, moves
 * the clock on, signs in user 1001 and opens MainActivity. openRoom then starts ChatRoomActivity
 * through ChatRoomActivity.newInstance and waits for the server to record the join. Tests act
 * through dialogs, toasts and views, and check AppServer's state, HTTP answers and WebSocket
 * pushes received by a second client connected as user 1003.
 */
package beldavan.hzy.app.chatroom

import android.Manifest
import android.os.Environment
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.mine.InputPasswordDialogFragment
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.tencent.trtc.TRTCCloud
import hzy.app.networklibrary.base.HttpClient
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import java.util.concurrent.CopyOnWriteArrayList

/** The voice room's bottom bar and menu actions, in a room opened as the app opens it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ChatRoomActionsTest {

    companion object {
        /**
         * Kept in the companion because JUnit makes a new test instance for each test, so only a
         * static counter can grow across tests.
         */
        private var started = 0
    }

    private val server = AppServer.shared()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun signIn() {
        // The voice state and the fast-tap window live as long as the process; each test is a
        // fresh start of the app, an hour after the last.
        SystemClock.sleep(3_600_000L * ++started)
        // ChatRoomInstance is process-wide, so its room and music fields are reset here, or a room
        // or song from an earlier test would carry over.
        ChatRoomInstance.chatRoomId = 0
        ChatRoomInstance.currentMusicId = 0
        ChatRoomInstance.currentMusicInfo = null
        TRTCCloud.destroySharedInstance()
        server.signIn(app, 1001)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main = AppRun.open(MainActivity::class.java).get()
    }

    @After
    fun closeScreens() = AppRun.closeAll()

    /** Opens the room as a room list does, and waits until it is shown and entered. */
    private fun openRoom(roomId: Int, chatRoomType: Int): ChatRoomActivity {
        ChatRoomActivity.newInstance(main, roomId, 0, chatRoomType)
        // newInstance only starts the activity from main; the started intent is taken from main's
        // shadow and opened through AppRun.
        val controller = AppRun.open(ChatRoomActivity::class.java, shadowOf(main).nextStartedActivity)
        val activity = controller.get()
        // The top user info layout being shown marks the room screen as drawn.
        assertTrue(AppRun.waitFor { activity.findViewById<View>(R.id.user_info_layout_top_temp)?.isShown == true })
        // The server's roomUsers record with isJoin 1 for user 1001 marks the room as entered, not
        // just displayed.
        assertTrue(AppRun.waitFor { server.list("roomUsers").any { it["chatRoomId"].asInt == roomId && it["userId"].asInt == 1001 && it["isJoin"].asInt == 1 } })
        return activity
    }

    /**
     * Returns null when no dialog of that type is attached, which lets tests assert that a dialog
     * did not open.
     */
    private inline fun <reified T : BaseDialogFragment> dialog(activity: ChatRoomActivity): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** The dialog once it is shown. */
    private inline fun <reified T : BaseDialogFragment> shown(activity: ChatRoomActivity): T {
        // Both conditions are needed because callers read mView right away, and it is set only
        // after the dialog is added.
        assertTrue(AppRun.waitFor { dialog<T>(activity)?.isAdded == true && dialog<T>(activity)?.mView != null })
        return dialog<T>(activity)!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Returns the server's own room object, so addProperty on it changes what the server answers,
     * as in the password test.
     */
    private fun room(chatRoomId: Int) = server.list("rooms").first { it["chatRoomId"].asInt == chatRoomId }

    /** Taps a second time, past the fast-tap window. */
    private fun tapLater(view: View) {
        // Under Robolectric the sleep moves the clock on without real waiting; 1100 ms puts this
        // tap past the earlier one's window.
        SystemClock.sleep(1100)
        view.performClick()
    }

    @Test
    fun sendAHeadlineThatEveryRoomReceives() {
        val other = CopyOnWriteArrayList<String>()
        // Joins room 2002 as user 1003, a different room from the one opened, before the headline
        // is sent.
        val socket: WebSocket = OkHttpClient().newWebSocket(Request.Builder().url("ws://${server.hostAndPort}/chatRoomWebSocket/2002/1003").build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) { other.add(text) }
            })
        val activity = openRoom(2001, 2)
        activity.findViewById<TextView>(R.id.toutiao_input_text).performClick()
        val input = shown<ToutiaoInputDialogFragment>(activity)
        // Confirming with no content only gives a toast and sends nothing.
        input.mView.findViewById<TextView>(R.id.confirm_text).performClick()
        assertEquals("请输入头条内容", ShadowToast.getTextOfLatestToast())
        input.mView.findViewById<EditText>(R.id.content_edit).setText("今晚一起唱歌")
        input.mView.findViewById<TextView>(R.id.confirm_text).performClick()
        val toutiao = activity.findViewById<TextView>(R.id.toutiao_text)
        assertTrue(AppRun.waitFor { toutiao.isShown })
        // The headline shows the sender's nickname before the content.
        assertEquals("头条 小鹿：今晚一起唱歌", toutiao.text.toString())
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "头条已发送" })
        // The push in room 2002 names frontPageChatRoomId 2001, so a headline reaches rooms other
        // than its own.
        assertTrue(AppRun.waitFor { other.any { it.contains("今晚一起唱歌") && it.contains("\"frontPageChatRoomId\":2001") } })
        // My own room's headline stays here when tapped.
        toutiao.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        socket.close(1000, "bye")
    }

    @Test
    fun aHeadlineFromAnotherRoomLeadsThereAfterItsPassword() {
        room(2002).addProperty("password", "8888")
        val activity = openRoom(2001, 2)
        // The headline is sent over HTTP as user 1003, whose token goes in the
        // HttpClient.TOKEY_KEY header.
        val sent = OkHttpClient().newCall(Request.Builder().url("http://${server.hostAndPort}/sendToutiaoMsg?chatRoomId=2002&content=快来交友房")
            .header(HttpClient.TOKEY_KEY, "token-1003").build()).execute()
        assertTrue(sent.body()!!.string().contains("\"code\":200"))
        val toutiao = activity.findViewById<TextView>(R.id.toutiao_text)
        assertTrue(AppRun.waitFor { toutiao.text.toString() == "头条 晚风：快来交友房" })
        toutiao.performClick()
        val password = shown<InputPasswordDialogFragment>(activity)
        password.mView.findViewById<EditText>(R.id.content_edit).setText("1111")
        // Each later tap comes soon after the previous one, so tapLater is used to get past the
        // fast-tap window.
        tapLater(password.mView.findViewById(R.id.confirm_text))
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        // A wrong password closes the dialog, so the headline must be tapped again.
        assertTrue(AppRun.waitFor { dialog<InputPasswordDialogFragment>(activity) == null })
        tapLater(toutiao)
        val again = shown<InputPasswordDialogFragment>(activity)
        again.mView.findViewById<EditText>(R.id.content_edit).setText("8888")
        tapLater(again.mView.findViewById(R.id.confirm_text))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(2002, next.getIntExtra("objectId", 0))
        // Entering from a headline uses entryType 2, where a hall row uses 0.
        assertEquals(2, next.getIntExtra("entryType", 0))
    }

    @Test
    fun theHostEditsTheNoticeAndTheRoomSeesIt() {
        val listener = CopyOnWriteArrayList<String>()
        val socket = OkHttpClient().newWebSocket(Request.Builder().url("ws://${server.hostAndPort}/chatRoomWebSocket/2002/1003").build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) { listener.add(text) }
            })
        // In room 2002 of type 4, the signed-in user gets the notice editor instead of the
        // read-only notice.
        val activity = openRoom(2002, 4)
        activity.findViewById<TextView>(R.id.gonggao_text).performClick()
        val edit = shown<GonggaoDialogFragment>(activity)
        // The editor starts empty because the room has no notice yet.
        assertEquals("", edit.mView.findViewById<EditText>(R.id.content_edit).text.toString())
        edit.mView.findViewById<EditText>(R.id.content_edit).setText("周五晚上八点开黑")
        edit.mView.findViewById<TextView>(R.id.confirm_text).performClick()
        assertTrue(AppRun.waitFor { text(activity.window.decorView, R.id.gonggao_text) == "公告：周五晚上八点开黑" })
        assertEquals("周五晚上八点开黑", room(2002)["noticeText"].asString)
        // The room's other members get the new notice in a push with pushType 15.
        assertTrue(AppRun.waitFor { listener.any { it.contains("\"pushType\":15") && it.contains("周五晚上八点开黑") } })
        // The menu's notice entry opens the editor with the new notice, once the room has it.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().first()
        // The menu reads chatRoomInfo, so the test waits until the room's reload finishes and
        // holds the new notice.
        assertTrue(AppRun.waitFor { !fragment.isRequesting && fragment.chatRoomInfo?.chatRoomDetails?.noticeText == "周五晚上八点开黑" })
        activity.findViewById<ImageView>(R.id.more_img).performClick()
        tapLater(activity.findViewById(R.id.gonggao_more_text))
        assertTrue(AppRun.waitFor { dialog<GonggaoDialogFragment>(activity)?.mView?.findViewById<EditText>(R.id.content_edit)?.text?.toString() == "周五晚上八点开黑" })
        socket.close(1000, "bye")
    }

    @Test
    fun othersOnlyReadTheNotice() {
        val activity = openRoom(2001, 2)
        activity.findViewById<TextView>(R.id.gonggao_text).performClick()
        // In room 2001 the notice opens as a read-only tip showing the room's notice text, and the
        // editor is never added.
        val tip = shown<GonggaoTipDialogFragment>(activity)
        assertEquals("欢迎来到深夜电台，文明聊天", text(tip.mView, R.id.content_text))
        assertNull(dialog<GonggaoDialogFragment>(activity))
        activity.findViewById<ImageView>(R.id.more_img).performClick()
        // The mic-up mode entry stays hidden for this user in this room.
        assertFalse(activity.findViewById<View>(R.id.shangmai_moshi_text).isShown)
    }

    @Test
    fun theHostChangesTheMicUpMode() {
        val activity = openRoom(2002, 4)
        activity.findViewById<ImageView>(R.id.more_img).performClick()
        val moshi = activity.findViewById<TextView>(R.id.shangmai_moshi_text)
        assertTrue(moshi.isShown)
        moshi.performClick()
        val picker = shown<ShangmaimoshiDialogFragment>(activity)
        // Free mic-up is selected when the picker first opens.
        assertTrue(picker.mView.findViewById<View>(R.id.ziyou_shangmai_text).isSelected)
        picker.mView.findViewById<TextView>(R.id.shenqing_shangmai_text).performClick()
        // Choosing apply-to-join changes the room's wheatServingType on the server to 1.
        assertTrue(AppRun.waitFor { room(2002)["wheatServingType"].asInt == 1 })
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已改为申请上麦" })
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().first()
        assertTrue(AppRun.waitFor { !fragment.isRequesting && fragment.chatRoomInfo?.chatRoomDetails?.wheatServingType == 1 })
        tapLater(moshi)
        // Reopened after the reload, the picker selects apply-to-join from the room's new details.
        assertTrue(AppRun.waitFor { dialog<ShangmaimoshiDialogFragment>(activity)?.mView?.findViewById<View>(R.id.shenqing_shangmai_text)?.isSelected == true })
    }

    @Test
    fun theMusicListNeedsASeatAndAnOpenMic() {
        val activity = openRoom(2001, 2)
        activity.findViewById<ImageView>(R.id.yinyue_img).performClick()
        assertEquals("请先上麦", ShadowToast.getTextOfLatestToast())
        // Without a seat, only the toast appears and the music list is not added.
        assertNull(dialog<ChatRoomMusicListDialogFragment>(activity))
    }

    @Test
    fun playASongAndSeeItsProgress() {
        val dir = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
        // The list is built from files in the app's music folder; a 16-byte file is enough for one
        // row, shown without its .mp3 ending.
        File(dir, "晚风.mp3").writeBytes(ByteArray(16))
        val activity = openRoom(2002, 4)
        val mic = activity.findViewById<ImageView>(R.id.shengyin_tip_img)
        // This first tap turns the open mic off, so the music button next asks for the mic; the
        // second tap on the mic turns it back on.
        mic.performClick()
        tapLater(activity.findViewById(R.id.yinyue_img))
        assertEquals("请先打开麦克风", ShadowToast.getTextOfLatestToast())
        tapLater(mic)
        tapLater(activity.findViewById(R.id.yinyue_img))
        val musicList = shown<ChatRoomMusicListDialogFragment>(activity)
        val rows = musicList.mView.findViewById<LinearLayout>(R.id.music_list_layout)
        assertEquals(1, rows.childCount)
        assertEquals("晚风", (rows.getChildAt(0) as TextView).text.toString())
        rows.getChildAt(0).performClick()
        assertTrue(rows.getChildAt(0).isSelected)
        // The first track picked gets id 1 and becomes the current music.
        assertEquals(1, ChatRoomInstance.currentMusicId)
        assertNotNull(ChatRoomInstance.currentMusicInfo)
        // The player reports each second of its (3-minute) track.
        SystemClock.sleep(2100)
        // My seat's speaking wave (an animation) moves the clock on by its frames while the test waits.
        assertTrue(AppRun.waitFor { Regex("晚风  00:0[2-9]/03:00").matches(text(musicList.mView, R.id.music_progress_text)) })
        // progressMusic is in milliseconds, so 2000 or more matches the 00:02 or later shown
        // above.
        assertTrue(ChatRoomInstance.currentMusicInfo!!.progressMusic >= 2000)
    }

    @Test
    fun claimTheRoomsRedPacket() {
        val activity = openRoom(2001, 2)
        // The room has reloaded on my entering (its push 1).
        assertTrue(AppRun.waitFor { activity.findViewById<TextView>(R.id.online_num_text).text.toString() == "在线1" })
        val hongbao = activity.findViewById<ImageView>(R.id.hongbao_img)
        assertTrue(hongbao.isShown)
        hongbao.performClick()
        // The red packet is claimed through the confirm button of the tip dialog.
        shown<AppTipDialogFragment>(activity).mView.findViewById<TextView>(R.id.confirm_text).performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "领取成功，获得20钻石" })
        // The server's balance for 1001 is exactly 520 after the 20 diamonds, compared with no
        // tolerance.
        assertEquals(520.0, server.users().first { it["userId"].asInt == 1001 }["goldBalance"].asDouble, 0.0)
        // 1001's claim is added after the earlier claim by 1003, in claim order.
        assertEquals(listOf(1003, 1001), server.list("redPackets")[0].getAsJsonArray("claimUserIds").map { it.asInt })
        // Once claimed, the red packet icon is hidden.
        assertTrue(AppRun.waitFor { !hongbao.isShown })
    }
}
