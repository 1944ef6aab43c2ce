/*
 * The stand-in's "my rooms" endpoints: the rooms I created, host and follow, a room's gift income
 * records and a host's hosting periods between two days, and the weekly room and guild subsidies.
 * State: "rooms" (owner userId), "roomHosts" (who hosts which room, with their share "scale"),
 * "roomFollows" (userId follows chatRoomId), "giftRecords" (gifts received in a room: gold in
 * diamonds, addTime), "hostPeriods" (a host's periods in a room), rooms[].guildId (the guild a room belongs to),
 * "roomIncome" (the owner's share, the subsidy rates and the yuan value of one diamond or point).
 */
package beldavan.hzy.app.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private val DAY = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
private val TIME = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

fun AppServer.myRoomsRoutes() {
    route("roomInfoLast") { call ->
        val me = signedIn(call)["userId"].asInt
        val mine = list("rooms").filter { it["userId"]?.asInt == me }
        val personage = mine.firstOrNull { it["chatRoomType"].asInt == 5 }
        val business = mine.firstOrNull { it["chatRoomType"].asInt != 5 }
        JsonObject().apply {
            personage?.let { add("personageChatRoom", roomRow(it, me, ownerRate())) }
            business?.let { add("businessChatRoom", roomRow(it, me, ownerRate())) }
            addProperty("isShowCreatePersonage", if (personage == null) 1 else 0)
            addProperty("isShowCreateBusiness", if (business == null) 1 else 0)
        }
    }

    route("roomListZhuchi") { call ->
        val me = signedIn(call)["userId"].asInt
        page(list("roomHosts").filter { it["userId"].asInt == me }.mapNotNull { host ->
            list("rooms").firstOrNull { it["chatRoomId"].asInt == host["chatRoomId"].asInt }
                ?.let { roomRow(it, me, host["scale"].asDouble).apply { addProperty("zcrbl", host["scale"].asDouble) } }
        }, call)
    }

    route("roomListGuanzhu") { call ->
        val me = signedIn(call)["userId"].asInt
        val keyword = call.params["keyword"].orEmpty()
        val followed = list("roomFollows").filter { it["userId"].asInt == me }.map { it["chatRoomId"].asInt }
        page(list("rooms").filter { it["chatRoomId"].asInt in followed }
            .filter { keyword.isEmpty() || it["name"].asString.contains(keyword) || it["thirdId"].asString.contains(keyword) }
            .map { roomRow(it, me, 0.0) }, call)
    }

    // Rows: one a gift, newest first, with that day's totals; appendData: the totals of the range.
    // The owner earns the owner's share, a host of the room their own share.
    route("fangjianMingxiList") { call ->
        val me = signedIn(call)["userId"].asInt
        val room = myRoom(call.params["chatRoomId"]?.toIntOrNull())
        val rate = shareOf(room, me) ?: throw AppServer.Refused("无权查看该房间明细")
        val gifts = gifts(room["chatRoomId"].asInt, call.params["start"], call.params["end"]).sortedByDescending { it["addTime"].asString }
        val rows = gifts.map { gift ->
            val day = gift["addTime"].asString.take(10)
            val sameDay = gifts.filter { it["addTime"].asString.startsWith(day) }
            income(sameDay, rate).apply {
                addProperty("queryDate", day)
                add("detailsInfo", JsonObject().apply {
                    add("sendUserInfo", users().firstOrNull { it["userId"].asInt == gift["userId"].asInt }?.let { u ->
                        JsonObject().apply { listOf("userId", "headIcon", "nickname").forEach { add(it, u[it]) } }
                    } ?: JsonObject())
                    addProperty("msg", gift["msg"].asString)
                    addProperty("addTime", gift["addTime"].asString)
                    addProperty("earnings", gift["gold"].asDouble * rate)
                    addProperty("earningsRmb", gift["gold"].asDouble * rate * rmbRate())
                })
            }
        }
        appendData = income(gifts, rate)
        page(rows, call)
    }

    // A host's periods in the room between the two days, with the gifts received during each.
    route("zhuchirenMingxiList") { call ->
        val me = signedIn(call)["userId"].asInt
        val room = myRoom(call.params["chatRoomId"]?.toIntOrNull())
        val userId = call.params["userId"]?.toIntOrNull() ?: me
        if (room["userId"]?.asInt != me && userId != me) throw AppServer.Refused("无权查看该主持人明细")
        val scale = list("roomHosts").firstOrNull { it["chatRoomId"].asInt == room["chatRoomId"].asInt && it["userId"].asInt == userId }
            ?.get("scale")?.asDouble ?: throw AppServer.Refused("该用户不是本房间主持人")
        val start = call.params["start"].orEmpty()
        val end = call.params["end"].orEmpty()
        page(list("hostPeriods").filter { it["chatRoomId"].asInt == room["chatRoomId"].asInt && it["userId"].asInt == userId }
            .filter { day(it["beginTime"].asString) in (start.ifEmpty { "00000000" })..(end.ifEmpty { "99999999" }) }
            .sortedByDescending { it["beginTime"].asString }
            .map { period ->
                val during = gifts(room["chatRoomId"].asInt, null, null)
                    .filter { it["addTime"].asString >= period["beginTime"].asString && it["addTime"].asString <= period["endTime"].asString }
                income(during, scale).apply {
                    addProperty("queryDate", period["beginTime"].asString.take(10))
                    addProperty("beginTime", period["beginTime"].asString)
                    addProperty("endTime", period["endTime"].asString)
                    addProperty("duration", ((TIME.parse(period["endTime"].asString)!!.time - TIME.parse(period["beginTime"].asString)!!.time) / 1000).toInt())
                }
            }, call)
    }

    route("fangjianButieInfo") { call ->
        val me = signedIn(call)["userId"].asInt
        val room = myRoom(call.params["chatRoomId"]?.toIntOrNull())
        if (shareOf(room, me) == null) throw AppServer.Refused("无权查看该房间补贴")
        subsidy(listOf(room["chatRoomId"].asInt), "chatRoomGiftSum", "chatRoomSumByCommission", rate("roomSubsidyRate"))
    }

    route("gonghuiButieInfo") { call ->
        signedIn(call)
        val guildId = call.params["guildId"]?.toIntOrNull()
        val rooms = list("rooms").filter { it["guildId"]?.asInt == guildId }.map { it["chatRoomId"].asInt }
        subsidy(rooms, "guildGiftSum", "guildGiftSumByCommission", rate("guildSubsidyRate"))
    }
}

private fun AppServer.rate(name: String) = state.getAsJsonObject("roomIncome")[name].asDouble
private fun AppServer.ownerRate() = rate("ownerRate")
private fun AppServer.rmbRate() = rate("rmbRate")

private fun AppServer.myRoom(chatRoomId: Int?): JsonObject =
    list("rooms").firstOrNull { it["chatRoomId"].asInt == chatRoomId } ?: throw AppServer.Refused("房间不存在")

/** The caller's share of the room's gifts: the owner's share, a host's own share, else none. */
private fun AppServer.shareOf(room: JsonObject, userId: Int): Double? =
    if (room["userId"]?.asInt == userId) ownerRate()
    else list("roomHosts").firstOrNull { it["chatRoomId"].asInt == room["chatRoomId"].asInt && it["userId"].asInt == userId }?.get("scale")?.asDouble

private fun day(time: String) = time.take(10).replace("-", "")

/** The room's gifts whose day lies between start and end (yyyyMMdd, either may be missing). */
private fun AppServer.gifts(chatRoomId: Int, start: String?, end: String?) = list("giftRecords")
    .filter { it["chatRoomId"].asInt == chatRoomId }
    .filter { start.isNullOrEmpty() || day(it["addTime"].asString) >= start }
    .filter { end.isNullOrEmpty() || day(it["addTime"].asString) <= end }

/** Flow (diamonds) and earnings (points, at rate) of the gifts, each also in yuan. */
private fun AppServer.income(gifts: List<JsonObject>, rate: Double): JsonObject {
    val flow = gifts.sumOf { it["gold"].asDouble }
    return JsonObject().apply {
        addProperty("runningWater", flow)
        addProperty("runningWaterRmb", flow * rmbRate())
        addProperty("earnings", flow * rate)
        addProperty("earningsRmb", flow * rate * rmbRate())
    }
}

/** A room as the my-rooms lists show it; jrsy: what the caller earned in it today at rate. */
private fun AppServer.roomRow(room: JsonObject, me: Int, rate: Double): JsonObject {
    val chatRoomId = room["chatRoomId"].asInt
    val today = DAY.format(Date())
    val visitors = list("roomUsers").filter { it["chatRoomId"].asInt == chatRoomId }
    return room.deepCopy().apply {
        addProperty("gz", list("roomFollows").count { it["chatRoomId"].asInt == chatRoomId })
        addProperty("zx", visitors.count { it["isJoin"]?.asInt ?: 0 != 0 })
        addProperty("fw", visitors.size)
        add("avatarList", JsonArray().apply {
            list("roomSeats").filter { it["chatRoomId"].asInt == chatRoomId }.forEach { seat ->
                add(users().firstOrNull { it["userId"].asInt == seat["userId"].asInt }?.get("headIcon")?.asString ?: "")
            }
        })
        val earned = income(gifts(chatRoomId, today, today), rate)
        addProperty("jrsy", earned["earnings"].asDouble)
        addProperty("jrsyRmb", earned["earningsRmb"].asDouble)
    }
}

/** This week's (from Monday) and last week's flow of the rooms' gifts and the subsidy on it. */
private fun AppServer.subsidy(rooms: List<Int>, sumName: String, subsidyName: String, subsidyRate: Double): JsonObject {
    val monday = Calendar.getInstance().apply {
        firstDayOfWeek = Calendar.MONDAY
        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    }
    val thisWeek = DAY.format(monday.time)
    val lastWeek = DAY.format(Calendar.getInstance().apply { time = monday.time; add(Calendar.DAY_OF_MONTH, -7) }.time)
    val lastSunday = DAY.format(Calendar.getInstance().apply { time = monday.time; add(Calendar.DAY_OF_MONTH, -1) }.time)
    fun week(start: String, end: String?): JsonObject {
        val flow = rooms.flatMap { gifts(it, start, end) }.sumOf { it["gold"].asDouble }
        return JsonObject().apply {
            addProperty(sumName, flow)
            addProperty(sumName + "Rmb", flow * rmbRate())
            addProperty(subsidyName, flow * subsidyRate)
            addProperty(subsidyName + "Rmb", flow * subsidyRate * rmbRate())
        }
    }
    return JsonObject().apply {
        add("currentWeekInfo", week(thisWeek, null))
        add("lastWeekInfo", week(lastWeek, lastSunday))
    }
}
