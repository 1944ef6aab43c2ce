/*
 * The stand-in's home and room-hall endpoints: banners and the room list (category, keyword, hot
 * rooms, paging). Reads the "banners" and "rooms" arrays of the state.
 */
package beldavan.hzy.app.server

fun AppServer.homeRoutes() {
    route("getBannerList") { _ -> list("banners") }

    // type: 0 or none = every room, 1..6 = that chatRoomType; keyword: part of the name or the
    // room number (thirdId); flag 1 = the hot rooms, hottest first.
    route("roomList") { call ->
        val type = call.params["type"]?.toIntOrNull() ?: 0
        val keyword = call.params["keyword"].orEmpty()
        var rooms = list("rooms").filter { type == 0 || it["chatRoomType"].asInt == type }
            .filter { keyword.isEmpty() || it["name"].asString.contains(keyword) || it["thirdId"].asString.contains(keyword) }
        if (call.params["flag"] == "1") rooms = rooms.sortedByDescending { it["heatValue"].asInt }
        page(rooms, call)
    }
}
