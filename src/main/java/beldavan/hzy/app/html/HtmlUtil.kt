/*
 * Turns an HTML string into styled text whose links open the app's web page activity instead of
 * the default URL handler. The HTML is parsed in legacy mode, and each URLSpan is swapped for a
 * ClickableSpan over the same range. The view gets LinkMovementMethod so that the spans receive
 * taps. The caller still has to put the returned text on the view.
 */
package beldavan.hzy.app.html

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat
import beldavan.hzy.app.common.WebViewActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.TextViewApp

object HtmlUtil {

    /**
     * The html as styled text for view; its links open in the app's web page (titled with the
     * link text) instead of a browser. isUnderline keeps the links underlined.
     */
    fun setTextLinkOpenByWebView(context: BaseActivity, html: String, view: TextViewApp, isUnderline: Boolean): CharSequence {
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // getSpans returns an array snapshot, so removing and adding spans inside the loop does
        // not disturb the iteration.
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // The title is the link's visible text, so an anchor whose text is 规则 opens a page
            // titled 规则.
            val title = text.subSequence(start, end).toString()
            // The URLSpan is removed first; otherwise two clickable spans would share the range
            // and a tap could reach the URLSpan.
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = WebViewActivity.newInstance(context, span.url, title)
                override fun updateDrawState(ds: android.text.TextPaint) {
                    super.updateDrawState(ds)
                    // super applies the link colour and underline; only the underline is then
                    // overridden.
                    ds.isUnderlineText = isUnderline
                }
            }, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without LinkMovementMethod a TextView does not deliver taps to ClickableSpans.
        view.movementMethod = LinkMovementMethod.getInstance()
        return text
    }
}
