/*
 * Opens a url in a WebView with JavaScript turned on, under the title that the caller passed.
 */
package beldavan.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * Shows a web page under its title.
 */
class WebViewActivity : AppBaseActivity() {

    companion object {
        fun newInstance(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }

    override fun getLayoutId() = R.layout.common_activity_webview

    /**
     * The WebView itself serves as the base activity's empty-state view.
     */
    override fun getEmptyLayout(): View = findViewById(R.id.web_view)

    override fun initView() {
        // A missing title extra becomes an empty title.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        val webView = findViewById<WebView>(R.id.web_view)
        // JavaScript is on for every page loaded here, whatever its url.
        webView.settings.javaScriptEnabled = true
        // Without a url extra, loadUrl gets an empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
