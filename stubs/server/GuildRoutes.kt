/*
 * Guilds (公会) in the app server stand-in: creating and editing the guild I lead, my guild and a
 * guild's profile, its members, join and leave requests (counted while pending), its rooms and
 * the applications of rooms to join it, and its revenue computed from the gift records.
 * State: "guilds" (guildId, userId = leader, guildName, guildNumber, intro, bankCard, headIcon,
 * businessLicense, createTime, guildRate / roomRate = commission shares, goldPerRmb),
 * "guildMembers" (guildId, userId), "guildRequests" (guildId, userId, type "join" | "leave",
 * status 0 pending | 1 agreed | 2 refused, createTime), "guildRoomApplications" (guildId, chatRoomId, status 0 pending | 1 agreed |
 * 2 refused), rooms[].guildId (the guild a room belongs to), "giftRecords" (chatRoomId, toUserId,
 * gold, addTime).
 */
package beldavan.hzy.app.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

fun AppServer.guildRoutes() {
    route("gonghuiInfoMine") { call ->
        val me = signedIn(call)["userId"].asInt
        val guild = guildOf(me) ?: return@route null
        guildInfo(guild, me)
    }
    route("gonghuiInfo") { call ->
        signedIn(call)
        guildInfo(guild(call.params["guildId"]?.toIntOrNull()), signedIn(call)["userId"].asInt)
    }
    route("createGonghui") { call ->
        val me = signedIn(call)["userId"].asInt
        if (guildOf(me) != null) throw AppServer.Refused("您已加入公会，不能再创建")
        val guild = JsonObject()
        val guildId = (guildRows("guilds").maxOfOrNull { it["guildId"].asInt } ?: 3000) + 1
        guild.addProperty("guildId", guildId)
        guild.addProperty("userId", me)
        guild.addProperty("guildNumber", (100000 + guildId).toString())
        guild.addProperty("createTime", SimpleDateFormat("yyyy-MM-dd").format(Date()))
        guild.addProperty("guildRate", 0.1)
        guild.addProperty("roomRate", 0.05)
        guild.addProperty("goldPerRmb", 10)
        fill(guild, call.body)
        state.getAsJsonArray("guilds").add(guild)
        addMember(guildId, me)
        msg = "创建成功"
        null
    }
    route("updateGonghui") { call ->
        val me = signedIn(call)["userId"].asInt
        val guild = guildRows("guilds").firstOrNull { it["userId"].asInt == me } ?: throw AppServer.Refused("只有会长可以编辑公会")
        fill(guild, call.body)
        msg = "修改成功"
        null
    }
    route("gonghuiPersonList") { call ->
        signedIn(call)
        val guildId = guild(call.params["guildId"]?.toIntOrNull())["guildId"].asInt
        val keyword = call.params["keyword"] ?: ""
        val type = call.params["type"]?.toIntOrNull() ?: 3
        val owners = guildRows("rooms").filter { it["guildId"]?.asInt == guildId }.map { it["userId"].asInt }
        val members = guildRows("guildMembers").filter { it["guildId"].asInt == guildId }
            .filter { type == 3 || (it["userId"].asInt in owners) == (type == 0) }
            .map { user(it["userId"].asInt) }
            .filter { keyword.isEmpty() || it["nickname"].asString.contains(keyword, true) }
        page(members, call)
    }
    route("jiaruGonghui") { call ->
        val me = signedIn(call)["userId"].asInt
        val guildId = guild(call.body["guildId"]?.asString?.toIntOrNull())["guildId"].asInt
        if (isMember(guildId, me)) throw AppServer.Refused("您已是公会成员")
        if (pending(guildId, me, "join")) throw AppServer.Refused("已申请，请等待审核")
        addRequest(guildId, me, "join")
        msg = "申请已提交，请等待审核"
        null
    }
    route("tuichuGonghui") { call ->
        val me = signedIn(call)["userId"].asInt
        val guild = guild(call.body["guildId"]?.asString?.toIntOrNull())
        val guildId = guild["guildId"].asInt
        if (guild["userId"].asInt == me) throw AppServer.Refused("会长不能退出公会")
        if (!isMember(guildId, me)) throw AppServer.Refused("您不是公会成员")
        if (pending(guildId, me, "leave")) throw AppServer.Refused("已申请退出，请等待审核")
        addRequest(guildId, me, "leave")
        msg = "退会申请已提交"
        null
    }
    route("getShenpiDaichuliUnread") { call ->
        signedIn(call)
        guildRows("guildRequests").count { it["guildId"].asInt == call.params["guildId"]?.toIntOrNull() && it["type"].asString == "join" && it["status"].asInt == 0 }
    }
    route("getTuihuiDaichuliUnread") { call ->
        signedIn(call)
        guildRows("guildRequests").count { it["guildId"].asInt == call.params["guildId"]?.toIntOrNull() && it["type"].asString == "leave" && it["status"].asInt == 0 }
    }
    route("gonghuiRoomListAll") { call ->
        signedIn(call)
        page(guildRooms(guild(call.params["guildId"]?.toIntOrNull())["guildId"].asInt), call)
    }
    route("gonghuiRoomList") { call ->
        signedIn(call)
        page(guildRooms(guild(call.params["guildId"]?.toIntOrNull())["guildId"].asInt), call)
    }
    route("gonghuiRoomListShenhezhong") { call ->
        signedIn(call)
        val guildId = guild(call.params["guildId"]?.toIntOrNull())["guildId"].asInt
        page(guildRows("guildRoomApplications").filter { it["guildId"].asInt == guildId }.map {
            roomRow(guildRows("rooms").first { room -> room["chatRoomId"].asInt == it["chatRoomId"].asInt }).apply {
                addProperty("guildId", guildId)
                addProperty("status", it["status"].asInt)
            }
        }, call)
    }
    route("shenheJiaruGonghuiFangjian") { call ->
        val guild = leaderGuild(call)
        val guildId = guild["guildId"].asInt
        val chatRoomId = call.body["chatRoomId"]?.asString?.toIntOrNull()
        val status = call.body["status"]?.asString?.toIntOrNull()
        if (status != 1 && status != 2) throw AppServer.Refused("审核状态不正确")
        val application = guildRows("guildRoomApplications").firstOrNull { it["guildId"].asInt == guildId && it["chatRoomId"].asInt == chatRoomId }
            ?: throw AppServer.Refused("申请不存在")
        if (application["status"].asInt != 0) throw AppServer.Refused("该申请已处理")
        application.addProperty("status", status)
        if (status == 1) guildRows("rooms").first { it["chatRoomId"].asInt == chatRoomId }.addProperty("guildId", guildId)
        msg = if (status == 1) "已同意" else "已拒绝"
        null
    }
    route("guanbifangjianGonghui") { call ->
        val guildId = leaderGuild(call)["guildId"].asInt
        val chatRoomId = call.body["chatRoomId"]?.asString?.toIntOrNull()
        val room = guildRows("rooms").firstOrNull { it["chatRoomId"].asInt == chatRoomId && it["guildId"]?.asInt == guildId }
            ?: throw AppServer.Refused("房间不在公会中")
        room.remove("guildId")
        msg = "已关闭"
        null
    }
    route("gonghuiShenqingList") { call ->
        signedIn(call)
        val guildId = guild(call.params["guildId"]?.toIntOrNull())["guildId"].asInt
        val type = if (call.params["type"] == "2") "leave" else "join"
        page(guildRows("guildRequests").filter { it["guildId"].asInt == guildId && it["type"].asString == type }.reversed().map {
            val user = user(it["userId"].asInt)
            JsonObject().apply {
                addProperty("guildId", guildId); addProperty("userId", it["userId"].asInt); addProperty("status", it["status"].asInt)
                addProperty("name", user["nickname"].asString); addProperty("avatarUrl", user["headIcon"].asString)
                addProperty("createTime", it["createTime"].asString)
            }
        }, call)
    }
    route("shenheGonghuiShenqing") { call ->
        val guildId = leaderGuild(call)["guildId"].asInt
        val userId = call.body["userId"]?.asString?.toIntOrNull()
        val status = call.body["status"]?.asString?.toIntOrNull()
        if (status != 1 && status != 2) throw AppServer.Refused("审核状态不正确")
        val request = guildRows("guildRequests").firstOrNull { it["guildId"].asInt == guildId && it["userId"].asInt == userId && it["status"].asInt == 0 }
            ?: throw AppServer.Refused("该申请已处理")
        request.addProperty("status", status)
        if (status == 1 && request["type"].asString == "join") addMember(guildId, userId!!)
        if (status == 1 && request["type"].asString == "leave")
            state.getAsJsonArray("guildMembers").remove(guildRows("guildMembers").first { it["guildId"].asInt == guildId && it["userId"].asInt == userId })
        msg = if (status == 1) "已同意" else "已拒绝"
        null
    }
    route("gonghuiTongjiYingshouInfo") { call ->
        signedIn(call)
        val guild = guild(call.params["guildId"]?.toIntOrNull())
        val info = JsonObject()
        info.add("toDayInfo", revenue(guild, Calendar.DAY_OF_YEAR))
        info.add("currentWeekInfo", revenue(guild, Calendar.DAY_OF_WEEK))
        info.add("currentMonthInfo", revenue(guild, Calendar.DAY_OF_MONTH))
        info
    }
}

private fun AppServer.guildRows(name: String): List<JsonObject> {
    if (!state.has(name)) state.add(name, JsonArray())
    return list(name)
}

private fun AppServer.guild(guildId: Int?): JsonObject =
    guildRows("guilds").firstOrNull { it["guildId"].asInt == guildId } ?: throw AppServer.Refused("公会不存在")

/** The guild the user leads, or else the one they belong to. */
fun AppServer.guildOf(userId: Int): JsonObject? =
    guildRows("guilds").firstOrNull { it["userId"].asInt == userId }
        ?: guildRows("guildMembers").firstOrNull { it["userId"].asInt == userId }?.let { guild(it["guildId"].asInt) }

private fun AppServer.leaderGuild(call: AppServer.Call): JsonObject {
    val me = signedIn(call)["userId"].asInt
    val guild = guild(call.body["guildId"]?.asString?.toIntOrNull())
    if (guild["userId"].asInt != me) throw AppServer.Refused("只有会长可以管理公会")
    return guild
}

private fun AppServer.isMember(guildId: Int, userId: Int) =
    guildRows("guildMembers").any { it["guildId"].asInt == guildId && it["userId"].asInt == userId }

private fun AppServer.pending(guildId: Int, userId: Int, type: String) =
    guildRows("guildRequests").any { it["guildId"].asInt == guildId && it["userId"].asInt == userId && it["type"].asString == type && it["status"].asInt == 0 }

private fun AppServer.addRequest(guildId: Int, userId: Int, type: String) {
    state.getAsJsonArray("guildRequests").add(JsonObject().apply {
        addProperty("guildId", guildId); addProperty("userId", userId); addProperty("type", type); addProperty("status", 0)
        addProperty("createTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
    })
}

private fun AppServer.addMember(guildId: Int, userId: Int) {
    state.getAsJsonArray("guildMembers").add(JsonObject().apply { addProperty("guildId", guildId); addProperty("userId", userId) })
}

private fun fill(guild: JsonObject, body: JsonObject) {
    val name = body["guildName"]?.asString ?: ""
    if (name.isEmpty()) throw AppServer.Refused("请输入公会名称")
    guild.addProperty("guildName", name)
    guild.addProperty("intro", body["intro"]?.asString ?: "")
    guild.addProperty("bankCard", body["bankCard"]?.asString ?: "")
    guild.addProperty("headIcon", body["avatar"]?.asString ?: "")
    guild.addProperty("businessLicense", body["businessLicense"]?.asString ?: "")
}

private fun AppServer.user(userId: Int): JsonObject {
    val user = users().first { it["userId"].asInt == userId }
    return JsonObject().apply {
        addProperty("userId", userId); addProperty("objectId", userId)
        addProperty("nickname", user["nickname"].asString); addProperty("headIcon", user["headIcon"].asString)
    }
}

private fun AppServer.guildInfo(guild: JsonObject, me: Int): JsonObject {
    val guildId = guild["guildId"].asInt
    val info = guild.deepCopy()
    info.addProperty("memberNumber", guildRows("guildMembers").count { it["guildId"].asInt == guildId })
    info.addProperty("isJoin", if (isMember(guildId, me)) 1 else 0)
    info.add("guildLeaderUserInfo", user(guild["userId"].asInt))
    val isLeader = guild["userId"].asInt == me
    info.add("adminGuildBtnInfo", JsonObject().apply { for (i in 1..8) addProperty("btn$i", if (isLeader) 1 else 0) })
    return info
}

private fun AppServer.roomRow(room: JsonObject): JsonObject {
    val row = room.deepCopy()
    val hostUserId = room["hostUserId"]?.asInt ?: room["userId"].asInt
    row.add("hostUserInfo", user(hostUserId))
    return row
}

private fun AppServer.guildRooms(guildId: Int) =
    guildRows("rooms").filter { it["guildId"]?.asInt == guildId }.map { roomRow(it) }

/** The guild's gift flow since the start of the current day, week or month, and the commissions on it. */
private fun AppServer.revenue(guild: JsonObject, period: Int): JsonObject {
    val guildId = guild["guildId"].asInt
    val start = Calendar.getInstance()
    start.set(Calendar.HOUR_OF_DAY, 0); start.set(Calendar.MINUTE, 0); start.set(Calendar.SECOND, 0); start.set(Calendar.MILLISECOND, 0)
    if (period == Calendar.DAY_OF_WEEK) start.set(Calendar.DAY_OF_WEEK, start.firstDayOfWeek)
    if (period == Calendar.DAY_OF_MONTH) start.set(Calendar.DAY_OF_MONTH, 1)
    val gifts = guildRows("giftRecords").filter { it["addTime"].asString >= SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start.time) }
    val roomIds = guildRows("rooms").filter { it["guildId"]?.asInt == guildId }.map { it["chatRoomId"].asInt }.toSet()
    val memberIds = guildRows("guildMembers").filter { it["guildId"].asInt == guildId }.map { it["userId"].asInt }.toSet()
    val guildGiftSum = gifts.filter { it["toUserId"].asInt in memberIds }.sumOf { it["gold"].asDouble }
    val chatRoomSum = gifts.filter { it["chatRoomId"].asInt in roomIds }.sumOf { it["gold"].asDouble }
    val guildRate = guild["guildRate"].asDouble
    val roomRate = guild["roomRate"].asDouble
    val rmb = guild["goldPerRmb"].asDouble
    val info = JsonObject()
    fun put(name: String, gold: Double) {
        info.addProperty(name, gold)
        info.addProperty(name + "Rmb", gold / rmb)
    }
    put("guildGiftSum", guildGiftSum)
    put("chatRoomSum", chatRoomSum)
    put("guildGiftSumByCommission", guildGiftSum * guildRate)
    put("chatRoomSumByCommission", chatRoomSum * roomRate)
    put("sumEarnings", guildGiftSum * guildRate + chatRoomSum * roomRate)
    info.addProperty("guildEarnings", guildGiftSum * guildRate)
    info.addProperty("guildChatRoomSum", chatRoomSum)
    return info
}
