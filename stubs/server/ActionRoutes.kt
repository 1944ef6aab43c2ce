/*
 * The voice room's actions in the app server stand-in: headlines (sent from a room to every room's
 * socket as pushType 40, naming the room they came from), the host's notice (pushed to the room as
 * pushType 15) and mic-up mode, a room's password for the one going there from a headline, and
 * claiming a room's red packet (each user once, while shares are left; its amount goes to the
 * claimer's diamonds).
 * State: "rooms" (noticeText, wheatServingType, password), "toutiaos" (the headlines sent),
 * "redPackets" (redPacketId, chatRoomId, amount a share, count of shares, claimUserIds).
 */
package beldavan.hzy.app.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The push type of a headline, as ChatRoomFragment.PUSH_TYPE_TOUTIAO reads it. */
private const val PUSH_TYPE_TOUTIAO = 40

fun AppServer.actionRoutes() {
    route("sendToutiaoMsg") { call ->
        val me = signedIn(call)
        val room = actionRoom(call.params["chatRoomId"]?.toIntOrNull())
        val content = call.params["content"]?.trim().orEmpty()
        if (content.isEmpty()) throw AppServer.Refused("请输入头条内容")
        val toutiaos = actionRows("toutiaos")
        val toutiao = JsonObject().apply {
            addProperty("frontPageId", toutiaos.size + 1)
            addProperty("frontPageContent", content)
            addProperty("frontPageChatRoomId", room["chatRoomId"].asInt)
            addProperty("frontPageChatRoomType", room["chatRoomType"].asInt)
            addProperty("frontPageUserId", me["userId"].asInt)
            addProperty("frontPageCreateTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
        }
        state.getAsJsonArray("toutiaos").add(toutiao)
        val sender = me.deepCopy().apply { remove("token") }
        for (each in actionRows("rooms")) {
            pushRoom(each["chatRoomId"].asInt, JsonObject().apply {
                addProperty("code", 200)
                addProperty("msg", "")
                add("data", JsonObject().apply {
                    addProperty("pushType", PUSH_TYPE_TOUTIAO)
                    addProperty("chatRoomId", each["chatRoomId"].asString)
                    addProperty("content", content)
                    add("details", JsonObject().apply {
                        addProperty("sendUserId", me["userId"].asInt)
                        add("sendUserInfo", sender)
                        add("msgInfoVo", toutiao)
                    })
                })
            })
        }
        toutiao
    }

    route("updateGonggao") { call ->
        val room = hostsRoom(call)
        val noticeText = call.params["noticeText"]?.trim().orEmpty()
        room.addProperty("noticeText", noticeText)
        pushRoom(room["chatRoomId"].asInt, JsonObject().apply {
            addProperty("code", 200)
            addProperty("msg", "")
            add("data", JsonObject().apply {
                addProperty("pushType", 15)
                addProperty("chatRoomId", room["chatRoomId"].asString)
                addProperty("content", noticeText)
            })
        })
        room
    }

    route("updateShangmaiMoshi") { call ->
        val room = hostsRoom(call)
        val type = call.params["wheatServingType"]?.toIntOrNull()
        if (type != 0 && type != 1) throw AppServer.Refused("上麦模式不存在")
        room.addProperty("wheatServingType", type)
        room
    }

    route("roomInfoGetPassword") { call ->
        signedIn(call)
        actionRoom(call.params["chatRoomId"]?.toIntOrNull())["password"]?.asString.orEmpty()
    }

    route("lingquHongbaoChatRoom") { call ->
        val me = signedIn(call)
        val packet = actionRows("redPackets").firstOrNull { it["redPacketId"].asString == call.body["redPacketId"]?.asString }
            ?: throw AppServer.Refused("红包不存在")
        val claimUserIds = packet.getAsJsonArray("claimUserIds")
        if (claimUserIds.any { it.asInt == me["userId"].asInt }) throw AppServer.Refused("你已经领过这个红包了")
        if (claimUserIds.size() >= packet["count"].asInt) throw AppServer.Refused("红包已被领完")
        claimUserIds.add(me["userId"].asInt)
        val amount = packet["amount"].asDouble
        me.addProperty("goldBalance", (me["goldBalance"]?.asDouble ?: 0.0) + amount)
        msg = "领取成功，获得${DecimalFormat("0.##").format(amount)}钻石"
        packet
    }
}

/** The room's red packet that userId may still claim, 0 when none (chatRoomDetails.redPacketId). */
fun AppServer.redPacketFor(chatRoomId: Int, userId: Int): Int =
    actionRows("redPackets").firstOrNull { packet ->
        val claimUserIds = packet.getAsJsonArray("claimUserIds")
        packet["chatRoomId"].asInt == chatRoomId && claimUserIds.size() < packet["count"].asInt && claimUserIds.none { it.asInt == userId }
    }?.get("redPacketId")?.asInt ?: 0

/** A state array, made empty when the seed has none. */
private fun AppServer.actionRows(name: String): List<JsonObject> {
    if (!state.has(name)) state.add(name, JsonArray())
    return list(name)
}

private fun AppServer.actionRoom(chatRoomId: Int?): JsonObject =
    actionRows("rooms").firstOrNull { it["chatRoomId"].asInt == chatRoomId } ?: throw AppServer.Refused("房间不存在")

/** The call's room, when the caller is its host. */
private fun AppServer.hostsRoom(call: AppServer.Call): JsonObject {
    val me = signedIn(call)
    val room = actionRoom(call.params["chatRoomId"]?.toIntOrNull())
    val hostUserId = room["hostUserId"]?.asInt ?: room["userId"].asInt
    if (hostUserId != me["userId"].asInt) throw AppServer.Refused("只有主持人可以修改")
    return room
}
