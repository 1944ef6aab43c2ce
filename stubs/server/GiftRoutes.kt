/*
 * Gifts in the app server stand-in: the gift panel's kinds and gifts, giving a gift (paid from the
 * giver's diamonds, goldBalance, or from their backpack), and opening boxes (paid from diamonds,
 * what they give goes to the backpack). The receiver is credited the gift's value in pointsBalance
 * and, on a room seat, in the seat's giftGoldSum; a gift given in a room is pushed to the room's
 * socket as pushType 16, an opened box as pushType 29.
 * State: "giftKinds" (categoryId 12 宝箱, 13 礼物, 17 背包, in panel order), "gifts" (the catalog:
 * giftId, categoryId, name, url, gifUrl, price; a box lists the giftIds it gives in turn in
 * "contents"), "backpack" (userId, giftId, sumCount), "giftRecords" (each gift given: giftId, num,
 * from userId to toUserId), which the receiver's gift wall sums.
 */
package beldavan.hzy.app.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun AppServer.giftRoutes() {
    route("getGiftListAndKindListMessage") { call ->
        val me = call.me
        JsonArray().apply {
            giftRows("giftKinds").forEach { kind ->
                val categoryId = kind["categoryId"].asInt
                val gifts = JsonArray()
                if (categoryId == 17) {
                    if (me != null) giftRows("backpack").filter { it["userId"].asInt == me["userId"].asInt }.forEach { row ->
                        gifts.add(giftInfo(row["giftId"].asInt).apply { addProperty("sumCount", row["sumCount"].asInt) })
                    }
                } else {
                    giftRows("gifts").filter { it["categoryId"].asInt == categoryId }.forEach { gifts.add(giftInfo(it["giftId"].asInt)) }
                }
                add(JsonObject().apply {
                    addProperty("categoryId", categoryId)
                    addProperty("categoryName", kind["categoryName"].asString)
                    add("giftList", gifts)
                })
            }
        }
    }

    route("sendGiftChatRoom") { call -> giveGift(call, fromBackpack = false) }
    route("sendGiftMessage") { call -> giveGift(call, fromBackpack = false) }
    route("sendGiftMessageByBeibao") { call -> giveGift(call, fromBackpack = true) }
    // The gift wall: each gift the user received, with how many in all, the most first.
    route("shoudaoGiftList") { call ->
        val received = giftRows("giftRecords").filter { it["toUserId"].asInt == call.params["userId"]?.toIntOrNull() }
        page(received.groupBy { it["giftId"].asInt }.map { (giftId, rows) -> giftInfo(giftId).apply { addProperty("num", rows.sumOf { it["num"].asInt }) } }
            .sortedByDescending { it["num"].asInt }, call)
    }

    route("kaiBaoxiangNum") { call ->
        val me = signedIn(call)
        val box = gift(call.body["giftId"]?.asString?.toIntOrNull())
        val contents = box["contents"]?.asJsonArray?.map { it.asInt } ?: throw AppServer.Refused("这不是宝箱")
        val num = (call.body["num"]?.asString?.toIntOrNull() ?: 1).coerceAtLeast(1)
        pay(me, box["price"].asDouble * num)
        // The box gives its contents in turn, going on where the last opening stopped.
        var opened = box["opened"]?.asInt ?: 0
        val won = LinkedHashMap<Int, Int>()
        repeat(num) {
            val giftId = contents[opened++ % contents.size]
            won[giftId] = (won[giftId] ?: 0) + 1
        }
        box.addProperty("opened", opened)
        val openGiftList = JsonArray()
        won.forEach { (giftId, count) ->
            addToBackpack(me["userId"].asInt, giftId, count)
            openGiftList.add(giftInfo(giftId).apply { addProperty("num", count) })
        }
        val answer = JsonObject().apply {
            addProperty("num", num)
            add("giftInfo", giftInfo(box["giftId"].asInt))
            add("openGiftList", openGiftList)
        }
        call.body["chatRoomId"]?.asString?.toIntOrNull()?.let { chatRoomId ->
            pushGift(chatRoomId, 29, me, null, answer)
        }
        answer
    }
}

/** Gives toUserId num of giftId, paid from my diamonds or taken from my backpack. */
private fun AppServer.giveGift(call: AppServer.Call, fromBackpack: Boolean): JsonObject {
    val me = signedIn(call)
    val gift = gift(call.body["giftId"]?.asString?.toIntOrNull())
    val num = (call.body["num"]?.asString?.toIntOrNull() ?: 1).coerceAtLeast(1)
    val toUserId = call.body["toUserId"]?.asString?.toIntOrNull()
    val toUser = users().firstOrNull { it["userId"].asInt == toUserId } ?: throw AppServer.Refused("请选择赠送对象")
    if (toUserId == me["userId"].asInt) throw AppServer.Refused("不能给自己送礼物")
    if (gift.has("contents")) throw AppServer.Refused("宝箱不能赠送")
    val value = gift["price"].asDouble * num
    if (fromBackpack) {
        val row = giftRows("backpack").firstOrNull { it["userId"].asInt == me["userId"].asInt && it["giftId"].asInt == gift["giftId"].asInt }
        if (row == null || row["sumCount"].asInt < num) throw AppServer.Refused("背包礼物数量不足")
        row.addProperty("sumCount", row["sumCount"].asInt - num)
    } else {
        pay(me, value)
    }
    toUser.addProperty("pointsBalance", (toUser["pointsBalance"]?.asDouble ?: 0.0) + value)
    val chatRoomId = call.body["chatRoomId"]?.asString?.toIntOrNull()
    if (chatRoomId != null) {
        giftRows("roomSeats").firstOrNull { it["chatRoomId"].asInt == chatRoomId && it["userId"].asInt == toUserId }?.let {
            it.addProperty("giftGoldSum", (it["giftGoldSum"]?.asDouble ?: 0.0) + value)
        }
    }
    giftRows("giftRecords")
    state.getAsJsonArray("giftRecords").add(JsonObject().apply {
        addProperty("userId", me["userId"].asInt)
        addProperty("toUserId", toUserId)
        addProperty("giftId", gift["giftId"].asInt)
        addProperty("num", num)
        addProperty("chatRoomId", chatRoomId ?: 0)
        addProperty("fromBackpack", if (fromBackpack) 1 else 0)
        addProperty("msg", "送出 " + gift["name"].asString + "x" + num)
        addProperty("gold", value)
        addProperty("addTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
    })
    val answer = JsonObject().apply {
        addProperty("num", num)
        add("giftInfo", giftInfo(gift["giftId"].asInt))
    }
    if (chatRoomId != null) pushGift(chatRoomId, 16, me, toUser, answer)
    return answer
}

private fun AppServer.pushGift(chatRoomId: Int, pushType: Int, me: JsonObject, toUser: JsonObject?, answer: JsonObject) {
    pushRoom(chatRoomId, JsonObject().apply {
        addProperty("code", 200)
        addProperty("msg", "")
        add("data", JsonObject().apply {
            addProperty("pushType", pushType)
            addProperty("chatRoomId", chatRoomId.toString())
            add("details", answer.deepCopy().apply {
                addProperty("sendUserId", me["userId"].asInt)
                add("sendUserInfo", me.deepCopy().apply { remove("token") })
                if (toUser != null) add("toUserInfo", toUser.deepCopy().apply { remove("token") })
            })
        })
    })
}

/** Takes amount from my diamonds, refusing when they are short. */
private fun pay(me: JsonObject, amount: Double) {
    val balance = me["goldBalance"]?.asDouble ?: 0.0
    if (balance < amount) throw AppServer.Refused("余额不足")
    me.addProperty("goldBalance", balance - amount)
}

private fun AppServer.addToBackpack(userId: Int, giftId: Int, count: Int) {
    val row = giftRows("backpack").firstOrNull { it["userId"].asInt == userId && it["giftId"].asInt == giftId }
    if (row != null) {
        row.addProperty("sumCount", row["sumCount"].asInt + count)
    } else {
        state.getAsJsonArray("backpack").add(JsonObject().apply {
            addProperty("userId", userId)
            addProperty("giftId", giftId)
            addProperty("sumCount", count)
        })
    }
}

private fun AppServer.giftRows(name: String): List<JsonObject> {
    if (!state.has(name)) state.add(name, JsonArray())
    return list(name)
}

private fun AppServer.gift(giftId: Int?): JsonObject =
    giftRows("gifts").firstOrNull { it["giftId"].asInt == giftId } ?: throw AppServer.Refused("礼物不存在")

/** A gift as the panel shows it: no box contents. */
private fun AppServer.giftInfo(giftId: Int): JsonObject =
    gift(giftId).deepCopy().apply { remove("contents"); remove("opened"); remove("categoryId") }
