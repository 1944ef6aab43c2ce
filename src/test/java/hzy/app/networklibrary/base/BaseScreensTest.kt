/*
 * Drives a page fragment and a dialog fragment built on the base screen classes under Robolectric,
 * and checks which status view shows before, during and after a request. PageFragment puts off its
 * set-up until its view exists and it is visible. It then loads the signed-in user through the
 * shared request helper, whose success and error callbacks hand back to the base class to swap the
 * loading, error and content views. SheetDialog sizes its window in onStart and counts its
 * teardown callback. Each test opens MainActivity through AppRun, and AppRun.closeAll runs after
 * every test.
 */
package hzy.app.networklibrary.base

import android.app.Dialog
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.server.AppRun
import beldavan.hzy.app.server.AppServer
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.setToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The loading, error and content states of the base screens after a request, and their lazy set-up. */
@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    /**
     * Server accessor shared by the tests: the page test signs user 1001 in on it and later reads
     * its user list for the expected nickname.
     */
    private val server = AppServer.shared()

    /** A page in the app's own form: it asks for the signed-in user once it is shown. */
    class PageFragment : BaseFragment() {
        // Counts initView calls, so the test can check that set-up runs exactly once despite
        // repeated visibility hints.
        var initViews = 0
        var initDatas = 0
        // Incremented only by retry. The test expects a tap on the status text to reach it while
        // the error shows, but not while the no-data view shows.
        var retries = 0
        // Set from the response's data. It stays null until a successful response is handled,
        // which the test polls for.
        var nickname: String? = null

        // The platform list-item layout supplies the text1 view that getEmptyLayout returns as the
        // content area.
        override fun getLayoutId() = android.R.layout.simple_list_item_1

        override fun getEmptyLayout(): View = mView.findViewById(android.R.id.text1)

        @Suppress("DEPRECATION")
        override fun setUserVisibleHint(isVisibleToUser: Boolean) {
            super.setUserVisibleHint(isVisibleToUser)
            if (!isInitView()) return
            if (isUserVisible() && !isInitRoot) initRootLayout()
        }

        // Calls initRootLayout right after the base view is made. With the hint false, the test
        // expects no set-up here (initViews stays 0), which leaves it to setUserVisibleHint.
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View? {
            super.onCreateView(inflater, container, savedInstanceState)
            initRootLayout()
            return mView
        }

        override fun initView(mView: View) {
            initViews++
        }

        // Shows the loading state before the request, so the screen reads only the loading text
        // until a response is handled.
        override fun initData() {
            initDatas++
            showEmptyLoading()
            requestData()
        }

        // Reached from a tap on the error status text. It shows loading again and repeats the
        // request without calling initData, so initDatas stays at 1.
        override fun retry() {
            retries++
            showEmptyLoading()
            requestData()
        }

        // Asks for the signed-in user's info. On success the common next handler restores the
        // content before the nickname is stored. On failure the common error handler shows the
        // reason as tappable status text.
        private fun requestData() {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(t: BaseResponse<PersonInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@PageFragment)
                        nickname = t.data?.nickname
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@PageFragment, errorInfo)
                    }
                })
        }
    }

    /**
     * Dialog counterpart of PageFragment: it sets up in onCreateView, sizes its window each time
     * it starts, and counts onDestroyAct so the test can check that teardown runs once.
     */
    class SheetDialog : BaseDialogFragment() {
        var initViews = 0
        var destroyActs = 0

        override fun getLayoutId() = android.R.layout.simple_list_item_1

        override fun getEmptyLayout(): View = mView.findViewById(android.R.id.text1)

        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View? {
            super.onCreateView(inflater, container, savedInstanceState)
            initRootLayout()
            return mView
        }

        override fun initView(mView: View) {
            initViews++
        }

        override fun onStart() {
            super.onStart()
            // The test reads 300 back as the window height, with MATCH_PARENT passed as the named
            // height argument, and reads CENTER as the gravity.
            setDialogHeight(300, Gravity.CENTER, height = WindowManager.LayoutParams.MATCH_PARENT, windowAnimationsId = android.R.style.Animation_Dialog)
        }

        override fun onDestroyAct() {
            destroyActs++
        }
    }

    /**
     * Reads the second child of the root as the status text. This relies on the child order the
     * base root builds; the dialog test likewise takes the third child as the loading spinner.
     */
    private fun statusText(root: View): TextView = (root as ViewGroup).getChildAt(1) as TextView

    @After
    fun closeScreens() = AppRun.closeAll()

    @Test
    @Suppress("DEPRECATION")
    fun pageLoadsWhenShownShowsTheErrorRetriesOnTapAndShowsTheContent() {
        val app = RuntimeEnvironment.getApplication()
        server.signIn(app, 1001)
        app.setToken("")
        val activity = AppRun.open(MainActivity::class.java).get()
        val page = PageFragment()
        // The page is hidden before it is added, so commitNow makes its view without running
        // set-up.
        page.userVisibleHint = false
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // made, but not set up while not shown
        assertTrue(page.isInitView)
        assertEquals(0, page.initViews)
        // Setting the hint true twice exercises the isInitRoot guard: set-up and the first request
        // each run once.
        page.userVisibleHint = true
        page.userVisibleHint = true
        assertEquals(1, page.initViews)
        assertEquals(1, page.initDatas)
        assertEquals(listOf("加载中..."), AppRun.screenTexts(page.mView))

        // the stand-in refuses: the reason shows, the content does not, and a tap asks again
        assertTrue(AppRun.waitFor { AppRun.screenTexts(page.mView) == listOf("请先登录\n点击重试") })
        assertFalse(page.getEmptyLayout().isShown)
        // Signs in again so the retried request is expected to succeed; the click on the status
        // text then goes to retry.
        server.signIn(app, 1001)
        statusText(page.mView).performClick()
        assertEquals(1, page.retries)
        assertTrue(AppRun.waitFor { page.nickname != null })
        // The expected nickname comes from the server's own record for user 1001, so the check
        // holds whatever that nickname is.
        assertEquals(server.users().first { it["userId"].asInt == 1001 }["nickname"].asString, page.nickname)
        assertFalse(statusText(page.mView).isShown)
        assertTrue(page.getEmptyLayout().isShown)

        // the empty view is no error: a tap on it asks nothing
        page.showEmptyNoDataView()
        assertEquals(listOf("暂无数据"), AppRun.screenTexts(page.mView))
        statusText(page.mView).performClick()
        assertEquals(1, page.retries)
        assertEquals(1, page.initDatas)
    }

    @Test
    fun dialogSizesItsWindowDimsUnlessToldAndReportsItsEnd() {
        val activity = AppRun.open(MainActivity::class.java).get()
        val dialog = SheetDialog()
        var destroyed = 0
        // The dismiss listener's onDestroy is expected to run once on dismissal, alongside the
        // subclass's onDestroyAct.
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                destroyed++
            }
        }
        dialog.show(activity.supportFragmentManager, "sheet")
        // Idling the main looper runs the show transaction and onStart, so the window exists and
        // has been sized before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val window = (dialog.dialog as Dialog).window!!
        assertEquals(1, dialog.initViews)
        assertEquals(300, window.attributes.height)
        assertEquals(Gravity.CENTER, window.attributes.gravity)
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)

        // another dialog takes over the dim
        dialog.clearAlpha = false
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND == 0)

        dialog.showDialogLoading(true)
        dialog.setLayoutDialogMargin(0, 0, 0, 100)
        // The spinner is the root's third child. The fourth argument of setLayoutDialogMargin
        // becomes its bottom margin, here 100 px.
        val loading = (dialog.mView as ViewGroup).getChildAt(2) as ProgressBar
        assertTrue(loading.isShown)
        assertEquals(100, (loading.layoutParams as FrameLayout.LayoutParams).bottomMargin)

        // Dismissing and idling runs the teardown: onDestroyAct and the listener fire once each,
        // and the spinner ends GONE.
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, dialog.destroyActs)
        assertEquals(1, destroyed)
        assertEquals(View.GONE, loading.visibility)
    }
}
