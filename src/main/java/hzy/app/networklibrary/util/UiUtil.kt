/*
 * Reads a string resource through the application object that App.instance() returns.
 */
package hzy.app.networklibrary.util

import androidx.annotation.StringRes
import hzy.app.networklibrary.base.App

object UiUtil {

    fun getString(@StringRes id: Int): String = App.instance().getString(id)
}
