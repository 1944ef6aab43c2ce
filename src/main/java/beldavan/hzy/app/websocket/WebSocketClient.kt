package beldavan.hzy.app.websocket

import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * One web socket of the app server: posts each text frame it receives on the event bus, made into
 * an event by toEvent. A failed or closed socket is no longer open, and the next
 * App.startWebSocketService() opens it again.
 */
class WebSocketClient(val url: String, private val toEvent: (String) -> Any) : WebSocketListener() {

    private var webSocket: WebSocket? = null

    @Volatile
    var isOpen = false
        private set

    fun connect() {
        isOpen = true
        webSocket = client.newWebSocket(
            Request.Builder().url(url).header(HttpClient.TOKEY_KEY, HttpClient.tokenValue).build(), this
        )
    }

    fun close() {
        isOpen = false
        webSocket?.close(1000, "close")
        webSocket = null
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        LogUtil.show("onMessage:$text", "WebSocketUtil")
        EventBusUtil.post(toEvent(text))
    }

    /** The server closes: the socket answers the close, so it is closed at once (onClosed). */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, reason)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        isOpen = false
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        LogUtil.show("onFailure:$t", "WebSocketUtil")
        isOpen = false
    }

    companion object {
        private val client = OkHttpClient()
    }
}
