package beldavan.hzy.app.custom

import android.view.View

/**
 * Swallows taps on the gift panel's content, so they don't reach the area behind it that closes
 * the panel.
 */
object ContentRootClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
