/*
 * Room members in the app server stand-in: a member as the room sees them (the member card) and
 * what the room's owner, admins and hosts do to a member: mute, seat, ban, admin and blacklist
 * (each call toggles, as the requests carry no direction), and kicking out.
 * State: "rooms" (owner userId, hostUserId), "roomSeats", "roomUsers" (isJoin, isBlanking,
 * isBannedToPost, isAdmin, isEmcee per room and user), "roomBlacklist", "follows", "friends".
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
        user.addProperty("isEmcee", state["isEmcee"]?.asInt ?: 0)
        val seated = memberRows("roomSeats").any { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId }
        user.addProperty("isWheatServing", if (seated) 1 else 0)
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
        if (on) "已设为管理员" else "已移除管理员"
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
            val free = (1..8).firstOrNull { it !in taken } ?: throw AppServer.Refused("麦位已满")
            seats.add(JsonObject().apply { addProperty("chatRoomId", chatRoomId); addProperty("wheatBit", free); addProperty("userId", userId) })
            "已抱上麦"
        } else {
            seats.remove(seat ?: throw AppServer.Refused("不在麦上"))
            "已抱下麦"
        }
    }

    route("kickRoom") { call ->
        val (room, target) = moderationTarget(call)
        val chatRoomId = room["chatRoomId"].asInt
        target.addProperty("isJoin", 0)
        val seats = state.getAsJsonArray("roomSeats")
        seats.map { it.asJsonObject }.filter { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == target["userId"].asInt }.forEach { seats.remove(it) }
        "已踢出房间"
    }

    route("blacklist") { call ->
        val (room, target) = moderationTarget(call)
        val list = memberRows("roomBlacklist")
        if (list.none { it["chatRoomId"].asInt == room["chatRoomId"].asInt && it["userId"].asInt == target["userId"].asInt }) {
            state.getAsJsonArray("roomBlacklist").add(JsonObject().apply {
                addProperty("chatRoomId", room["chatRoomId"].asInt); addProperty("userId", target["userId"].asInt)
            })
        }
        "已加入黑名单"
    }

    route("shanchuHeimingdan") { call ->
        val (room, target) = moderationTarget(call)
        val array = state.getAsJsonArray("roomBlacklist") ?: JsonArray()
        array.firstOrNull { it.asJsonObject["chatRoomId"].asInt == room["chatRoomId"].asInt && it.asJsonObject["userId"].asInt == target["userId"].asInt }
            ?.let { array.remove(it) } ?: throw AppServer.Refused("不在黑名单中")
        "已解除黑名单"
    }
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
        (mine["isAdmin"]?.asInt ?: 0) != 0 || (mine["isEmcee"]?.asInt ?: 0) != 0
    if (!allowed) throw AppServer.Refused("没有权限")
    val userId = call.params["userId"]?.toIntOrNull()
    if (users().none { it["userId"].asInt == userId }) throw AppServer.Refused("用户不存在")
    if (userId == room["userId"].asInt) throw AppServer.Refused("不能操作房主")
    return room to member(chatRoomId, userId!!)
}

private fun AppServer.moderate(call: AppServer.Call, flag: String, message: (Boolean) -> String): String {
    val (_, target) = moderationTarget(call)
    val on = (target[flag]?.asInt ?: 0) == 0
    target.addProperty(flag, if (on) 1 else 0)
    return message(on)
}
