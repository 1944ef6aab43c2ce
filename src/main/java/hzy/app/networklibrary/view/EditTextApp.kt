/*
 * An EditText whose getText() returns an empty Editable instead of null, so callers can read its
 * length without a null check.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class EditTextApp : AppCompatEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** Never null, as callers read text.length straight after text.isNullOrEmpty(). */
    override fun getText(): Editable = super.getText() ?: SpannableStringBuilder()
}
