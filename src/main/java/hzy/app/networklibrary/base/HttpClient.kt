/*
 * Builds Retrofit service proxies and the HTTP and WebSocket addresses the app talks to, along
 * with the request key/value pairs for version, token, device and push. The base and socket
 * addresses pick a local server only when LogUtil.DEBUG is on and getHttpUrlLocal reports true.
 * Every result then passes through withServerAddress. Nothing is cached: each property is
 * recomputed on every access, and each create call builds a fresh Gson, OkHttp client and Retrofit
 * instance.
 */
package hzy.app.networklibrary.base

import android.os.Build

import com.google.gson.GsonBuilder

import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getHttpUrlLocal
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.withServerAddress

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

import rx.schedulers.Schedulers

object HttpClient {

    private const val URLWebSocket: String = "ws://203.0.113.10:1000/privateLetterWebSocket/"

    private const val URLWebSocketLocal: String = "ws://203.0.113.20:1000/privateLetterWebSocket/"

    private const val URLWebSocketChatRoom: String = "ws://203.0.113.10:1000/chatRoomWebSocket/"

    private const val URLWebSocketChatRoomLocal: String = "ws://203.0.113.20:1000/chatRoomWebSocket/"

    private const val baseURLNetWork: String = "http://203.0.113.10:1000/"

    private const val baseURLLocal: String = "http://203.0.113.20:1000/" //本地服务器

    const val VERSION_KEY: String = "android_version"

    const val TOKEY_KEY: String = "stewed_fruit_token"

    const val LANGUAGE_KEY: String = "Accept-Language"

    const val JPUSH_REGISTRATION_KEY: String = "registrationId"

    const val DEVICE_TYPE_KEY: String = "deviceType"

    const val DEVICE_NAME_KEY: String = "equipmentName"

    /**
     * Asks the package manager for the installed versionCode on every read and returns it as text.
     */
    val versionValue: String
        get() = App.instance().packageManager.getPackageInfo(App.instance().packageName, 0).versionCode.toString()

    val deviceTypeValue: String
        get() = "1"

    /**
     * True only when a token is stored and getFirstResumeApp returns false for the app.
     */
    val isAllowLoadSdk: Boolean
        get() = tokenValue.isNotEmpty() && !getFirstResumeApp(App.instance())

    val jpushValue: String
        get() = if (isAllowLoadSdk)
            ""
        else
            ""

    /**
     * Yields the brand, a space, the model, then " Android " and the OS release string.
     */
    val deviceNameValue: String
        get() = Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE

    /**
     * Both timeouts are given in seconds, because get passes them with TimeUnit.SECONDS.
     */
    const val CONNECT_TIME_OUT: Long = 20

    const val READ_TIME_OUT: Long = 20

    /**
     * Release builds always use the network address. A service created by get reads this once at
     * build time, so flipping the local switch later only affects services created afterwards.
     */
    val baseUrl: String
        get() = withServerAddress(App.instance(), if (LogUtil.DEBUG)
            if (getHttpUrlLocal(App.instance())) {
                baseURLLocal
            } else {
                baseURLNetWork
            }
        else
            baseURLNetWork)

    val tokenValue: String
        get() = App.instance().getToken()

    /**
     * Appends the user id straight after the trailing slash, so user 42 gives a path ending in
     * privateLetterWebSocket/42. Each read also logs the built address.
     */
    val webSocketUrl: String
        get() = withServerAddress(App.instance(), if (LogUtil.DEBUG)
            if (getHttpUrlLocal(App.instance())) {
                val s = URLWebSocketLocal + getUserId(App.instance())
                LogUtil.show("URLWebSocket:$s", "WebSocketUtil")
                s
            } else {
                val s = URLWebSocket + getUserId(App.instance())
                LogUtil.show("URLWebSocket:$s", "WebSocketUtil")
                s
            }
        else {
            val s = URLWebSocket + getUserId(App.instance())
            LogUtil.show("URLWebSocket:$s", "WebSocketUtil")
            s
        })


    /**
     * The room id and user id are joined with a slash, so room 7 and user 42 give a path ending in
     * chatRoomWebSocket/7/42. The id is inserted as given, without encoding.
     */
    fun getWebSocketChatRoomUrl(chatRoomId: String): String {
        return withServerAddress(App.instance(), if (LogUtil.DEBUG)
            if (getHttpUrlLocal(App.instance())) {
                val s = URLWebSocketChatRoomLocal + chatRoomId  + "/" + getUserId(App.instance())
                LogUtil.show("URLWebSocket:$s", "WebSocketUtil")
                s
            } else {
                val s = URLWebSocketChatRoom + chatRoomId  + "/" + getUserId(App.instance())
                LogUtil.show("URLWebSocket:$s", "WebSocketUtil")
                s
            }
        else {
            val s = URLWebSocketChatRoom + chatRoomId  + "/" + getUserId(App.instance())
            LogUtil.show("URLWebSocket:$s", "WebSocketUtil")
            s
        })
    }

    /**
     * Returns a new proxy with its own client on every call, so callers should keep the result
     * rather than call this per request.
     */
    fun create(): API {
        return get(API::class.java)
    }

    /** The room-moderation interface, on the same server. */
    fun createChatRoom(): ChatRoomAPI {
        return get(ChatRoomAPI::class.java)
    }

    /**
     * OkHttp runs application interceptors in the order they are added, so the logging interceptor
     * sees each request after RetrofitInterceptor has handled it, and logs full bodies at BODY
     * level. The pool keeps up to 5 idle connections for 20 seconds. Rx calls are subscribed on
     * the io scheduler unless the caller overrides it.
     */
    private fun <T> get(service: Class<T>): T {
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
            .create()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient.Builder()
                    .connectionPool(
                        ConnectionPool(5, 20, TimeUnit.SECONDS)
                    )
                    .addInterceptor(RetrofitInterceptor())
                    .addInterceptor(
                        BaseHttpLoggingInterceptor(HttpLogger)
                            .setLevel(BaseHttpLoggingInterceptor.Level.BODY)
                    )
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(CustomGsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(service)
    }

    /**
     * These accessors return the key constants above, each paired with its matching value
     * property.
     */
    val deviceNameKey: String
        get() = DEVICE_NAME_KEY

    val deviceTypeKey: String
        get() = DEVICE_TYPE_KEY

    val jpushKey: String
        get() = JPUSH_REGISTRATION_KEY

    val tokenKey: String
        get() = TOKEY_KEY

    val versionKey: String
        get() = VERSION_KEY
}
