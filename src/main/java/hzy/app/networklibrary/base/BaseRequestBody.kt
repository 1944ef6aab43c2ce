package hzy.app.networklibrary.base

/**
 * The JSON bodies of the app server's requests. Every field goes out as a string; an unset field
 * is left out.
 */
class BaseRequestBody {

    class ChatRoomInfo {
        var chatRoomId: String? = null
        var toUserId: String? = null
        var giftId: String? = null
        var num: String? = null
        var scale: String? = null
        var redPacketId: String? = null
        var guildName: String? = null
        var intro: String? = null
        var bankCard: String? = null
        var avatar: String? = null
        var businessLicense: String? = null
    }

    class JiazuInfo {
        var guildId: String? = null
        var chatRoomId: String? = null
        var userId: String? = null
        var status: String? = null
    }

    class ChoujiangInfo {
        var chatRoomId: String? = null
        var num: String? = null
    }

    class CareUserInfo {
        var careId: String? = null
        var userId: String? = null
        var type: String? = null
    }

    class DeleteChatInfo {
        var receiveUserId: String? = null
        var msgType: String? = null
        var content: String? = null
    }

    class GuanzhuInfo {
        var recodeCode: String? = null
    }

    /** The users to take off the blacklist, by id. */
    class QuxiaoBlackUserInfo(var list: List<String>)
}
