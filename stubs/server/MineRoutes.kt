/*
 * The app server stand-in's "Me" routes: my profile and counts, user profiles, the lists of follows,
 * fans, friends and visitors, the blacklist, who greeted me, relationships, wealth and charm
 * levels, invitations and the upgrade check. Every answer is computed from the state.
 * State: "follows" (userId follows careId; following and unfollowing are RoomRoutes'), "visits"
 * (userId viewed viewedId's profile at time), "blacklist" (userId blacklisted blackId),
 * "chatMessages" (DiscoverRoutes' private messages: who greeted whom), "relations" (userId's
 * relation name with toUserId until endTime), "jueweiGrades" (the wealth (type 0) and charm
 * (type 1) grades; a user's caifuValue and meiliValue place them), "yaoqingConfig", "upgradeInfo",
 * "roomUsers" (RoomRoutes': who is in which room), the guilds (GuildRoutes');
 * a user's inviteUserId is who invited them.
 */
package beldavan.hzy.app.server

import beldavan.hzy.app.server.AppServer.Refused
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun AppServer.mineRoutes() {
    route("userInfoMine") { call -> profile(signedIn(call), signedIn(call)) }
    route("userInfo") { call ->
        val me = signedIn(call)
        val user = user(call.params["userId"]?.toIntOrNull())
        // The profile page (type 1) counts as a visit of someone else's profile.
        if (call.params["type"] == "1" && id(user) != id(me)) {
            val visits = state.getAsJsonArray("visits")
            visits.removeAll { it.asJsonObject["userId"].asInt == id(me) && it.asJsonObject["viewedId"].asInt == id(user) }
            visits.add(JsonObject().apply {
                addProperty("userId", id(me))
                addProperty("viewedId", id(user))
                addProperty("time", now())
            })
        }
        profile(user, me)
    }
    route("guanzhuFensiList") { call ->
        val me = id(signedIn(call))
        val ids = when (call.params["entryType"]?.toIntOrNull()) {
            2 -> pairs("follows", "userId", "careId").filter { it.first == me }.map { it.second }
            3 -> pairs("follows", "userId", "careId").filter { it.second == me }.map { it.first }
            4 -> visits().filter { it.second == me }.map { it.first }
            5 -> visits().filter { it.first == me }.map { it.second }
            6 -> pairs("follows", "userId", "careId").filter { it.first == me && follows(it.second, me) }.map { it.second }
            7 -> pairs("blacklist", "userId", "blackId").filter { it.first == me }.map { it.second }
            else -> throw Refused("列表类型错误")
        }
        page(ids.map { row(user(it), signedIn(call)) }, call)
    }
    route("requestBlackListAdd") { call ->
        val me = id(signedIn(call))
        val blackId = id(user(call.params["userId"]?.toIntOrNull()))
        if (blackId == me) throw Refused("不能拉黑自己")
        if (pairs("blacklist", "userId", "blackId").none { it.first == me && it.second == blackId }) {
            state.getAsJsonArray("blacklist").add(JsonObject().apply {
                addProperty("userId", me)
                addProperty("blackId", blackId)
            })
        }
        "加入黑名单成功"
    }
    route("requestBlackListDeletes") { call ->
        val me = id(signedIn(call))
        val ids = call.body.getAsJsonArray("list")?.map { it.asString.toIntOrNull() } ?: emptyList()
        if (ids.isEmpty()) throw Refused("请选择用户")
        state.getAsJsonArray("blacklist").removeAll { it.asJsonObject["userId"].asInt == me && it.asJsonObject["blackId"].asInt in ids }
        "解除黑名单成功"
    }
    route("dazhaohuTipList") { call ->
        val me = id(signedIn(call))
        val chats = chats().map { it["sendUserId"].asInt to it["receiveUserId"].asInt }
        chats.filter { it.second == me && (me to it.first) !in chats }.map { it.first }.distinct()
            .map { row(user(it), signedIn(call)) }
    }
    route("getGuanxiInfoList") { call ->
        val userId = id(user(call.params["userId"]?.toIntOrNull()))
        list("relations").filter { it["userId"].asInt == userId }.groupBy { it["name"].asString }.map { (name, rows) ->
            JsonObject().apply {
                addProperty("name", name)
                add("userInfoList", JsonArray().apply {
                    rows.forEach { relation ->
                        add(JsonObject().apply {
                            addProperty("toUserId", relation["toUserId"].asInt)
                            addProperty("toUserHeadPortrait", user(relation["toUserId"].asInt)["headIcon"].asString)
                            addProperty("endTime", relation["endTime"].asString)
                        })
                    }
                })
            }
        }
    }
    route("getTonghuaConfig") { call ->
        val user = user(call.params["userId"]?.toIntOrNull())
        listOf("voiceMinutesGold" to "语音通话", "videoMinutesGold" to "视频通话").map { (key, name) ->
            JsonObject().apply {
                addProperty("name", name)
                addProperty("multiple", user[key]?.asDouble ?: 0.0)
            }
        }
    }
    route("jueweiList") { call -> level(signedIn(call), call.params["type"]?.toIntOrNull() ?: 0, call) }
    route("yaoqingConfig") { call ->
        state.getAsJsonObject("yaoqingConfig").deepCopy().apply { addProperty("recodeCode", signedIn(call)["recodeCode"].asString) }
    }
    route("bindYaoqingma") { call ->
        val me = signedIn(call)
        val code = call.body["recodeCode"]?.asString?.trim() ?: ""
        if (code.isEmpty()) throw Refused("请输入邀请码")
        if (me.has("inviteUserId")) throw Refused("您已绑定过邀请码")
        if (code == me["recodeCode"].asString) throw Refused("不能填写自己的邀请码")
        val inviter = users().firstOrNull { it["recodeCode"].asString == code } ?: throw Refused("邀请码不存在")
        me.addProperty("inviteUserId", id(inviter))
        null
    }
    route("wodeyaoqingList") { call ->
        val me = id(signedIn(call))
        page(users().filter { it["inviteUserId"]?.asInt == me }.map { row(it, signedIn(call)) }, call)
    }
    route("getUpgradeInfo") { call ->
        val upgrade = state.getAsJsonObject("upgradeInfo")
        val versionCode = call.request?.getHeader("android_version")?.toIntOrNull() ?: 0
        if (upgrade["versionCode"].asInt <= versionCode) throw Refused("当前已是最新版本")
        upgrade
    }
}

private fun id(user: JsonObject) = user["userId"].asInt

private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

private fun AppServer.user(userId: Int?): JsonObject = users().firstOrNull { it["userId"].asInt == userId } ?: throw Refused("用户不存在")

/** The private messages sendChatContent (DiscoverRoutes) keeps. */
private fun AppServer.chats() = if (state.has("chatMessages")) list("chatMessages") else emptyList()

private fun AppServer.pairs(name: String, from: String, to: String) = list(name).map { it[from].asInt to it[to].asInt }

private fun AppServer.follows(userId: Int, careId: Int) = pairs("follows", "userId", "careId").any { it.first == userId && it.second == careId }

/** (viewer, viewed) of each visit, the latest first. */
private fun AppServer.visits() = list("visits").sortedByDescending { it["time"].asString }.map { it["userId"].asInt to it["viewedId"].asInt }

/** One user as the viewer sees them in a list: the profile fields, my relation to them and their wealth icon. */
private fun AppServer.row(user: JsonObject, viewer: JsonObject): JsonObject {
    val row = user.deepCopy()
    row.remove("token")
    row.addProperty("objectId", id(user))
    row.addProperty("currentIcoUrl", level(user, 0, null)["currentIcoUrl"].asString)
    // 1: the viewer has already written to them, so the list offers a private message instead of a greeting.
    row.addProperty("chatBtnType", if (chats().any { it["sendUserId"].asInt == id(viewer) && it["receiveUserId"].asInt == id(user) }) 1 else 0)
    row.add("subjoinParameter", JsonObject().apply {
        addProperty("isCare", if (follows(id(viewer), id(user))) 1 else 0)
        addProperty("isFollowMy", if (follows(id(user), id(viewer))) 1 else 0)
        addProperty("inBlack", if (pairs("blacklist", "userId", "blackId").any { it.first == id(viewer) && it.second == id(user) }) 1 else 0)
    })
    return row
}

/** A profile with its counts, both levels, the room the user is in and their guild. */
private fun AppServer.profile(user: JsonObject, viewer: JsonObject): JsonObject {
    val me = id(user)
    val follows = pairs("follows", "userId", "careId")
    return row(user, viewer).apply {
        addProperty("vermicelliCount", follows.count { it.second == me })
        addProperty("followCount", follows.count { it.first == me })
        addProperty("friendCount", follows.count { it.first == me && follows(it.second, me) })
        addProperty("beViewCount", visits().count { it.second == me })
        add("userTitleNobility", level(user, 0, null))
        add("userCharmTitleNobility", level(user, 1, null))
        // The room the user is in now (their room socket is open) and their guild.
        list("roomUsers").firstOrNull { it["userId"].asInt == me && it["isJoin"].asInt != 0 }?.let { joined ->
            val room = list("rooms").first { it["chatRoomId"].asInt == joined["chatRoomId"].asInt }
            add("joinCharRoom", JsonObject().apply { listOf("chatRoomId", "name", "chatRoomType").forEach { add(it, room[it]) } })
        }
        guildOf(me)?.let { add("guildInfo", it.deepCopy()) }
    }
}

/**
 * The user's wealth (type 0, from what they spent) or charm (type 1, from what they received)
 * level: the highest grade their value reaches, the next one and what is still missing (-1 at the top).
 */
private fun AppServer.level(user: JsonObject, type: Int, call: AppServer.Call?): JsonObject {
    val grades = list("jueweiGrades").filter { it["type"].asInt == type }.sortedBy { it["upgradesValue"].asDouble }
    val value = user[if (type == 0) "caifuValue" else "meiliValue"]?.asDouble ?: 0.0
    val current = grades.lastOrNull { it["upgradesValue"].asDouble <= value }
    val next = grades.firstOrNull { it["upgradesValue"].asDouble > value }
    return JsonObject().apply {
        addProperty("type", type)
        addProperty("currentName", current?.get("name")?.asString ?: "")
        addProperty("currentIcoUrl", current?.get("icoUrl")?.asString ?: "")
        addProperty("currentGradeSize", grades.indexOf(current) + 1)
        addProperty("currentGradeValue", value)
        addProperty("nextName", next?.get("name")?.asString ?: "")
        addProperty("nextIcoUrl", next?.get("icoUrl")?.asString ?: "")
        addProperty("nextGradeSize", if (next == null) -1 else grades.indexOf(next) + 1)
        addProperty("nextGradeDifferValue", if (next == null) -1.0 else next["upgradesValue"].asDouble - value)
        add("gradeConfigList", JsonArray().apply { (if (call == null) grades else page(grades, call)).forEach { add(it.deepCopy()) } })
    }
}
