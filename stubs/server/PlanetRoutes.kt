/*
 * The planet room (room type 6) in the app server stand-in: the game's turn (1..4), the host's
 * 火爆值 switch (isHideGiftGold) and its clearing (the seats' giftGoldSum), the bond of a round
 * (星动结缘: the boss seat, wheatBit 8, with a guest, wheatBit 2..7; the host sits on 1) and mic requests
 * with their list. Its room's
 * details add turnInfo, bindRelationInfo and isHideGiftGold to the voice room's. Each change is
 * pushed to the room: pushType 41 (the game changed: reload), 42 (a mic request, for the host),
 * 38 (a bond formed).
 * State: "planetRooms" (chatRoomId, turn, turnSeconds, isHideGiftGold, bindRelation), "micRequests"
 * (chatRoomId, userId, wheatBit: the seat asked for), and RoomRoutes' "roomSeats", MineRoutes' "relations".
 */
package beldavan.hzy.app.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The relation a bond forms, and how long it lasts. */
private const val BOND_NAME = "CP"
private const val BOND_DAYS = 7

fun AppServer.planetRoutes() {
    val voiceRoomDetails = routeOf("chatRoomDetails")
    route("chatRoomDetails") { call ->
        val data = voiceRoomDetails(call) as JsonObject
        val details = data["chatRoomDetails"].asJsonObject
        if (details["chatRoomType"]?.asInt == 6) planetOf(details["chatRoomId"].asInt).let { planet ->
            details.addProperty("isHideGiftGold", planet["isHideGiftGold"].asInt)
            data.add("turnInfo", JsonObject().apply { addProperty("turn", planet["turn"].asInt) })
            planet["bindRelation"]?.let { data.add("bindRelationInfo", it) }
        }
        data
    }

    route("updateRoomLiwuzhi") { call ->
        val planet = hostsPlanet(call)
        val isHide = call.params["isHideGiftGold"]?.toIntOrNull()
        if (isHide != 0 && isHide != 1) throw AppServer.Refused("参数错误")
        planet.addProperty("isHideGiftGold", isHide)
        planetChanged(planet, if (isHide == 1) "主持人关闭了火爆值" else "主持人开启了火爆值")
    }

    route("qingkongRoomLiwuzhi") { call ->
        val planet = hostsPlanet(call)
        seats(planet).forEach { it.addProperty("giftGoldSum", 0.0) }
        planetChanged(planet, "主持人清空了火爆值")
    }

    route("youxiYanchang") { call ->
        val planet = hostsPlanet(call)
        planet.addProperty("turnSeconds", planet["turnSeconds"].asInt + 60)
        planetChanged(planet, "主持人延长了本轮时间")
    }

    route("youxiXiayibu") { call ->
        val planet = hostsPlanet(call)
        val turn = planet["turn"].asInt
        if (turn >= 4) throw AppServer.Refused("已是最后一步")
        planet.addProperty("turn", turn + 1)
        planetChanged(planet, "游戏进入第${turn + 1}步")
    }

    route("youxiJieshu") { call ->
        val planet = hostsPlanet(call)
        planet.addProperty("turn", 1)
        planet.remove("bindRelation")
        planetChanged(planet, "本轮游戏已结束")
    }

    route("jieyuanList") { call ->
        val planet = bondingPlanet(call)
        JsonArray().apply {
            guests(planet).forEach { seat ->
                val user = users().first { it["userId"].asInt == seat["userId"].asInt }
                add(JsonObject().apply {
                    addProperty("id", user["userId"].asInt)
                    addProperty("name", user["nickname"].asString)
                    addProperty("url", user["headIcon"]?.asString ?: "")
                })
            }
        }
    }

    route("bangdingGuanxi") { call ->
        val planet = bondingPlanet(call)
        val boss = seats(planet).first { it["wheatBit"].asInt == 8 }["userId"].asInt
        val partner = guests(planet).firstOrNull { it["userId"].asInt == call.params["id"]?.toIntOrNull() }?.get("userId")?.asInt
            ?: throw AppServer.Refused("该嘉宾不在麦上")
        val endTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis() + BOND_DAYS * 86_400_000L))
        planetRows("relations")
        state.getAsJsonArray("relations").add(JsonObject().apply {
            addProperty("userId", boss)
            addProperty("toUserId", partner)
            addProperty("name", BOND_NAME)
            addProperty("endTime", endTime)
        })
        val bond = JsonObject().apply {
            add("userinfo1", planetUser(boss))
            add("userinfo2", planetUser(partner))
            addProperty("relationTypeName", BOND_NAME)
            addProperty("days", BOND_DAYS)
        }
        planet.add("bindRelation", bond)
        pushPlanet(planet["chatRoomId"].asInt, 38, "", bond)
    }

    route("shenqingShangmai") { call ->
        val me = signedIn(call)
        val room = planetRoom(call)
        val chatRoomId = room["chatRoomId"].asInt
        val userId = me["userId"].asInt
        if (planetRows("roomSeats").any { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId }) throw AppServer.Refused("已在麦上")
        val wheatBit = call.params["wheatBit"]?.toIntOrNull() ?: 0
        if (room["wheatServingType"]?.asInt == 0) {
            seat(chatRoomId, userId, wheatBit)
            return@route planetChanged(planetOf(chatRoomId), "${me["nickname"].asString}上麦了")
        }
        if (planetRows("micRequests").any { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == userId }) throw AppServer.Refused("已申请，请等待主持人同意")
        state.getAsJsonArray("micRequests").add(JsonObject().apply {
            addProperty("chatRoomId", chatRoomId)
            addProperty("userId", userId)
            addProperty("wheatBit", wheatBit)
        })
        msg = "已申请上麦，请等待主持人同意"
        pushPlanet(chatRoomId, 42, "${me["nickname"].asString}申请上麦", JsonObject().apply {
            addProperty("sendUserId", userId)
            add("sendUserInfo", planetUser(userId))
        })
    }

    route("shangmaiShenqingList") { call ->
        signedIn(call)
        val keyword = call.params["keyword"] ?: ""
        JsonArray().apply {
            planetRows("micRequests").filter { it["chatRoomId"].asInt == call.params["chatRoomId"]?.toIntOrNull() }.map { planetUser(it["userId"].asInt) }
                .filter { keyword.isEmpty() || it["nickname"].asString.contains(keyword) || it["recodeCode"].asString == keyword }
                .forEach { add(it) }
        }
    }

    route("tongyiJujueShangmai") { call ->
        val planet = hostsPlanet(call)
        val chatRoomId = planet["chatRoomId"].asInt
        val requests = state.getAsJsonArray("micRequests")
        val request = planetRows("micRequests").firstOrNull { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == call.params["userId"]?.toIntOrNull() }
            ?: throw AppServer.Refused("没有该上麦申请")
        val userId = request["userId"].asInt
        val nickname = users().first { it["userId"].asInt == userId }["nickname"].asString
        if (call.params["isAgree"] == "1") seat(chatRoomId, userId, request["wheatBit"]?.asInt ?: 0)
        requests.remove(request)
        msg = if (call.params["isAgree"] == "1") "已同意${nickname}上麦" else "已拒绝${nickname}的上麦申请"
        planetChanged(planet, if (call.params["isAgree"] == "1") "${nickname}上麦了" else "主持人拒绝了${nickname}的上麦申请")
    }
}

/** A state array, made empty when the seed has none. */
private fun AppServer.planetRows(name: String): List<JsonObject> {
    if (!state.has(name)) state.add(name, JsonArray())
    return list(name)
}

private fun AppServer.planetRoom(call: AppServer.Call): JsonObject {
    val chatRoomId = call.params["chatRoomId"]?.toIntOrNull()
    return planetRows("rooms").firstOrNull { it["chatRoomId"].asInt == chatRoomId && it["chatRoomType"].asInt == 6 }
        ?: throw AppServer.Refused("房间不存在")
}

/** The call's planet game, when the caller hosts its room. */
private fun AppServer.hostsPlanet(call: AppServer.Call): JsonObject {
    val me = signedIn(call)
    val room = planetRoom(call)
    if ((room["hostUserId"]?.asInt ?: room["userId"].asInt) != me["userId"].asInt) throw AppServer.Refused("只有主持人可以操作")
    return planetOf(room["chatRoomId"].asInt)
}

/** A planet room's game, begun at its first turn when the room has none yet. */
private fun AppServer.planetOf(chatRoomId: Int): JsonObject =
    planetRows("planetRooms").firstOrNull { it["chatRoomId"].asInt == chatRoomId }
        ?: JsonObject().apply {
            addProperty("chatRoomId", chatRoomId)
            addProperty("turn", 1)
            addProperty("turnSeconds", 300)
            addProperty("isHideGiftGold", 0)
            state.getAsJsonArray("planetRooms").add(this)
        }

/** The host's planet game at its bonding turn, with the boss seat taken and no bond yet. */
private fun AppServer.bondingPlanet(call: AppServer.Call): JsonObject {
    val planet = hostsPlanet(call)
    if (planet["turn"].asInt != 4) throw AppServer.Refused("请先进入星动结缘环节")
    if (planet.has("bindRelation")) throw AppServer.Refused("本轮已结缘")
    if (seats(planet).none { it["wheatBit"].asInt == 8 }) throw AppServer.Refused("老板位还没有人")
    return planet
}

private fun AppServer.seats(planet: JsonObject): List<JsonObject> =
    planetRows("roomSeats").filter { it["chatRoomId"].asInt == planet["chatRoomId"].asInt }

private fun AppServer.guests(planet: JsonObject): List<JsonObject> =
    seats(planet).filter { it["wheatBit"].asInt in 2..7 }.sortedBy { it["wheatBit"].asInt }

/** Puts the user on guest seat wheatBit when it is free, else on the first free guest seat (never the host's or the boss's). */
private fun AppServer.seat(chatRoomId: Int, userId: Int, wheatBit: Int) {
    val taken = planetRows("roomSeats").filter { it["chatRoomId"].asInt == chatRoomId }.map { it["wheatBit"].asInt }
    val free = (listOf(wheatBit).filter { it in 2..7 } + (2..7)).firstOrNull { it !in taken } ?: throw AppServer.Refused("麦位已满")
    state.getAsJsonArray("roomSeats").add(JsonObject().apply {
        addProperty("chatRoomId", chatRoomId)
        addProperty("wheatBit", free)
        addProperty("userId", userId)
    })
}

private fun AppServer.planetUser(userId: Int): JsonObject =
    users().first { it["userId"].asInt == userId }.deepCopy().apply { remove("token") }

private fun AppServer.planetChanged(planet: JsonObject, content: String): JsonObject =
    pushPlanet(planet["chatRoomId"].asInt, 41, content, null)

/** Pushes to the room's sockets, and answers what was pushed. */
private fun AppServer.pushPlanet(chatRoomId: Int, pushType: Int, content: String, details: JsonObject?): JsonObject {
    val data = JsonObject().apply {
        addProperty("pushType", pushType)
        addProperty("chatRoomId", chatRoomId.toString())
        addProperty("content", content)
        details?.let { add("details", it) }
    }
    pushRoom(chatRoomId, JsonObject().apply {
        addProperty("code", 200)
        addProperty("msg", "")
        add("data", data)
    })
    return data
}
