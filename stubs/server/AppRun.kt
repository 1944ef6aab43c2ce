/*
 * How the start and the tests run the app under Robolectric, the Android host here: wait for the
 * stand-in's answers, open and close screens, read the texts on screen, and draw the screen to a PNG.
 */
package beldavan.hzy.app.server

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream

object AppRun {

    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Shows the screen as the app starts it; closeAll() closes it. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }

    /**
     * Closes every screen open() showed, newest first, so none of them is left to hear the next test's events.
     * Then the sockets end and the main looper takes what they posted on the bus: Robolectric empties that
     * looper before the next test, and a bus delivery lost there stops the bus's main-thread deliveries for good.
     */
    fun closeAll() {
        opened.reversed().filter { !it.get().isDestroyed }.forEach { it.get().finish(); it.close() }
        opened.clear()
        AppServer.shared()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until condition holds (answers arrive on other threads), at most timeoutMs. */
    fun waitFor(timeoutMs: Long = 60_000, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** The texts of the shown TextViews under view, in layout order. */
    fun screenTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view is ViewGroup) return (0 until view.childCount).flatMap { screenTexts(view.getChildAt(it)) }
        return emptyList()
    }

    fun screenshot(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
