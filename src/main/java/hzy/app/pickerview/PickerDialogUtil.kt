package hzy.app.pickerview

import android.content.Context
import hzy.app.pickerview.wheelview.TimePickerView
import java.util.Calendar

object PickerDialogUtil {

    /** A year/month/day picker starting at selectedDate, bounded by startDate and endDate. */
    fun initTimePickView(context: Context, listener: TimePickerView.OnTimeSelectListener, selectedDate: Calendar,
                         startDate: Calendar, endDate: Calendar, title: String): TimePickerView {
        return TimePickerView(context, listener, selectedDate, startDate, endDate, title)
    }
}
