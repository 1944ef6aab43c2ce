/*
 * Checks utility rules that other code depends on: the fast-click guard's window, banned-word
 * lookup from the bundled list, price formatting, and Gson reading of null strings as empty. The
 * click test moves the Robolectric system clock with ShadowSystemClock, so each step is an exact
 * advance rather than real waiting.
 */
package hzy.app.networklibrary.util

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.NullStringToEmptyAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.text.DecimalFormat
import java.time.Duration

/** The util rules other jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class UtilRulesTest {

    @Test
    fun fastClickRefusesTapsWithinTheWindowOfTheLastAcceptedOne() {
        val window = Duration.ofMillis(AppUtil.FAST_CLICK_WINDOW_MS)
        // Advancing a full window first puts the first call clear of any earlier accepted tap, so
        // it is accepted.
        ShadowSystemClock.advanceBy(window)
        assertFalse("first tap", AppUtil.isFastClick())
        ShadowSystemClock.advanceBy(Duration.ofMillis(300))
        assertTrue("tap 300 ms later", AppUtil.isFastClick())
        // The refused tap did not start a new window: 500 ms after the accepted one is allowed.
        ShadowSystemClock.advanceBy(window.minusMillis(300))
        // An elapsed time equal to the window counts as outside it.
        assertFalse("tap at the end of the window", AppUtil.isFastClick())
        // The clock has not moved since the tap just accepted, which starts a new window.
        assertTrue("immediate repeat", AppUtil.isFastClick())
    }

    @Test
    fun bannedWordsAreFoundFromTheShippedList() {
        val context = RuntimeEnvironment.getApplication()
        // Both a word inside a longer sentence and a whole phrase are expected to match; the last
        // text contains none.
        assertTrue(MinganciUtil.isContainMinganci(context, "本公会可以赌博哦"))
        assertTrue(MinganciUtil.isContainMinganci(context, "代开发票"))
        assertFalse(MinganciUtil.isContainMinganci(context, "快乐交友公会"))
    }

    @Test
    fun pricesDropTrailingZerosAndRoundHalfUp() {
        assertEquals("300", AppUtil.formatPrice(3 * 100.0))
        assertEquals("12.5", AppUtil.formatPrice(12.50))
        // 0.125 rounds half up to 0.13.
        assertEquals("0.13", AppUtil.formatPrice(0.125))
        // Ratios shown as percentages lose the binary noise of the multiplication.
        assertEquals("29", AppUtil.formatPrice(0.29 * 100))
        // The flag picks the rounding: true takes 349.6 up to 350, and false drops the fraction to
        // give 349. The pattern "0" allows no decimals.
        assertEquals("350", AppUtil.formatPrice(349.6, true, DecimalFormat("0")))
        assertEquals("349", AppUtil.formatPrice(349.6, false, DecimalFormat("0")))
        // The RMB variant keeps up to four decimals (1.23456 gives 1.2346) and still drops
        // trailing zeros, so zero shows as ¥0.
        assertEquals("¥1.2346", AppUtil.formatPrice4WithRmb(1.23456))
        assertEquals("¥0", AppUtil.formatPrice4WithRmb(0.0))
    }

    @Test
    fun nullJsonStringsReadAsEmpty() {
        // The factory makes null JSON strings read as empty strings, while non-string fields such
        // as age parse as usual.
        val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).create()
        val info = gson.fromJson("{\"nickname\":null,\"city\":\"深圳\",\"age\":3}", PersonInfoBean::class.java)
        assertEquals("", info.nickname)
        assertEquals("深圳", info.city)
        assertEquals(3, info.age)

        // Web-socket messages are read with the same setup.
        val message = AppUtil.getWebSocketBean("{\"code\":200,\"msg\":null,\"data\":{\"pushType\":11,\"title\":null}}")!!
        assertEquals(200, message.code)
        assertEquals("", message.msg)
        assertEquals(11, message.data.pushType)
        assertEquals("", message.data.title)
    }
}
