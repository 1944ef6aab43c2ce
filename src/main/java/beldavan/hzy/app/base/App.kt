package beldavan.hzy.app.base

import beldavan.hzy.app.chatroom.ChatRoomInstance
import beldavan.hzy.app.websocket.WebSocketAllEvent
import beldavan.hzy.app.websocket.WebSocketClient
import beldavan.hzy.app.websocket.WebSocketEvent
import com.blankj.utilcode.util.Utils
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.getToken

class App : hzy.app.networklibrary.base.App() {

    private var webSocket: WebSocketClient? = null
    private var webSocketRoom: WebSocketClient? = null

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
    }

    /**
     * Opens the signed-in user's own socket (its frames come as WebSocketEvent) and, while a room
     * is open (ChatRoomInstance.chatRoomId), that room's socket (WebSocketAllEvent); closes the room
     * socket of a room that was left. Sockets already open stay as they are.
     */
    fun startWebSocketService() {
        if (getToken().isEmpty()) return
        if (webSocket?.isOpen != true) {
            webSocket = WebSocketClient(HttpClient.webSocketUrl) { WebSocketEvent(it) }.also { it.connect() }
        }
        val roomUrl = if (ChatRoomInstance.chatRoomId == 0) "" else HttpClient.getWebSocketChatRoomUrl(ChatRoomInstance.chatRoomId.toString())
        if (webSocketRoom?.url != roomUrl || webSocketRoom?.isOpen != true) {
            webSocketRoom?.close()
            webSocketRoom = if (roomUrl.isEmpty()) null else WebSocketClient(roomUrl) { WebSocketAllEvent(it) }.also { it.connect() }
        }
    }
}
