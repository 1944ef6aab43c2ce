/*
 * Exercises the 动态 tab of MainActivity, the chat screen and two pages opened from the tab, under
 * Robolectric against the shared local AppServer. Each test signs in as user 1001, opens screens
 * through AppRun and clicks through them. It then checks either the intents they start or the rows
 * the server stores in its chatMessages list. Clicks that follow one another are spaced with
 * later(), and AppRun.closeAll runs after each test so no screen stays open for the next.
 */
package beldavan.hzy.app.faxian

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.custom.ChatActivityCustom
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DiscoverTest {

    private val server = AppServer.shared()

    /**
     * Picks the bottom tab by its text rather than its position, then waits for the tab's own
     * inner tab layout to be inflated.
     */
    private fun openDongtaiTab(): MainActivity {
        server.signIn(RuntimeEnvironment.getApplication(), 1001)
        val activity = AppRun.open(MainActivity::class.java).get()
        val tabs = activity.findViewById<LinearLayout>(R.id.tab_layout)
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == "动态" }.performClick()
        AppRun.waitFor { activity.findViewById<XTabLayout>(R.id.tab_layout_dongtai) != null }
        return activity
    }

    /** Lets the fast-click guard pass the next tap. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Returns an empty list while the server has no chatMessages array yet.
     */
    private fun messages() = server.state.getAsJsonArray("chatMessages")?.map { it.asJsonObject } ?: emptyList()

    @After
    fun closeScreens() = AppRun.closeAll()

    @Test
    fun feedTabShowsItsThreeTabs() {
        val activity = openDongtaiTab()
        val tabLayout = activity.findViewById<XTabLayout>(R.id.tab_layout_dongtai)
        assertEquals(3, tabLayout.tabCount)
        assertEquals(listOf("推荐", "关注", "附近"), (0 until 3).map {
            tabLayout.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_text).text.toString()
        })
        assertEquals(3, activity.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter!!.count)
    }

    @Test
    fun nearbyListsPeopleByDistanceOpensProfileGreetsAndPreviews() {
        val activity = openDongtaiTab()
        // Switches to the third page, the nearby list. The recycler is looked up through a lambda
        // because the page's views may not exist yet when the item is set.
        activity.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).currentItem = 2
        val recycler = { activity.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).getChildAt(2)
            ?.let { page -> (page.findViewById<RecyclerView>(R.id.recycler_view)) } }
        assertTrue(AppRun.waitFor { (recycler()?.adapter?.itemCount ?: 0) == 2 })
        val list = recycler()!!
        // The manual measure and layout give the list a size so its rows are created; without them
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val first = list.getChildAt(0)
        assertEquals("阿星", first.findViewById<TextView>(R.id.name_text).text.toString())
        assertEquals("晚风", list.getChildAt(1).findViewById<TextView>(R.id.name_text).text.toString())
        // Rows are ordered by distance: the nearer person shows metres and the farther one
        // kilometres.
        assertTrue(first.findViewById<TextView>(R.id.city_tip_text).text.endsWith("m"))
        assertTrue(list.getChildAt(1).findViewById<TextView>(R.id.city_tip_text).text.endsWith("km"))

        later()
        first.findViewById<View>(R.id.city_tip_text_layout).performClick()
        assertEquals("beldavan.hzy.app.mine.UserInfoActivity", shadowOf(activity).nextStartedActivity.component!!.className)

        later()
        first.findViewById<View>(R.id.dazhaohu_tip_text).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivityCustom::class.java.name, chat.component!!.className)
        // The chat intent carries the user id as a String extra, not an int.
        assertEquals("1002", chat.getStringExtra("userId"))

        later()
        val photos = first.findViewById<RecyclerView>(R.id.recycler_view_photo)
        assertEquals(2, photos.adapter!!.itemCount)
        photos.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        photos.layout(0, 0, 900, 600)
        photos.getChildAt(1).findViewById<View>(R.id.image).performClick()
        // The preview of the second photo is started from the application context, so its intent
        // is read from the application's shadow.
        val preview = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, preview.action)
        assertEquals("http://media.example/album/1002-2.png", preview.dataString)
    }

    @Test
    fun chatSendsTypedTextPhraseAndSticker() {
        server.signIn(RuntimeEnvironment.getApplication(), 1001)
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivityCustom::class.java)
            .putExtra("nickname", "阿星").putExtra("userId", "1002")
        val activity = AppRun.open(ChatActivityCustom::class.java, intent).get()

        activity.findViewById<EditText>(R.id.input_edit).setText("晚上好")
        later()
        activity.findViewById<View>(R.id.send_text).performClick()
        assertTrue(AppRun.waitFor { messages().size == 1 })
        assertEquals("晚上好", messages()[0]["content"].asString)
        assertEquals(1002, messages()[0]["receiveUserId"].asInt)
        // The input box is cleared once the send has gone through.
        assertTrue(AppRun.waitFor { activity.findViewById<EditText>(R.id.input_edit).text.isEmpty() })

        // Opens the common-phrases panel. Tapping a phrase row sends that phrase at once, without
        // using the input box.
        activity.findViewById<View>(R.id.changyongyu_tip_text).performClick()
        val phrases = activity.findViewById<RecyclerView>(R.id.recycler_view_changyongyu)
        phrases.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        phrases.layout(0, 0, 1080, 2000)
        later()
        phrases.getChildAt(0).performClick()
        assertTrue(AppRun.waitFor { messages().size == 2 })
        assertEquals("你好呀，可以聊聊嘛～", messages()[1]["content"].asString)

        activity.findViewById<View>(R.id.biaoqing_tip_text).performClick()
        val stickers = activity.findViewById<RecyclerView>(R.id.recycler_view_photo)
        // The sticker panel has to finish loading all 5 stickers before its rows are laid out.
        assertTrue(AppRun.waitFor { stickers.adapter?.itemCount == 5 })
        stickers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        stickers.layout(0, 0, 1080, 2000)
        later()
        stickers.getChildAt(1).findViewById<View>(R.id.photo_tip_img).performClick()
        // Idling commits the preview dialog so it can be found among the fragments.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().first()
        dialog.requireView().findViewById<View>(R.id.photo_yulan_confirm_text).performClick()
        assertTrue(AppRun.waitFor { messages().size == 3 })
        // Stickers are sent with msgType "2" and the sticker's address as the content.
        assertEquals("2", messages()[2]["msgType"].asString)
        assertEquals("http://media.example/biaoqing/bixin.gif", messages()[2]["content"].asString)
    }

    @Test
    fun minorProtectionPageShowsItsImageAndSavesItAfterAskingPermission() {
        val main = openDongtaiTab()
        WeichengnianbaohuActivity2.newInstance(main)
        // newInstance only starts the page from main, so the intent is taken from main's shadow
        // and run through AppRun.
        val started = shadowOf(main).nextStartedActivity
        val controller = AppRun.open(WeichengnianbaohuActivity2::class.java, started)
        val activity = controller.get()
        val save = activity.findViewById<View>(R.id.baocun_xiangce_text)
        // The save button gets its click listener only after the page has set up, so the test
        // waits for one before tapping.
        assertTrue(AppRun.waitFor { save.hasOnClickListeners() })
        later()
        save.performClick()
        // The save tap asks for storage permission instead of saving right away.
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Robolectric records permission requests but does not answer them, so the test grants the
        // permission and delivers the result itself.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "已保存到相册" })
    }

    @Test
    fun voiceMatchPageWaitsAndCancels() {
        val main = openDongtaiTab()
        YuyinShipSupeiActivity.newInstance(main)
        val activity = AppRun.open(YuyinShipSupeiActivity::class.java, shadowOf(main).nextStartedActivity).get()
        // The page shows its waiting text as soon as it opens.
        assertTrue(activity.findViewById<View>(R.id.dengtai_text).isShown)
        later()
        activity.findViewById<View>(R.id.cancel_text).performClick()
        // Cancelling finishes the page.
        assertTrue(activity.isFinishing)
    }
}
