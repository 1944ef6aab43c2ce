/*
 * Each function here unwraps its explicit receiver argument and calls the matching extension or
 * makeToast in UtilExt.kt, so behaviour is identical in both forms. The toast forms also accept a
 * null context and then show nothing.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import hzy.app.networklibrary.view.imagepick.ImageInfo

/*
 * Plain-function forms of the helpers that callers also use as extensions (UtilExt.kt); both
 * compile to the same JVM signature, so they live in this file.
 */

fun showToast(context: Context?, msg: String?) {
    // A null context, for example from a detached screen, shows no toast instead of failing.
    if (context != null) {
        makeToast(context, msg, false, false)
    }
}

fun showToastCenterText(context: Context?, msg: String?) {
    if (context != null) {
        makeToast(context, msg, true, false)
    }
}

/**
 * The view may be null; the extension itself returns early on null.
 */
fun viewSetLayoutParamsWh(view: View?, width: Int, height: Int) = view.viewSetLayoutParamsWh(width, height)

fun viewSetLayoutParamsMarginLinear(view: View?, left: Int, top: Int, right: Int, bottom: Int) =
    view.viewSetLayoutParamsMarginLinear(left, top, right, bottom)

/** Sets the margins of a view in a FrameLayout (px). */
fun viewSetLayoutParamsMarginFrame(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
    if (view == null) {
        return
    }
    // A view that has no MarginLayoutParams yet gets new FrameLayout parameters that wrap their
    // content.
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(left, top, right, bottom)
    view.layoutParams = params
}

/**
 * The first context is only the receiver; the drawable is loaded through context2.
 */
fun setDrawable(context: Context, context2: Context, editText: EditText, @DrawableRes drawableId: Int) =
    context.setDrawable(context2, editText, drawableId)

fun setRect(context: Context, editText: EditText, event: MotionEvent?) = context.setRect(editText, event)

fun getImageInfo(context: Context, url: String?, view: View): ImageInfo = context.getImageInfo(url, view)

/**
 * Example: 0L with "yyyy-MM-dd" formats the epoch in the device's time zone.
 */
fun toYearMonthDayVip(timeMs: Long, pattern: String): String = timeMs.toYearMonthDayVip(pattern)
