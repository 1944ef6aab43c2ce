/*
 * Toolbar subclass that only passes its two constructors through to Toolbar.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

class MyToolbar : Toolbar {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
