package beldavan.hzy.app.chatroom.trtcvoiceroom.model

/**
 * The voice room's data as its delegate hears it: the room, one seat, one user.
 */
class TRTCVoiceRoomDef {

    class RoomInfo

    class SeatInfo

    class UserInfo
}
