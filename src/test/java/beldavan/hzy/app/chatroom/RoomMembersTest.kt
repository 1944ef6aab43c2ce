package beldavan.hzy.app.chatroom

import android.Manifest
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import com.google.gson.JsonObject
import com.tencent.trtc.TRTCCloud
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The member card, opened from a seat in the voice room, and what the viewer's role lets them do there. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class RoomMembersTest {

    companion object {
        private var started = 0
    }

    private val server = AppServer.shared()
    private val app = RuntimeEnvironment.getApplication()
    private val rooms = ArrayList<ActivityController<ChatRoomActivity>>()

    @Before
    fun reset() {
        SystemClock.sleep(3_600_000L * ++started)
        ChatRoomInstance.chatRoomId = 0
        TRTCCloud.destroySharedInstance()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun closeRooms() {
        rooms.filter { !it.get().isDestroyed }.forEach { it.get().finish(); it.pause().stop().destroy() }
    }

    /** Signs in as userId, seats 晚风 (1003) on mic seat 1 of room 2002 (小鹿's), opens it, and taps that seat. */
    private fun openCardOfSeat(userId: Int): ChatRoomActivity {
        server.state.getAsJsonArray("roomSeats").add(JsonObject().apply {
            addProperty("chatRoomId", 2002); addProperty("wheatBit", 1); addProperty("userId", 1003)
        })
        server.state.getAsJsonArray("roomUsers").add(JsonObject().apply {
            addProperty("chatRoomId", 2002); addProperty("userId", 1003); addProperty("isJoin", 1); addProperty("isBlanking", 0)
        })
        server.signIn(app, userId)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ChatRoomActivity.newInstance(main, 2002, 0, 4)
        val controller = Robolectric.buildActivity(ChatRoomActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        rooms.add(controller)
        val activity = controller.get()
        val seats = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.waitFor { seats.childCount == 8 && ChatRoomInstance.chatRoomId == 2002 })
        seats.getChildAt(0).performClick()
        assertTrue(AppRun.waitFor { AppRun.screenTexts(cardView(activity) ?: return@waitFor false).contains("晚风") })
        return activity
    }

    private fun card(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(ChatRoomUserInfoDialogFragment::class.java.name) as ChatRoomUserInfoDialogFragment?

    private fun cardView(activity: FragmentActivity): View? = card(activity)?.dialog?.window?.decorView

    @Test
    fun aPlainMemberSeesTheCardWithoutTheActions() {
        val activity = openCardOfSeat(1002)
        val view = cardView(activity)!!
        assertFalse(view.findViewById<View>(R.id.guanli_tip_layout).isShown)
        assertTrue(view.findViewById<View>(R.id.ate_layout).isShown)
    }

    @Test
    fun theStandInRefusesAMemberWithoutTheRole() {
        server.signIn(app, 1002)
        val body = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
            .url("http://${server.hostAndPort}/kickRoom?userId=1003&chatRoomId=2002")
            .header(hzy.app.networklibrary.base.HttpClient.TOKEY_KEY, server.users().first { it["userId"].asInt == 1002 }["token"].asString)
            .build()).execute().body()!!.string()
        assertTrue(body.contains("没有权限"))
    }
}
