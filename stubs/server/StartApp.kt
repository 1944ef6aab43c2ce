/*
 * The app's start here: starts the app server stand-in, stores the seeded user's sign-in, launches
 * MainActivity under Robolectric, prints the texts on screen and writes target/start/main_activity.png.
 * Run by the README's start command (mvn test -Dtest=StartApp).
 */
package beldavan.hzy.app.server

import beldavan.hzy.app.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        AppServer.shared().signIn(RuntimeEnvironment.getApplication(), 1001)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppRun.waitFor(2_000) { false }
        val root = activity.window.decorView
        println("=== MainActivity ===")
        AppRun.screenTexts(root).forEach { println(it) }
        AppRun.screenshot(root, File("target/start/main_activity.png"))
    }
}
