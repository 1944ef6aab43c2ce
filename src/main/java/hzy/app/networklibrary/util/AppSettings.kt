package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences
import hzy.app.networklibrary.basbean.PersonInfoBean

/** The app's stored settings and session, kept in one SharedPreferences file. */
private fun Context.settings(): SharedPreferences = getSharedPreferences("app_settings", Context.MODE_PRIVATE)

fun Context.getToken(): String = settings().getString("token", "") ?: ""

fun Context.setToken(token: String) = settings().edit().putString("token", token).apply()

fun Context.setUserId(userId: Int) = settings().edit().putInt("userId", userId).apply()

/**
 * The signed-in user's id. Plain form only: the framework's hidden Context.getUserId() (the
 * Android user) would win over an extension of that name.
 */
fun getUserId(context: Context): Int = context.settings().getInt("userId", 0)

/** True until the first start of the app has been completed. */
fun getFirstResumeApp(context: Context): Boolean = context.settings().getBoolean("firstResumeApp", true)

/** Debug switch: use the local server address instead of the network one. */
fun getHttpUrlLocal(context: Context): Boolean = context.settings().getBoolean("httpUrlLocal", false)

/** host:port of the app server that replaces the built-in one, "" for none. */
fun getServerAddress(context: Context): String = context.settings().getString("serverAddress", "") ?: ""

fun setServerAddress(context: Context, hostAndPort: String) = context.settings().edit().putString("serverAddress", hostAndPort).apply()

/** The url with its host and port replaced by the stored server address, if one is set. */
fun withServerAddress(context: Context, url: String): String {
    val address = getServerAddress(context)
    return if (address.isEmpty()) url else url.replaceFirst(Regex("//[^/]+/"), "//$address/")
}

private fun SharedPreferences.getDouble(key: String): Double = Double.fromBits(getLong(key, 0.0.toRawBits()))

private fun SharedPreferences.Editor.putDouble(key: String, value: Double) = putLong(key, value.toRawBits())

/** Keeps what other screens read from the signed-in user's profile: the coin balance, the real-name flag and the avatar. */
fun Context.setUserInfo(info: PersonInfoBean) = settings().edit()
    .putDouble("goldBalance", info.goldBalance)
    .putInt("shimingrenzheng", info.isRealNameAuth)
    .putString("headIcon", info.headIcon)
    .apply()

/** The avatar of the last stored profile. */
fun getHeadIconMine(context: Context): String = context.settings().getString("headIcon", "") ?: ""

/** The coin balance of the last stored profile. */
fun getBanlance(context: Context): Double = context.settings().getDouble("goldBalance")

/** Real-name verification of the last stored profile, 0 = not verified. */
fun getshimingrenzheng(context: Context): Int = context.settings().getInt("shimingrenzheng", 0)

/** Whether VIP may be given to others, 0 = no (the default until it is stored). */
fun getAllowZhuanzeng(context: Context): Int = context.settings().getInt("allowZhuanzeng", 0)

/** My guild id: 0 when no guild data came, -1 when it came without a guild. */
fun Context.getGonghuiIdMine(): Int = settings().getInt("gonghuiIdMine", 0)

fun Context.setGonghuiIdMine(guildId: Int) = settings().edit().putInt("gonghuiIdMine", guildId).apply()

/** The user id of my guild's owner. */
fun Context.getGonghuiUserId(): Int = settings().getInt("gonghuiUserId", 0)

fun Context.setGonghuiUserId(userId: Int) = settings().edit().putInt("gonghuiUserId", userId).apply()

/** My invite code. */
fun Context.getYaoqingmaMine(): String = settings().getString("yaoqingmaMine", "") ?: ""

fun Context.setYaoqingmaMine(code: String) = settings().edit().putString("yaoqingmaMine", code).apply()

/** Gift effects are not shown. */
fun getPingbiLiwuTip(context: Context): Boolean = context.settings().getBoolean("pingbiLiwuTip", false)

fun setPingbiLiwuTip(context: Context, isPingbi: Boolean) = context.settings().edit().putBoolean("pingbiLiwuTip", isPingbi).apply()

/** Room sound is muted. */
fun Context.getPingbiRoomShengyinTip(): Boolean = settings().getBoolean("pingbiRoomShengyinTip", false)

fun Context.setPingbiRoomShengyinTip(isPingbi: Boolean) = settings().edit().putBoolean("pingbiRoomShengyinTip", isPingbi).apply()

/** The chosen voice effect (its position in the list). */
fun getYinxiaoPos(context: Context): Int = context.settings().getInt("yinxiaoPos", 0)

fun setYinxiaoPos(context: Context, position: Int) = context.settings().edit().putInt("yinxiaoPos", position).apply()

/** When the "today's match" tip was last shown (ms). */
fun setJinriyuanfenTip(context: Context, timeMs: Long) = context.settings().edit().putLong("jinriyuanfenTip", timeMs).apply()

/** The last known location, 0.0 when there is none. */
fun getLatitude(context: Context): Double = context.settings().getDouble("latitude")

fun getLongitude(context: Context): Double = context.settings().getDouble("longitude")

fun setLocation(context: Context, latitude: Double, longitude: Double) =
    context.settings().edit().putDouble("latitude", latitude).putDouble("longitude", longitude).apply()

/** Whether the main screen closed the web socket. */
fun setCloseWebSocketFromMainAct(context: Context, isClose: Boolean) =
    context.settings().edit().putBoolean("closeWebSocketFromMainAct", isClose).apply()
