package hzy.app.networklibrary.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.umeng.socialize.bean.SHARE_MEDIA
import hzy.app.networklibrary.view.imagepick.ImageInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
 * Extension forms of the util helpers, and the helpers called only as plain functions. The plain
 * twins of extensions are in UtilFn.kt (the same JVM signature).
 */

internal fun makeToast(context: Context, msg: String?, isCenter: Boolean, isLong: Boolean) {
    if (msg.isNullOrEmpty()) {
        return
    }
    val toast = Toast.makeText(context.applicationContext, msg, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
    if (isCenter) {
        toast.setGravity(Gravity.CENTER, 0, 0)
    }
    toast.show()
}

/** A short toast of msg (nothing for an empty one), in the middle of the screen when isCenter. */
fun Activity.showToast(msg: String?, isCenter: Boolean = false) = makeToast(this, msg, isCenter, false)

/** A toast of msg in the middle of the screen, a long one when isLong. */
fun Activity.showToastCenterText(msg: String?, isLong: Boolean = false) = makeToast(this, msg, true, isLong)

fun Activity.putClipboard(text: String) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
}

/** Sets the view's width and height (px or a LayoutParams constant). */
fun View?.viewSetLayoutParamsWh(width: Int, height: Int) {
    if (this == null) {
        return
    }
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    layoutParams = params
}

/** Sets the margins of a view in a LinearLayout (px). */
fun View?.viewSetLayoutParamsMarginLinear(left: Int, top: Int, right: Int, bottom: Int) {
    if (this == null) {
        return
    }
    val params = layoutParams as? ViewGroup.MarginLayoutParams
        ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

/** A search box's clear icon: drawableId at the end while there is text, none when it is empty. */
fun Context.setDrawable(context: Context, editText: EditText, @DrawableRes drawableId: Int) {
    val drawables = editText.compoundDrawables
    val end = if (editText.text.isNullOrEmpty()) null else ContextCompat.getDrawable(context, drawableId)
    editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], end, drawables[3])
}

/** A tap released on the clear icon at the end of the search box (see setDrawable) clears its text. */
fun Context.setRect(editText: EditText, event: MotionEvent?) {
    val end = editText.compoundDrawables[2]
    if (event == null || end == null || event.action != MotionEvent.ACTION_UP) {
        return
    }
    val iconStart = editText.width - editText.paddingRight - end.bounds.width()
    if (event.x >= iconStart && event.x <= editText.width - editText.paddingRight) {
        editText.setText("")
    }
}

/** The preview entry of an image shown in view: the same url for the thumbnail and the big image. */
fun Context.getImageInfo(url: String?, view: View): ImageInfo {
    val info = ImageInfo()
    info.thumbnailUrl = url
    info.bigImageUrl = url
    return info
}

fun getSimpleDateFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)

/** A server time "yyyy-MM-dd HH:mm:ss" in ms, 0 when there is none or it cannot be read. */
fun timToLong(time: String?): Long {
    if (time.isNullOrEmpty()) {
        return 0
    }
    return try {
        getSimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)?.time ?: 0
    } catch (e: ParseException) {
        0
    }
}

/** These ms as a date text in format. */
fun Long.toCustomFormat(format: SimpleDateFormat): String = format.format(Date(this))

/** These ms as a date text in pattern, e.g. "yyyy-MM-dd". */
fun Long.toYearMonthDayVip(pattern: String): String = getSimpleDateFormat(pattern).format(Date(this))

/**
 * Shares a link: title, description and url go to the system share sheet (the platform media is
 * the one the user picked; the chooser is titled with it).
 */
fun shareContent(context: Context, media: SHARE_MEDIA, url: String, title: String, desc: String, imageUrl: String) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, title)
    intent.putExtra(Intent.EXTRA_TEXT, "$title\n$desc\n$url")
    val chooser = Intent.createChooser(intent, media.name)
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(chooser)
}

/**
 * Shows the image at position of list. No preview screen is part of this program, so the big
 * image is handed to the system viewer.
 */
fun startPreviewImageActivity(context: Context, list: ArrayList<ImageInfo>, position: Int) {
    val url = list.getOrNull(position)?.bigImageUrl
    if (url.isNullOrEmpty()) {
        return
    }
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        makeToast(context, "无法打开图片", false, false)
    }
}
