package beldavan.hzy.app.chatroom

import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The subsidy rules page: loads links inside the web view and lets its images load once the page
 * has finished (the page starts with network images blocked).
 */
class ButieWebViewClient(private val settings: WebSettings) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.loadUrl(url ?: "")
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        settings.blockNetworkImage = false
    }

}
