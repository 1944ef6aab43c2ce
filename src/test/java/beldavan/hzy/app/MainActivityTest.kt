/*
 * Robolectric tests of MainActivity against AppServer.shared(). One checks that a signed-in start
 * shows both the content and the bottom tab bar. The other sends a request whose failure goes
 * through HttpObserver and BaseRequestUtil.errorInfoCommon, and checks that it ends in a toast and
 * an error view with retry in place of the content. closeScreens closes every screen after each
 * test.
 */
package beldavan.hzy.app

import android.view.View
import android.widget.LinearLayout
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.setToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val server = AppServer.shared()

    @After
    fun closeScreens() = AppRun.closeAll()

    @Test
    fun startShowsTheTabBarOverTheContent() {
        server.signIn(RuntimeEnvironment.getApplication(), 1001)
        val activity = AppRun.open(MainActivity::class.java).get()
        assertTrue(activity.findViewById<View>(R.id.content_layout).isShown)
        assertTrue(activity.findViewById<LinearLayout>(R.id.tab_layout).isShown)
    }

    @Test
    fun errorAnswerReachesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        server.signIn(app, 1001)
        // The token is reset after sign-in, so userInfoMine is refused with the not-signed-in
        // answer the assertions expect.
        app.setToken("")
        val activity = AppRun.open(MainActivity::class.java).get()
        var errors = 0
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), activity, activity,
            object : HttpObserver<PersonInfoBean>(activity) {
                override fun error(errorInfo: String?) {
                    // The base handling runs first, then the counter, then the common handler that
                    // puts the error on the screen.
                    super.error(errorInfo)
                    errors++
                    BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo)
                }
            })
        // Exactly one error callback is expected for the single request.
        assertTrue(AppRun.waitFor { errors == 1 })
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        // The error text and the retry prompt share one text, joined by a newline, while the
        // content area is hidden below.
        assertTrue(AppRun.screenTexts(activity.window.decorView).contains("请先登录\n点击重试"))
        assertTrue(!activity.findViewById<View>(R.id.content_layout).isShown)
    }
}
