/*
 * A callback interface the voice room calls to report errors, warnings and logs, room changes,
 * seat events keyed by an index, and users entering and leaving. It also reports text and custom
 * messages, invitations keyed by an id, and speaker volumes.
 */
package beldavan.hzy.app.chatroom.trtcvoiceroom.model

import com.tencent.trtc.TRTCCloudDef

/**
 * What the voice room reports to the screen that shows it.
 */
interface TRTCVoiceRoomDelegate {

    fun onError(errorCode: Int, errorMessage: String)

    fun onWarning(warningCode: Int, warningMessage: String)

    fun onDebugLog(message: String)

    fun onRoomDestroy(roomId: String)

    fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo)

    /**
     * The list may be null, so implementers must check it before iterating.
     */
    fun onSeatListChange(seatInfoList: MutableList<TRTCVoiceRoomDef.SeatInfo>?)

    fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo)

    fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo)

    fun onSeatMute(index: Int, isMute: Boolean)

    fun onUserMicrophoneMute(userId: String, mute: Boolean)

    fun onSeatClose(index: Int, isClose: Boolean)

    fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo)

    fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo)

    fun onRecvRoomTextMsg(message: String, userInfo: TRTCVoiceRoomDef.UserInfo)

    fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: TRTCVoiceRoomDef.UserInfo)

    fun onReceiveNewInvitation(id: String, inviter: String, cmd: String, content: String)

    fun onInviteeAccepted(id: String, invitee: String)

    fun onInviteeRejected(id: String, invitee: String)

    fun onInvitationCancelled(id: String, inviter: String)

    /**
     * userVolumes may be null too. The TRTC volume entries arrive together with a total volume.
     */
    fun onUserVolumeUpdate(userVolumes: MutableList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int)
}
