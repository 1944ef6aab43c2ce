/*
 * Checks a great-circle distance helper and the bounded date picker that PickerDialogUtil builds.
 * The distance test compares the helper with known metre values within tolerances and checks
 * symmetry and the zero case. The picker test shows the dialog and collects its three NumberPicker
 * wheels from the window's view tree in year, month, day order. It turns them with a helper that
 * also fires the change listener, then confirms and reads the date the listener receives.
 */
package hzy.app.pickerview

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import beldavan.hzy.app.server.AppRun
import com.amap.api.maps.model.LatLng
import hyz.app.gaodemaplibrary.MapNaviUtils
import hzy.app.pickerview.wheelview.TimePickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PickerAndDistanceTest {

    @After
    fun closeScreens() = AppRun.closeAll()

    @Test
    fun distanceIsTheGreatCircleInMetres() {
        // one degree of latitude, and Beijing to Shanghai (about 1067 km)
        assertEquals(111195.0, MapNaviUtils.calculateDistance(LatLng(0.0, 0.0), LatLng(1.0, 0.0)), 1.0)
        // One degree on a 6371 km sphere is 6371000 × π / 180 ≈ 111195 m, the value the first
        // check expects within 1 m.
        val beijing = LatLng(39.9042, 116.4074)
        val shanghai = LatLng(31.2304, 121.4737)
        assertEquals(1067000.0, MapNaviUtils.calculateDistance(beijing, shanghai), 2000.0)
        // Distance must not depend on argument order, and a point's distance to itself is 0.
        assertEquals(MapNaviUtils.calculateDistance(beijing, shanghai), MapNaviUtils.calculateDistance(shanghai, beijing), 1e-6)
        assertEquals(0.0, MapNaviUtils.calculateDistance(beijing, beijing), 1e-6)
    }

    @Test
    fun timePickerOffersOnlyDatesBetweenTheBounds() {
        val activity = AppRun.open(Activity::class.java).get()
        val day = SimpleDateFormat("yyyy-MM-dd")
        val selected = ArrayList<String>()
        val listener = object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                selected.add(day.format(date!!))
            }

            override fun onCurrentTimeSelect(date: Date?): String = day.format(date!!)
        }
        // Calendar months are zero-based, so m - 1 turns 6 into index 5 for June.
        fun calendar(y: Int, m: Int, d: Int) = Calendar.getInstance().apply { set(y, m - 1, d) }
        // The arguments are the current selection (20 June 2019, before the range), the start (15
        // March 2020) and the end (10 February 2021).
        PickerDialogUtil.initTimePickView(activity, listener, calendar(2019, 6, 20), calendar(2020, 3, 15),
                calendar(2021, 2, 10), "选择日期").show()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Destructuring takes the first three pickers found in the depth-first walk.
        val (year, month, dayOfMonth) = pickers(dialog.window!!.decorView)

        // a selection before the start opens on the start day, and each wheel stops at the bounds
        assertEquals(listOf(2020, 2021, 2020), listOf(year.minValue, year.maxValue, year.value))
        assertEquals(listOf(3, 12, 3), listOf(month.minValue, month.maxValue, month.value))
        assertEquals(listOf(15, 31, 15), listOf(dayOfMonth.minValue, dayOfMonth.maxValue, dayOfMonth.value))

        // past the start month the day wheel opens to the whole month; 31 March becomes 30 April
        turn(dayOfMonth, 31)
        turn(month, 4)
        assertEquals(listOf(1, 30, 30), listOf(dayOfMonth.minValue, dayOfMonth.maxValue, dayOfMonth.value))

        // moving to the end year past the end day lands on the end day
        turn(year, 2021)
        assertEquals(listOf(1, 2, 2), listOf(month.minValue, month.maxValue, month.value))
        assertEquals(listOf(1, 10, 10), listOf(dayOfMonth.minValue, dayOfMonth.maxValue, dayOfMonth.value))

        // Confirming reports the three wheel values as one date once the looper runs the click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("2021-02-10"), selected)
    }

    /**
     * Setting value in code does not fire NumberPicker's change listener, so turn calls it through
     * the shadow with the old and new value, as a user scroll would.
     */
    private fun turn(picker: NumberPicker, value: Int) {
        val old = picker.value
        picker.value = value
        shadowOf(picker).onValueChangeListener.onValueChange(picker, old, picker.value)
    }

    /**
     * Walks the view tree depth first and collects NumberPickers in child order.
     */
    private fun pickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pickers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
