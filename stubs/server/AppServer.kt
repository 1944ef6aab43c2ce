/*
 * The app server stand-in: the project's in-memory backend for the tests and the start.
 * Plain HTTP with JSON answers ({code, msg, data, total}) and the two web sockets, on 127.0.0.1 and a
 * free port. Its state starts from seed.json beside this file ({server} in it is this server's host and
 * port); writes change it, reads return it. It serves the placeholder images of media/ beside it.
 * One path per API method name; the caller is the user whose token is in the stewed_fruit_token header.
 */
package beldavan.hzy.app.server

import android.content.Context
import beldavan.hzy.app.websocket.WebSocketClient
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.setServerAddress
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import javax.net.ServerSocketFactory

class AppServer private constructor(private val seedFile: File) {

    /** A request as the handlers see it: its query parameters, its JSON body and the signed-in user. */
    class Call(val params: Map<String, String>, val body: JsonObject, val me: JsonObject?, val request: RecordedRequest? = null)

    /** A refused request: its message goes back as the answer's msg, with code 500. */
    class Refused(msg: String) : RuntimeException(msg)

    var state: JsonObject = JsonObject()
        private set
    private val server = MockWebServer()
    private val routes = HashMap<String, (Call) -> Any?>()
    private val sockets = ConcurrentHashMap<String, WebSocket>()
    /** Every open connection, also those a newer one of the same user replaced in sockets. */
    private val connections = ConcurrentHashMap.newKeySet<WebSocket>()
    /** The total row count that the current list answer carries beside its data. */
    private var total = 0
    /** What the current answer carries beside its data as appendData (totals of a list), if anything. */
    var appendData: Any? = null
    /** The current answer's msg, when it tells more than "成功". */
    var msg: String? = null
    /** Files sent to uploadFile, by the path they are served at. */
    private val files = ConcurrentHashMap<String, ByteArray>()
    /** Told when a user's room socket opens (true) or closes (false), with the room and user ids. */
    private val roomSocketListeners = ArrayList<(Int, Int, Boolean) -> Unit>()

    init {
        route("uploadFile") { call -> storeUpload(call.request!!) }
        roomRoutes()
        homeRoutes()
        myRoomsRoutes()
        actionRoutes()
        discoverRoutes()
        memberRoutes()
        giftRoutes()
        mineRoutes()
        guildRoutes()
        gameRoutes()
        planetRoutes()
        server.setServerSocketFactory(NoDelaySockets)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
    }

    val hostAndPort: String get() = "127.0.0.1:${server.port}"

    /** Puts the state back to the seed. */
    fun reset(): AppServer {
        // A fresh start of the app: the connections of the one before are dropped.
        connections.forEach { it.close(1001, "reset") }
        connections.clear()
        sockets.clear()
        // ...and so are the app's own ones, so none of them holds one of OkHttp's few connections per host.
        val appSockets = (WebSocketClient::class.java.getDeclaredField("client").apply { isAccessible = true }.get(null) as OkHttpClient).dispatcher()
        appSockets.cancelAll()
        val deadline = System.currentTimeMillis() + 10_000
        while (appSockets.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // Not in the middle of an earlier test's answer: that one is done before the state goes back.
        synchronized(this) { state = JsonParser.parseString(seedFile.readText().replace("{server}", hostAndPort)).asJsonObject }
        return this
    }

    /** Stores what a finished sign-in of the seeded user stores, and points the app at this server. */
    fun signIn(context: Context, userId: Int) {
        val user = users().first { it["userId"].asInt == userId }
        context.setToken(user["token"].asString)
        context.setUserId(userId)
        setServerAddress(context, hostAndPort)
    }

    fun route(name: String, handler: (Call) -> Any?) {
        routes[name] = handler
    }

    /** The handler a path has now, for a route that adds to another's answer. */
    fun routeOf(name: String): (Call) -> Any? = routes.getValue(name)

    /** Whether the user's room socket is open here, so the room's pushes reach them. */
    fun hasRoomSocket(chatRoomId: Int, userId: Int) = sockets.containsKey("room/$chatRoomId/$userId")

    fun onRoomSocket(listener: (chatRoomId: Int, userId: Int, isOpen: Boolean) -> Unit) {
        roomSocketListeners.add(listener)
    }

    private fun roomSocketChanged(key: String, isOpen: Boolean) {
        if (!key.startsWith("room/")) return
        val (chatRoomId, userId) = key.removePrefix("room/").split("/").map { it.toInt() }
        synchronized(this) { roomSocketListeners.forEach { it(chatRoomId, userId, isOpen) } }
    }

    fun users(): List<JsonObject> = list("users")

    fun list(name: String): List<JsonObject> = state.getAsJsonArray(name).map { it.asJsonObject }

    fun signedIn(call: Call): JsonObject = call.me ?: throw Refused("请先登录")

    /** Sends a text frame to the user's private socket, or to everyone connected to the room's socket. */
    fun push(userId: Int, message: Any) {
        sockets["private/$userId"]?.send(gson.toJson(message))
    }

    fun pushRoom(chatRoomId: Int, message: Any) {
        sockets.filterKeys { it.startsWith("room/$chatRoomId/") }.values.forEach { it.send(gson.toJson(message)) }
    }

    /** Answers a list, carrying the full row count beside it. */
    fun page(rows: List<JsonElement>, call: Call): JsonArray {
        val pageNum = call.params["pageNum"]?.toIntOrNull() ?: 1
        val pageSize = call.params["pageSize"]?.toIntOrNull() ?: rows.size.coerceAtLeast(1)
        total = rows.size
        return JsonArray().apply { rows.drop((pageNum - 1) * pageSize).take(pageSize).forEach { add(it) } }
    }

    /** Keeps the file part of a multipart upload and answers the url it is served at. */
    private fun storeUpload(request: RecordedRequest): String {
        val boundary = request.getHeader("Content-Type")!!.substringAfter("boundary=")
        val body = request.body.clone().readByteString()
        val header = body.indexOf(ByteString.encodeUtf8("filename=\""))
        if (header < 0) throw Refused("没有文件")
        val start = body.indexOf(ByteString.encodeUtf8("\r\n\r\n"), header) + 4
        val end = body.indexOf(ByteString.encodeUtf8("\r\n--$boundary"), start)
        val name = body.substring(header + 10, body.indexOf(ByteString.encodeUtf8("\""), header + 10)).utf8()
        val path = "uploads/${files.size + 1}.${name.substringAfterLast('.', "bin")}"
        files[path] = body.substring(start, end).toByteArray()
        return "http://$hostAndPort/$path"
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val segments = request.requestUrl!!.pathSegments()
        if (segments[0] == "privateLetterWebSocket" || segments[0] == "chatRoomWebSocket") {
            val key = if (segments[0] == "privateLetterWebSocket") "private/${segments[1]}" else "room/${segments[1]}/${segments[2]}"
            return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    sockets[key] = webSocket
                    connections.add(webSocket)
                    roomSocketChanged(key, true)
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    if (sockets.remove(key, webSocket)) roomSocketChanged(key, false)
                    webSocket.close(code, reason)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    if (sockets.remove(key, webSocket)) roomSocketChanged(key, false)
                }
            })
        }
        val url = request.requestUrl!!
        val params = url.queryParameterNames().associateWith { url.queryParameter(it) ?: "" }
        (files[segments.joinToString("/")] ?: File(seedFile.parentFile, segments.joinToString("/")).takeIf { segments[0] == "media" && it.isFile }?.readBytes())
            ?.let { return MockResponse().setBody(Buffer().write(it)) }
        val bodyText = request.body.clone().readUtf8()
        val body = if (bodyText.startsWith("{")) JsonParser.parseString(bodyText).asJsonObject else JsonObject()
        val token = request.getHeader(HttpClient.TOKEY_KEY) ?: ""
        val me = users().firstOrNull { token.isNotEmpty() && it["token"].asString == token }
        val handler = routes[segments.joinToString("/")]
            ?: return MockResponse().setResponseCode(404)
        val envelope = JsonObject()
        synchronized(this) {
            total = 0
            appendData = null
            msg = null
            try {
                envelope.addProperty("code", 200)
                envelope.addProperty("msg", "成功")
                envelope.add("data", gson.toJsonTree(handler(Call(params, body, me, request))))
                envelope.addProperty("total", total)
                appendData?.let { envelope.add("appendData", gson.toJsonTree(it)) }
                msg?.let { envelope.addProperty("msg", it) }
            } catch (e: Refused) {
                envelope.addProperty("code", 500)
                envelope.addProperty("msg", e.message)
            }
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(envelope.toString())
    }

    /**
     * Server sockets whose connections send each write at once. The server writes an answer's headers
     * and body apart; under Nagle's rule a small body would wait for the app's delayed ACK (some 40 ms),
     * and an action's answer could come after the room reload that the action's own push asks for.
     */
    private object NoDelaySockets : ServerSocketFactory() {
        override fun createServerSocket() = object : ServerSocket() {
            override fun accept(): Socket = super.accept().apply { tcpNoDelay = true }
        }
        override fun createServerSocket(port: Int) = throw UnsupportedOperationException()
        override fun createServerSocket(port: Int, backlog: Int) = throw UnsupportedOperationException()
        override fun createServerSocket(port: Int, backlog: Int, address: InetAddress) = throw UnsupportedOperationException()
    }

    companion object {
        val gson = Gson()
        private var shared: AppServer? = null

        /** The one server of this JVM (the app keeps its first address), started on first use, with its state reset to the seed. */
        fun shared(): AppServer = (shared ?: AppServer(File("stubs/server/seed.json")).also {
            it.server.start(InetAddress.getByName("127.0.0.1"), 0)
            shared = it
        }).reset()
    }
}
