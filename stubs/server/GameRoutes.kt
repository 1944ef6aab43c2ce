/*
 * Room games in the app server stand-in: the three entry switches, the lucky wheel (转盘), the love
 * castle (恋爱城堡) and star travel (星际穿越). Draws are paid from diamonds (goldBalance), drawn at
 * random from the game's prizes, put in the backpack and recorded in "gameRecords" (game "choujiang" or
 * "lianai"), like each star-travel stake ("chuanyue": type, num; isSettle 1 and getHammerCount once its
 * round ends) and hammer purchase ("goumai": num, price); gameJiluList answers them newest first.
 * State "games": the switches "showLeyuan" and "showLianai" (1 shown, 0 hidden) and "isOpenPlanet";
 * "choujiang" {prizes [{giftId, isLuckGift}], turntable1/10/100Price, lockPoints, currentLockPoints
 * (diamonds spent since the last lock; reaching lockPoints locks the wheel for the spender for
 * LOCK_SECONDS: lockLuckInfo {userId, endTime ms})}; "lianai" {prizes, price1/10/100};
 * "xingji" {roundSeconds, roundEnd (ms; 0: no round yet), buyHammerPrice, planetPrice (hammers per crossing),
 * planets [{type 1..5, multiple}], stakes [{userId, type, num}], hammers {userId: count}, lastResult}.
 * Pushes to every room's socket: 16 (a lucky wheel prize), 17 (wheel prizes), 21 (wheel config
 * changed), 24 (castle prizes), 22 (a star-travel round's result) and 23 (one user's hammer win);
 * 16, 17 and 24 are marked for the rooms' win banner (isFromXingyun, isFromChoujiang100,
 * isFromChoujiangLianai100).
 */
package beldavan.hzy.app.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random

private const val LOCK_SECONDS = 180

fun AppServer.gameRoutes() {
    route("getShowLeyuanConfig") { games()["showLeyuan"].asInt }
    route("getShowLianaichengbaoConfig") { games()["showLianai"].asInt }
    route("getShowXingjichuanyueConfig") { JsonObject().apply { addProperty("isOpenPlanet", games()["isOpenPlanet"].asInt) } }

    route("getChoujiangConfig") {
        val wheel = games().getAsJsonObject("choujiang")
        val lock = wheel.getAsJsonObject("lockLuckInfo")
        if (lock != null && lock["endTime"].asLong <= System.currentTimeMillis()) wheel.remove("lockLuckInfo")
        JsonObject().apply {
            add("giftList", prizes(wheel))
            listOf("turntable1Price", "turntable10Price", "turntable100Price", "lockPoints", "currentLockPoints").forEach { add(it, wheel[it]) }
            wheel.getAsJsonObject("lockLuckInfo")?.let { add("lockLuckInfo", publicUser(it["userId"].asInt).apply {
                addProperty("endTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(it["endTime"].asLong)))
            }) }
        }
    }

    route("choujiang") { call ->
        val me = signedIn(call)
        val wheel = games().getAsJsonObject("choujiang")
        val num = drawCount(call)
        val price = wheel["turntable${num}Price"].asDouble
        payDiamonds(me, price)
        val won = draw(me, wheel, num, "choujiang", call)
        val points = wheel["currentLockPoints"].asDouble + price
        if (points >= wheel["lockPoints"].asDouble) {
            wheel.addProperty("currentLockPoints", 0.0)
            wheel.add("lockLuckInfo", JsonObject().apply {
                addProperty("userId", me["userId"].asInt)
                addProperty("endTime", System.currentTimeMillis() + LOCK_SECONDS * 1000L)
            })
        } else {
            wheel.addProperty("currentLockPoints", points)
        }
        won.filter { it.asJsonObject["isLuckGift"].asInt != 0 }.forEach { pushGames(16, JsonObject().apply { add("giftInfo", it); addProperty("isFromXingyun", 1) }, me) }
        pushGames(17, JsonObject().apply { add("giftInfoList", won); addProperty("isFromChoujiang100", 1) }, me)
        pushGames(21, JsonObject(), null)
        JsonObject().apply { add("giftList", won) }
    }

    route("choujiangLianai") { call ->
        val me = signedIn(call)
        val castle = games().getAsJsonObject("lianai")
        val num = drawCount(call)
        payDiamonds(me, castle["price$num"].asDouble)
        val won = draw(me, castle, num, "lianai", call)
        pushGames(24, JsonObject().apply { add("giftInfoList", won); addProperty("isFromChoujiangLianai100", 1) }, me)
        JsonObject().apply { add("giftList", won) }
    }

    route("xingjiChuanyueTimeConfig") {
        val travel = settleRound()
        JsonObject().apply {
            addProperty("currentPlanetTurnExpireTime", (travel["roundEnd"].asLong - System.currentTimeMillis()) / 1000)
            addProperty("isSettle", 0)
        }
    }

    route("xingjiChuanyueConfig") { call ->
        val me = signedIn(call)["userId"].asInt
        val travel = settleRound()
        JsonArray().apply {
            travel["planets"].asJsonArray.forEach { planet ->
                val type = planet.asJsonObject["type"].asInt
                add(planet.deepCopy().asJsonObject.apply {
                    addProperty("underMortgageNum", stakes(travel).filter { it["userId"].asInt == me && it["type"].asInt == type }.sumOf { it["num"].asInt })
                })
            }
        }
    }

    route("xingjiChuanyueChuiziConfig") { call ->
        val me = signedIn(call)["userId"].asInt
        val travel = games().getAsJsonObject("xingji")
        JsonObject().apply {
            add("buyHammerPrice", travel["buyHammerPrice"])
            add("planetPrice", travel["planetPrice"])
            addProperty("buyHammerNum", hammers(travel, me))
        }
    }

    route("goumaiChuizi") { call ->
        val me = signedIn(call)
        val travel = games().getAsJsonObject("xingji")
        val num = call.body["num"]?.asString?.toIntOrNull()?.takeIf { it > 0 } ?: throw AppServer.Refused("请输入购买数量")
        payDiamonds(me, travel["buyHammerPrice"].asDouble * num)
        addHammers(travel, me["userId"].asInt, num)
        record(me["userId"].asInt, "goumai") { addProperty("num", num); addProperty("price", travel["buyHammerPrice"].asDouble * num) }
        null
    }

    route("touruChuizi") { call ->
        val me = signedIn(call)["userId"].asInt
        val travel = settleRound()
        val type = call.params["type"]?.toIntOrNull()
        if (travel["planets"].asJsonArray.none { it.asJsonObject["type"].asInt == type }) throw AppServer.Refused("星球不存在")
        val num = call.params["num"]?.toIntOrNull()?.takeIf { it > 0 } ?: throw AppServer.Refused("请输入投入的锤子数量")
        val cost = num * travel["planetPrice"].asInt
        if (hammers(travel, me) < cost) throw AppServer.Refused("锤子不足")
        addHammers(travel, me, -cost)
        travel.getAsJsonArray("stakes").add(JsonObject().apply {
            addProperty("userId", me)
            addProperty("type", type)
            addProperty("num", num)
        })
        record(me, "chuanyue") { addProperty("type", type); addProperty("num", num); addProperty("isSettle", 0) }
        null
    }

    route("gameJiluList") { call ->
        val me = signedIn(call)["userId"].asInt
        val chatRoomId = call.params["chatRoomId"]?.toIntOrNull() ?: 0
        page(list("gameRecords").filter {
            it["game"].asString == call.params["game"] && (call.params["isAll"] == "1" || it["userId"].asInt == me) &&
                (chatRoomId == 0 || it["chatRoomId"]?.asInt == chatRoomId)
        }.reversed().map { it.deepCopy().apply { add("nickname", publicUser(it["userId"].asInt)["nickname"]) } }, call)
    }

    route("lianaiJiangchi") { prizes(games().getAsJsonObject("lianai")) }
}

private fun AppServer.games(): JsonObject = state.getAsJsonObject("games")

private fun drawCount(call: AppServer.Call): Int =
    call.body["num"]?.asString?.toIntOrNull()?.takeIf { it == 1 || it == 10 || it == 100 } ?: throw AppServer.Refused("抽奖次数错误")

private fun payDiamonds(me: JsonObject, amount: Double) {
    val balance = me["goldBalance"]?.asDouble ?: 0.0
    if (balance < amount) throw AppServer.Refused("余额不足")
    me.addProperty("goldBalance", balance - amount)
}

private fun AppServer.publicUser(userId: Int): JsonObject = users().first { it["userId"].asInt == userId }.deepCopy().apply { remove("token") }

/** A prize as the games show it: the catalog gift and whether it is the featured (lucky) one. */
private fun AppServer.prizeInfo(prize: JsonObject): JsonObject =
    list("gifts").first { it["giftId"].asInt == prize["giftId"].asInt }.deepCopy().apply {
        remove("contents"); remove("categoryId")
        addProperty("isLuckGift", prize["isLuckGift"]?.asInt ?: 0)
    }

/** Draws num prizes at random, puts them in my backpack, records the draw and answers each prize won with its count. */
private fun AppServer.draw(me: JsonObject, game: JsonObject, num: Int, name: String, call: AppServer.Call): JsonArray {
    val prizes = game["prizes"].asJsonArray.map { it.asJsonObject }
    val won = LinkedHashMap<JsonObject, Int>()
    repeat(num) { prizes[Random.nextInt(prizes.size)].let { won[it] = (won[it] ?: 0) + 1 } }
    val userId = me["userId"].asInt
    if (!state.has("backpack")) state.add("backpack", JsonArray())
    val answer = JsonArray()
    won.forEach { (prize, count) ->
        val giftId = prize["giftId"].asInt
        val row = list("backpack").firstOrNull { it["userId"].asInt == userId && it["giftId"].asInt == giftId }
        if (row != null) row.addProperty("sumCount", row["sumCount"].asInt + count)
        else state.getAsJsonArray("backpack").add(JsonObject().apply {
            addProperty("userId", userId); addProperty("giftId", giftId); addProperty("sumCount", count)
        })
        answer.add(prizeInfo(prize).apply { addProperty("num", count) })
    }
    record(userId, name) {
        addProperty("chatRoomId", call.body["chatRoomId"]?.asString?.toIntOrNull() ?: 0)
        addProperty("num", num)
        add("giftList", answer)
    }
    return answer
}

private fun AppServer.prizes(game: JsonObject) = JsonArray().apply { game["prizes"].asJsonArray.forEach { add(prizeInfo(it.asJsonObject)) } }

/** Keeps a record of my game action in "gameRecords", with its time. */
private fun AppServer.record(userId: Int, game: String, fields: JsonObject.() -> Unit) = state.getAsJsonArray("gameRecords").add(JsonObject().apply {
    addProperty("userId", userId)
    addProperty("game", game)
    addProperty("createTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
    fields()
})

/** Sends a game push to every room: pushType with details, the sender's profile when there is one. */
private fun AppServer.pushGames(pushType: Int, details: JsonObject, sender: JsonObject?) {
    if (sender != null) {
        details.addProperty("sendUserId", sender["userId"].asInt)
        details.add("sendUserInfo", publicUser(sender["userId"].asInt))
    }
    list("rooms").forEach { room ->
        pushRoom(room["chatRoomId"].asInt, JsonObject().apply {
            addProperty("code", 200)
            addProperty("msg", "")
            add("data", JsonObject().apply {
                addProperty("pushType", pushType)
                // A win is announced to every room's broadcast list as well.
                if (pushType == 16 || pushType == 17 || pushType == 24) addProperty("pushTypeAll", pushType)
                add("details", details)
            })
        })
    }
}

private fun stakes(travel: JsonObject): List<JsonObject> = travel.getAsJsonArray("stakes").map { it.asJsonObject }

private fun hammers(travel: JsonObject, userId: Int): Int = travel.getAsJsonObject("hammers")["$userId"]?.asInt ?: 0

private fun addHammers(travel: JsonObject, userId: Int, num: Int) = travel.getAsJsonObject("hammers").addProperty("$userId", hammers(travel, userId) + num)

/**
 * Ends the star-travel round when its time is up: a planet is drawn, each stake on it wins its
 * num × the planet's multiple in hammers, the result (22) and each win (23) are pushed, and the
 * next round starts with no stakes.
 */
private fun AppServer.settleRound(): JsonObject {
    val travel = games().getAsJsonObject("xingji")
    if (travel["roundEnd"].asLong > System.currentTimeMillis()) return travel
    if (travel["roundEnd"].asLong == 0L) {
        travel.addProperty("roundEnd", System.currentTimeMillis() + travel["roundSeconds"].asLong * 1000)
        return travel
    }
    val planets = travel["planets"].asJsonArray.map { it.asJsonObject }
    val planet = planets[Random.nextInt(planets.size)]
    val type = planet["type"].asInt
    val winners = LinkedHashMap<Int, Int>()
    stakes(travel).filter { it["type"].asInt == type }.forEach {
        val userId = it["userId"].asInt
        winners[userId] = (winners[userId] ?: 0) + (it["num"].asInt * planet["multiple"].asDouble).toInt()
    }
    winners.forEach { (userId, count) -> addHammers(travel, userId, count) }
    list("gameRecords").filter { it["game"].asString == "chuanyue" && it["isSettle"].asInt == 0 }.forEach {
        it.addProperty("isSettle", 1)
        it.addProperty("getHammerCount", if (it["type"].asInt == type) (it["num"].asInt * planet["multiple"].asDouble).toInt() else 0)
    }
    val result = JsonObject().apply {
        add("drawLotteryPlanet", JsonArray().apply { add(type) })
        add("prizeLotteryList", JsonArray().apply {
            winners.forEach { (userId, count) -> add(JsonObject().apply { addProperty("userId", userId); addProperty("getHammerCount", count) }) }
        })
    }
    travel.add("lastResult", result)
    travel.add("stakes", JsonArray())
    travel.addProperty("roundEnd", System.currentTimeMillis() + travel["roundSeconds"].asLong * 1000)
    pushGames(22, result.deepCopy(), null)
    winners.forEach { (userId, count) ->
        pushGames(23, JsonObject().apply { add("userInfo", publicUser(userId)); addProperty("getHammerCount", count) }, null)
    }
    return travel
}
