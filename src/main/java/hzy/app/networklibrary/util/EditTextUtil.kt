/*
 * Hides the soft keyboard for one field through the input method service, using that field's own
 * window token rather than an activity's focus.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object EditTextUtil {

    /** Hides the soft keyboard of editText. */
    fun hideSoft(context: Context, editText: EditText) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
