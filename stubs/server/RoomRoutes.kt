/*
 * The voice room in the app server stand-in: a room's details with its seats and the caller's own
 * state in it, the microphone switch, following a user, and entering and leaving: a user's room
 * socket opening or closing is their entering or leaving, pushed to the room's sockets as
 * pushType 1 / 2.
 * State: "rooms" (owner userId, hostUserId, noticeText, ...), "roomSeats" (who sits where:
 * wheatBit 0 is the host seat, 1..SEAT_COUNT the mic seats, the last one the guest seat; a planet
 * room, type 6, has no seat 0: 1 is its host seat, 2..7 its guest seats, 8 its boss seat),
 * "roomUsers" (each user's state in a room: isJoin while their socket is open, isBlanking),
 * "follows" (userId follows careId).
 */
package beldavan.hzy.app.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private const val SEAT_COUNT = 8

fun AppServer.roomRoutes() {
    route("chatRoomDetails") { call ->
        val me = signedIn(call)
        val room = room(call.params["chatRoomId"]?.toIntOrNull())
        val chatRoomId = room["chatRoomId"].asInt
        val ownerId = room["userId"].asInt
        val hostUserId = room["hostUserId"]?.asInt ?: ownerId
        val details = room.deepCopy()
        details.addProperty("onlineUserCount", rows("roomUsers").count { it["chatRoomId"].asInt == chatRoomId && it["isJoin"].asInt != 0 })
        details.addProperty("isBlanking", roomUser(chatRoomId, ownerId)["isBlanking"].asInt)
        details.addProperty("isCare", if (isFollowing(me["userId"].asInt, hostUserId)) 1 else 0)
        details.add("hostUserInfo", userInfo(hostUserId))
        details.addProperty("redPacketId", redPacketFor(chatRoomId, me["userId"].asInt))
        val seats = JsonArray()
        for (wheatBit in (if (room["chatRoomType"]?.asInt == 6) 1 else 0)..SEAT_COUNT) {
            val sitter = rows("roomSeats").firstOrNull { it["chatRoomId"].asInt == chatRoomId && it["wheatBit"].asInt == wheatBit }
            val seat = JsonObject()
            seat.addProperty("wheatBit", wheatBit)
            seat.addProperty("isEmpty", if (sitter == null) 1 else 0)
            if (sitter != null) {
                val userId = sitter["userId"].asInt
                seat.add("userInfo", userInfo(userId))
                seat.addProperty("isBlanking", roomUser(chatRoomId, userId)["isBlanking"].asInt)
                seat.addProperty("isEmcee", sitter["isEmcee"]?.asInt ?: 0)
                seat.addProperty("giftGoldSum", sitter["giftGoldSum"]?.asDouble ?: 0.0)
            } else {
                seat.add("userInfo", JsonObject())
            }
            seats.add(seat)
        }
        JsonObject().apply {
            add("chatRoomDetails", details)
            add("chatRoomUserCurrentRecordsInfo", roomUser(chatRoomId, me["userId"].asInt).deepCopy())
            add("currentMaiweiPersonList", seats)
        }
    }

    route("bimaiKaimai") { call ->
        val me = signedIn(call)
        val chatRoomId = room(call.params["chatRoomId"]?.toIntOrNull())["chatRoomId"].asInt
        if (call.params["userId"]?.toIntOrNull() != me["userId"].asInt) throw AppServer.Refused("只能开关自己的麦克风")
        val isBlanking = if (call.params["isBlanking"] == "1") 1 else 0
        roomUser(chatRoomId, me["userId"].asInt).addProperty("isBlanking", isBlanking)
        if (isBlanking == 1) "麦克风已关闭" else "麦克风已打开"
    }

    route("requestPayGuanzhuSuc") { call ->
        val me = signedIn(call)
        val userId = call.body["userId"]?.asString?.toIntOrNull() ?: throw AppServer.Refused("用户不存在")
        val user = users().firstOrNull { it["userId"].asInt == userId } ?: throw AppServer.Refused("用户不存在")
        if (userId == me["userId"].asInt) throw AppServer.Refused("不能关注自己")
        if (!isFollowing(me["userId"].asInt, userId)) {
            state.getAsJsonArray("follows").add(JsonObject().apply {
                addProperty("userId", me["userId"].asInt)
                addProperty("careId", userId)
            })
        }
        user
    }

    route("requestGuanzhuUser") { call ->
        val me = signedIn(call)
        val careId = call.body["careId"]?.asString?.toIntOrNull() ?: throw AppServer.Refused("用户不存在")
        val follows = state.getAsJsonArray("follows")
        follows.firstOrNull { it.asJsonObject["userId"].asInt == me["userId"].asInt && it.asJsonObject["careId"].asInt == careId }
            ?.let { follows.remove(it) } ?: throw AppServer.Refused("还没有关注该用户")
        null
    }

    onRoomSocket { chatRoomId, userId, isOpen ->
        if (rows("rooms").none { it["chatRoomId"].asInt == chatRoomId }) return@onRoomSocket
        roomUser(chatRoomId, userId).addProperty("isJoin", if (isOpen) 1 else 0)
        val user = userInfo(userId)
        pushRoom(chatRoomId, JsonObject().apply {
            addProperty("code", 200)
            addProperty("msg", "")
            add("data", JsonObject().apply {
                addProperty("pushType", if (isOpen) 1 else 2)
                addProperty("chatRoomId", chatRoomId.toString())
                addProperty("content", (user["nickname"]?.asString ?: "") + if (isOpen) " 进入房间" else " 离开房间")
                add("details", JsonObject().apply {
                    addProperty("sendUserId", userId)
                    add("sendUserInfo", user)
                })
            })
        })
    }
}

/** A state array, made empty when the seed has none. */
private fun AppServer.rows(name: String): List<JsonObject> {
    if (!state.has(name)) state.add(name, JsonArray())
    return list(name)
}

private fun AppServer.room(chatRoomId: Int?): JsonObject =
    rows("rooms").firstOrNull { it["chatRoomId"].asInt == chatRoomId } ?: throw AppServer.Refused("房间不存在")

/** The user's state in the room, made when first asked for. */
private fun AppServer.roomUser(chatRoomId: Int, userId: Int): JsonObject =
    rows("roomUsers").firstOrNull { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId }
        ?: JsonObject().apply {
            addProperty("chatRoomId", chatRoomId)
            addProperty("userId", userId)
            addProperty("isJoin", 0)
            addProperty("isBlanking", 0)
            state.getAsJsonArray("roomUsers").add(this)
        }

private fun AppServer.isFollowing(userId: Int, careId: Int): Boolean =
    rows("follows").any { it["userId"].asInt == userId && it["careId"].asInt == careId }

/** What others see of a user: no token. */
private fun AppServer.userInfo(userId: Int): JsonObject =
    (users().firstOrNull { it["userId"].asInt == userId }?.deepCopy() ?: JsonObject()).apply { remove("token") }
