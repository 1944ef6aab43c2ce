/*
 * Room members in the app server stand-in: a member as the room sees them (the member card) and
 * what the room's owner, admins and hosts do to a member: mute, seat, ban, admin and blacklist
 * (each call toggles, as the requests carry no direction), and kicking out; each change is pushed
 * to the room's socket as pushType 41 (the room reloads). The owner's hosts with their earnings and
 * share, and giving diamonds.
 * State: "rooms" (owner userId, hostUserId), "roomSeats", "roomUsers" (isJoin, isBlanking,
 * isBannedToPost, isAdmin, isEmcee per room and user), "roomBlacklist", "follows", "friends",
 * "roomHosts" (chatRoomId, userId, scale), "hostPeriods", "giftRecords", "roomIncome" (rmbRate).
 */
package beldavan.hzy.app.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun AppServer.memberRoutes() {
    route("userInfoByChatRoom") { call ->
        val me = signedIn(call)
        val room = memberRoom(call.params["chatRoomId"]?.toIntOrNull())
        val chatRoomId = room["chatRoomId"].asInt
        val userId = call.params["userId"]?.toIntOrNull()
        val user = users().firstOrNull { it["userId"].asInt == userId }?.deepCopy() ?: throw AppServer.Refused("用户不存在")
        user.remove("token")
        val state = member(chatRoomId, userId!!)
        user.addProperty("objectId", userId)
        user.addProperty("isShield", if (memberRows("roomBlacklist").any { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId }) 1 else 0)
        user.addProperty("isEmcee", if (host(room, userId!!) != null) 1 else state["isEmcee"]?.asInt ?: 0)
        val seated = memberRows("roomSeats").any { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId }
        user.addProperty("isWheatServing", if (seated) 1 else 0)
        guildOf(userId)?.let { user.add("guildInfo", it.deepCopy()) }
        user.add("subjoinParameter", JsonObject().apply {
            addProperty("isCare", if (memberRows("follows").any { it["userId"].asInt == me["userId"].asInt && it["careId"].asInt == userId }) 1 else 0)
            addProperty("isFriend", 0)
            addProperty("isHouse", room["userId"].asInt == userId)
            add("chatRoomUserCurrentRecordsInfo", JsonObject().apply {
                addProperty("isWheatServing", if (seated) 1 else 0)
                addProperty("isBlanking", state["isBlanking"]?.asInt ?: 0)
                addProperty("isBannedToPost", state["isBannedToPost"]?.asInt ?: 0)
                addProperty("isJoin", state["isJoin"]?.asInt ?: 0)
            })
        })
        user
    }

    route("setMicrophone") { call -> moderate(call, "isBlanking") { on -> if (on) "已闭麦" else "已开麦" } }
    route("setBannedToPost") { call -> moderate(call, "isBannedToPost") { on -> if (on) "已禁言" else "已解禁" } }
    route("setAdministrator") { call ->
        val (room, target) = moderationTarget(call)
        if (room["userId"].asInt != signedIn(call)["userId"].asInt) throw AppServer.Refused("只有房主可以设置管理员")
        val on = (target["isAdmin"]?.asInt ?: 0) == 0
        target.addProperty("isAdmin", if (on) 1 else 0)
        pushMemberChange(room, target, if (on) "被设为管理员" else "被移除管理员")
    }

    route("microphoneControl") { call ->
        val (room, target) = moderationTarget(call)
        val chatRoomId = room["chatRoomId"].asInt
        val userId = target["userId"].asInt
        val seats = state.getAsJsonArray("roomSeats")
        val seat = seats.map { it.asJsonObject }.firstOrNull { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId }
        if (call.params["type"] == "1") {
            if (seat != null) throw AppServer.Refused("已在麦上")
            val taken = seats.map { it.asJsonObject }.filter { it["chatRoomId"].asInt == chatRoomId }.map { it["wheatBit"].asInt }
            val free = (if (room["chatRoomType"].asInt == 6) 2..7 else 1..8).firstOrNull { it !in taken } ?: throw AppServer.Refused("麦位已满")
            seats.add(JsonObject().apply { addProperty("chatRoomId", chatRoomId); addProperty("wheatBit", free); addProperty("userId", userId) })
            pushMemberChange(room, target, "被抱上麦")
        } else {
            seats.remove(seat ?: throw AppServer.Refused("不在麦上"))
            pushMemberChange(room, target, "被抱下麦")
        }
    }

    route("kickRoom") { call ->
        val (room, target) = moderationTarget(call)
        val chatRoomId = room["chatRoomId"].asInt
        target.addProperty("isJoin", 0)
        val seats = state.getAsJsonArray("roomSeats")
        seats.map { it.asJsonObject }.filter { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == target["userId"].asInt }.forEach { seats.remove(it) }
        pushMemberChange(room, target, "被踢出房间")
    }

    route("blacklist") { call ->
        val (room, target) = moderationTarget(call)
        val list = memberRows("roomBlacklist")
        if (list.none { it["chatRoomId"].asInt == room["chatRoomId"].asInt && it["userId"].asInt == target["userId"].asInt }) {
            state.getAsJsonArray("roomBlacklist").add(JsonObject().apply {
                addProperty("chatRoomId", room["chatRoomId"].asInt); addProperty("userId", target["userId"].asInt)
            })
        }
        pushMemberChange(room, target, "被加入黑名单")
    }

    route("shanchuHeimingdan") { call ->
        val (room, target) = moderationTarget(call)
        val array = state.getAsJsonArray("roomBlacklist") ?: JsonArray()
        array.firstOrNull { it.asJsonObject["chatRoomId"].asInt == room["chatRoomId"].asInt && it.asJsonObject["userId"].asInt == target["userId"].asInt }
            ?.let { array.remove(it) } ?: throw AppServer.Refused("不在黑名单中")
        pushMemberChange(room, target, "被移出黑名单")
    }

    route("zhuchirenList") { call ->
        val room = ownRoom(call)
        val rmbRate = state.getAsJsonObject("roomIncome")["rmbRate"].asDouble
        page(memberRows("roomHosts").filter { it["chatRoomId"].asInt == room["chatRoomId"].asInt }.map { host ->
            val userId = host["userId"].asInt
            val scale = host["scale"].asDouble
            val periods = memberRows("hostPeriods").filter { it["chatRoomId"].asInt == room["chatRoomId"].asInt && it["userId"].asInt == userId }
            // What the room's gifts brought while this host hosted, at the host's share.
            val earnings = periods.sumOf { period ->
                memberRows("giftRecords").filter { it["chatRoomId"].asInt == room["chatRoomId"].asInt && it.has("addTime") }
                    .filter { it["addTime"].asString >= period["beginTime"].asString && it["addTime"].asString <= period["endTime"].asString }
                    .sumOf { it["gold"].asDouble }
            } * scale
            val time = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA)
            (users().first { it["userId"].asInt == userId }.deepCopy()).apply {
                remove("token")
                add("subjoinParameter", JsonObject().apply {
                    addProperty("sumEarnings", earnings)
                    addProperty("sumEarningsRmb", earnings * rmbRate)
                    addProperty("sumDuration", periods.sumOf { (time.parse(it["endTime"].asString)!!.time - time.parse(it["beginTime"].asString)!!.time) / 1000 })
                    addProperty("scale", scale)
                })
            }
        }, call)
    }

    route("addZhuchiren") { call ->
        val (room, userId) = hostOf(call)
        if (host(room, userId) != null) throw AppServer.Refused("已是主持人")
        state.getAsJsonArray("roomHosts").add(JsonObject().apply {
            addProperty("chatRoomId", room["chatRoomId"].asInt); addProperty("userId", userId); addProperty("scale", DEFAULT_HOST_SCALE)
        })
        member(room["chatRoomId"].asInt, userId).addProperty("isEmcee", 1)
        "已设为主持人"
    }

    route("deleteZhuchiren") { call ->
        val (room, userId) = hostOf(call)
        state.getAsJsonArray("roomHosts").remove(host(room, userId) ?: throw AppServer.Refused("不是本房间主持人"))
        member(room["chatRoomId"].asInt, userId).addProperty("isEmcee", 0)
        "已移除主持人"
    }

    route("xiugaiZhuchirenBili") { call ->
        val (room, userId) = hostOf(call)
        val scale = call.body["scale"]?.asString?.toDoubleOrNull()
        if (scale == null || scale < 0 || scale > 1) throw AppServer.Refused("收益比例应在0到100之间")
        (host(room, userId) ?: throw AppServer.Refused("不是本房间主持人")).addProperty("scale", scale)
        "已修改收益比例"
    }

    route("zengsongZuanshi") { call ->
        val me = signedIn(call)
        val toUser = users().firstOrNull { it["userId"].asInt == call.body["toUserId"]?.asString?.toIntOrNull() } ?: throw AppServer.Refused("用户不存在")
        if (toUser === me) throw AppServer.Refused("不能赠送给自己")
        val num = call.body["num"]?.asString?.toIntOrNull()
        if (num == null || num <= 0) throw AppServer.Refused("请输入正确的赠送数量")
        val balance = me["goldBalance"]?.asDouble ?: 0.0
        if (balance < num) throw AppServer.Refused("钻石不足")
        me.addProperty("goldBalance", balance - num)
        toUser.addProperty("goldBalance", (toUser["goldBalance"]?.asDouble ?: 0.0) + num)
        "赠送成功"
    }
}

/** The share a new host gets until the owner sets theirs. */
private const val DEFAULT_HOST_SCALE = 0.1

/** The room the caller owns, from the chatRoomId parameter or body field. */
private fun AppServer.ownRoom(call: AppServer.Call): JsonObject {
    val room = memberRoom(call.params["chatRoomId"]?.toIntOrNull() ?: call.body["chatRoomId"]?.asString?.toIntOrNull())
    if (room["userId"].asInt != signedIn(call)["userId"].asInt) throw AppServer.Refused("只有房主可以管理主持人")
    return room
}

/** The caller's own room and the user (toUserId) it is about. */
private fun AppServer.hostOf(call: AppServer.Call): Pair<JsonObject, Int> {
    val room = ownRoom(call)
    val userId = call.body["toUserId"]?.asString?.toIntOrNull()
    if (userId == null || users().none { it["userId"].asInt == userId }) throw AppServer.Refused("用户不存在")
    return room to userId
}

private fun AppServer.host(room: JsonObject, userId: Int): JsonObject? =
    memberRows("roomHosts").firstOrNull { it["chatRoomId"].asInt == room["chatRoomId"].asInt && it["userId"].asInt == userId }

/** Tells the room (pushType 41, a system row) that a member's state changed, so it reloads; answers what was done. */
private fun AppServer.pushMemberChange(room: JsonObject, target: JsonObject, what: String): String {
    val nickname = users().first { it["userId"].asInt == target["userId"].asInt }["nickname"].asString
    pushRoom(room["chatRoomId"].asInt, JsonObject().apply {
        addProperty("code", 200)
        addProperty("msg", "")
        add("data", JsonObject().apply {
            addProperty("pushType", 41)
            addProperty("chatRoomId", room["chatRoomId"].asString)
            addProperty("content", nickname + what)
            add("details", JsonObject().apply { addProperty("sendUserId", 0) })
        })
    })
    return "已" + what.removePrefix("被")
}

private fun AppServer.memberRows(name: String): List<JsonObject> {
    if (!state.has(name)) state.add(name, JsonArray())
    return list(name)
}

private fun AppServer.memberRoom(chatRoomId: Int?): JsonObject =
    memberRows("rooms").firstOrNull { it["chatRoomId"].asInt == chatRoomId } ?: throw AppServer.Refused("房间不存在")

private fun AppServer.member(chatRoomId: Int, userId: Int): JsonObject =
    memberRows("roomUsers").firstOrNull { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId }
        ?: JsonObject().apply {
            addProperty("chatRoomId", chatRoomId)
            addProperty("userId", userId)
            addProperty("isJoin", 0)
            addProperty("isBlanking", 0)
            state.getAsJsonArray("roomUsers").add(this)
        }

/** The room and the target member's state, once the caller is checked to be the owner, an admin or a host. */
private fun AppServer.moderationTarget(call: AppServer.Call): Pair<JsonObject, JsonObject> {
    val me = signedIn(call)["userId"].asInt
    val room = memberRoom(call.params["chatRoomId"]?.toIntOrNull())
    val chatRoomId = room["chatRoomId"].asInt
    val mine = member(chatRoomId, me)
    val allowed = room["userId"].asInt == me || room["hostUserId"]?.asInt == me ||
        (mine["isAdmin"]?.asInt ?: 0) != 0 || (mine["isEmcee"]?.asInt ?: 0) != 0 || host(room, me) != null
    if (!allowed) throw AppServer.Refused("没有权限")
    val userId = call.params["userId"]?.toIntOrNull()
    if (users().none { it["userId"].asInt == userId }) throw AppServer.Refused("用户不存在")
    if (userId == room["userId"].asInt) throw AppServer.Refused("不能操作房主")
    return room to member(chatRoomId, userId!!)
}

private fun AppServer.moderate(call: AppServer.Call, flag: String, message: (Boolean) -> String): String {
    val (room, target) = moderationTarget(call)
    val on = (target[flag]?.asInt ?: 0) == 0
    target.addProperty(flag, if (on) 1 else 0)
    pushMemberChange(room, target, "被" + message(on).removePrefix("已"))
    return message(on)
}
