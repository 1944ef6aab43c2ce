/*
 * current is a copy of selectedDate and holds all the date state. Each wheel's listener builds a
 * date from its new value and current's other fields, then passes it to setDate. setDate shortens
 * and clamps that date and resets all three wheel ranges and values from it, which keeps the
 * wheels and current in step. The month wheel shows 1 to 12 while Calendar months run from 0, so
 * the value is shifted by one in each direction.
 */
package hzy.app.pickerview.wheelview

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar
import java.util.Date

/**
 * A date dialog with year, month and day wheels. The wheels only offer dates between startDate
 * and endDate (each wheel's range follows the others), the line above them shows
 * onCurrentTimeSelect of the date on the wheels, and 确定 hands that date to onTimeSelect.
 */
class TimePickerView(context: Context, private val listener: OnTimeSelectListener, selectedDate: Calendar,
                     private val startDate: Calendar, private val endDate: Calendar, title: String) {

    interface OnTimeSelectListener {
        fun onTimeSelect(date: Date?, v: View?)

        fun onCurrentTimeSelect(date: Date?): String?
    }

    private val current = selectedDate.clone() as Calendar
    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private val currentText = TextView(context)
    private val dialog: AlertDialog

    init {
        val wheels = LinearLayout(context)
        wheels.orientation = LinearLayout.HORIZONTAL
        wheels.gravity = Gravity.CENTER
        for (picker in arrayOf(yearPicker, monthPicker, dayPicker)) {
            picker.wrapSelectorWheel = false
            // Blocks focus on the wheel's text field, so values are changed by scrolling rather
            // than typing.
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wheels.addView(picker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        yearPicker.setOnValueChangedListener { _, _, year -> setDate(year, current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH)) }
        monthPicker.setOnValueChangedListener { _, _, month -> setDate(current.get(Calendar.YEAR), month - 1, current.get(Calendar.DAY_OF_MONTH)) }
        dayPicker.setOnValueChangedListener { _, _, day -> setDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), day) }

        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        currentText.gravity = Gravity.CENTER
        content.addView(currentText)
        content.addView(wheels)

        dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { d, _ -> listener.onTimeSelect(current.time, (d as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)) }
                .create()
        // The first call clamps selectedDate into the bounds and sets every wheel's range before
        // the dialog is shown.
        setDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH))
    }

    fun show() {
        dialog.show()
    }

    /** Moves to the given day (the day shortened to the month's length), kept within the bounds. */
    private fun setDate(year: Int, month: Int, day: Int) {
        // Sets day 1 first so getActualMaximum reads the new month: moving 31 January 2024 to
        // February sets 1 February, whose maximum is 29, so the day becomes 29 instead of rolling
        // into March.
        current.set(year, month, 1)
        current.set(Calendar.DAY_OF_MONTH, minOf(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)))
        // Clamping copies the whole bound, time of day included.
        if (current.before(startDate)) {
            current.timeInMillis = startDate.timeInMillis
        } else if (current.after(endDate)) {
            current.timeInMillis = endDate.timeInMillis
        }
        val y = current.get(Calendar.YEAR)
        val m = current.get(Calendar.MONTH)
        val atStartYear = y == startDate.get(Calendar.YEAR)
        val atEndYear = y == endDate.get(Calendar.YEAR)
        val atStartMonth = atStartYear && m == startDate.get(Calendar.MONTH)
        val atEndMonth = atEndYear && m == endDate.get(Calendar.MONTH)
        setRange(yearPicker, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), y)
        // With bounds 15 March 2020 to 10 June 2024, the month wheel offers 3 to 12 in 2020, 1 to
        // 6 in 2024 and 1 to 12 in the years between.
        setRange(monthPicker, if (atStartYear) startDate.get(Calendar.MONTH) + 1 else 1,
                if (atEndYear) endDate.get(Calendar.MONTH) + 1 else 12, m + 1)
        // In the same way, the day wheel offers 15 to 31 in March 2020, 1 to 10 in June 2024, and
        // the month's full length otherwise.
        setRange(dayPicker, if (atStartMonth) startDate.get(Calendar.DAY_OF_MONTH) else 1,
                if (atEndMonth) endDate.get(Calendar.DAY_OF_MONTH) else current.getActualMaximum(Calendar.DAY_OF_MONTH),
                current.get(Calendar.DAY_OF_MONTH))
        // A null label from the listener shows as empty text.
        currentText.text = listener.onCurrentTimeSelect(current.time) ?: ""
    }

    private fun setRange(picker: NumberPicker, min: Int, max: Int, value: Int) {
        // The old range may not contain the new one, so widen it first.
        picker.minValue = 0
        picker.maxValue = max
        picker.minValue = min
        // Assigned after the bounds, and already within them because setDate clamped current.
        picker.value = value
    }
}
