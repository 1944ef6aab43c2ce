/*
 * Discover and chat in the app server stand-in: people by keyword and nearby (distance from the
 * location the caller sends), the agreement/config contents by type, the system's stickers, and
 * private messages.
 * State: users' "lat"/"lon" (0 = unknown), "xieyi" ({type, content}), "emoticons" (the system's
 * stickers: {userEmoteId, name, url}), "chatMessages" (sent messages, kept for their receiver and
 * pushed to the receiver's private socket).
 */
package beldavan.hzy.app.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every route here answers through the server's envelope: a returned value becomes data, and a
 * Refused message becomes msg with code 500.
 */
fun AppServer.discoverRoutes() {
    route("searchPersonList") { call ->
        val me = signedIn(call)
        // A missing keyword is empty and matches everyone but the caller; otherwise a person
        // matches by a nickname containing it or by a recodeCode equal to it.
        val keyword = call.params["keyword"].orEmpty()
        var people = users().filter { it["userId"].asInt != me["userId"].asInt }
            .filter { keyword.isEmpty() || it["nickname"].asString.contains(keyword) || it["recodeCode"].asString == keyword }
        // queryType 2 is the nearby list, measured from the lat and lon the caller sends; a
        // missing or unparsable one counts as 0.
        if (call.params["queryType"] == "2") {
            val lat = call.params["lat"]?.toDoubleOrNull() ?: 0.0
            val lon = call.params["lon"]?.toDoubleOrNull() ?: 0.0
            // Only 0 in both refuses, so a caller on the equator or the prime meridian alone still
            // gets a list.
            if (lat == 0.0 && lon == 0.0) throw AppServer.Refused("定位失败，无法查看附近的人")
            // People with 0 in either coordinate count as unknown and are dropped; the rest come
            // nearest first.
            people = people.filter { (it["lat"]?.asDouble ?: 0.0) != 0.0 && (it["lon"]?.asDouble ?: 0.0) != 0.0 }
                .sortedBy { distanceMetres(lat, lon, it["lat"].asDouble, it["lon"].asDouble) }
        }
        // Each row is a copy, so removing the token leaves the stored user whole; page also
        // records the full count as total.
        page(people.map { person -> person.deepCopy().apply { remove("token") } }, call)
    }

    route("getXieyi") { call ->
        val type = call.params["type"]?.toIntOrNull()
        // A missing or non-numeric type is null and matches no row, so it is refused.
        list("xieyi").firstOrNull { it["type"].asInt == type }?.get("content")?.asString ?: throw AppServer.Refused("暂无内容")
    }

    route("biaoqingListXitong") { call ->
        signedIn(call)
        page(list("emoticons"), call)
    }

    route("sendChatContent") { call ->
        val me = signedIn(call)
        // The id is read as text and parsed, so a JSON number and a numeric string both work;
        // anything else gives null and is refused.
        val receiveUserId = call.body["receiveUserId"]?.asString?.toIntOrNull()
        if (receiveUserId == null || users().none { it["userId"].asInt == receiveUserId }) throw AppServer.Refused("用户不存在")
        if (receiveUserId == me["userId"].asInt) throw AppServer.Refused("不能给自己发消息")
        val content = call.body["content"]?.asString.orEmpty()
        if (content.isBlank()) throw AppServer.Refused("请输入内容")
        // This refuses only if the receiver has blacklisted the sender (userId is the receiver,
        // blackId the sender); without a blacklist array, the check is skipped.
        if (state.has("blacklist") && list("blacklist").any { it["userId"].asInt == receiveUserId && it["blackId"].asInt == me["userId"].asInt }) {
            throw AppServer.Refused("对方已将你加入黑名单")
        }
        if (!state.has("chatMessages")) state.add("chatMessages", JsonArray())
        val messages = state.getAsJsonArray("chatMessages")
        val message = JsonObject().apply {
            // Ids are the count plus one, so they stay unique only while no message is removed.
            addProperty("id", messages.size() + 1)
            addProperty("sendUserId", me["userId"].asInt)
            addProperty("receiveUserId", receiveUserId)
            addProperty("msgType", call.body["msgType"]?.asString ?: "1")
            addProperty("content", content)
            addProperty("addTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
        }
        messages.add(message)
        // The message is stored either way, but the push reaches the receiver only while their
        // private socket is open.
        push(receiveUserId, message)
        message
    }
}

/** Great-circle distance in metres. */
private fun distanceMetres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lon2 - lon1)
    // The haversine formula: a is the squared half chord, and 6371000 is the Earth's mean radius
    // in metres.
    val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
    return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
}
