package beldavan.hzy.app.chatroom

import com.tencent.trtc.TRTCCloudDef

import beldavan.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDef
import beldavan.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.LogUtil

/**
 * Base for room fragments. The activity uses the open hooks for back handling and for leaving or
 * restarting a room. The TRTC callbacks here only log, so a subclass must override a callback to
 * act on it.
 */
abstract class ChatRoomBaseFragment:BaseFragment(),TRTCVoiceRoomDelegate {


    var objectId = 0
    var isHost = 0
    var ownerId = 0
    var isOwner = 0
    var isAdmin = 0
    var hostUserId = 0
    var isEmcee = 0
    var chatRoomInfo:DataInfoBean? = null

    /**
     * Defaults to false, so the activity does not consume back through this check.
     */
    open fun isShowMoreInfoLayout():Boolean{
        return false
    }

    open fun hideOrShowMoreInfoLayout(visibility:Int){

    }

    /**
     * Return true to consume the back press; the activity then stays open.
     */
    open fun isBackPressShouqi():Boolean{
        return false
    }

    /**
     * Called on the old room just before the activity finishes and reopens with a different
     * objectId.
     */
    open fun finishCurrentToNext(){

    }

    /**
     * Called when the activity is about to finish and reopen with the same room.
     */
    open fun recreateCurrent() {

    }

    override fun onError(errorCode: Int, errorMessage: String) {
        LogUtil.show("onError code:$errorCode  message:$errorMessage","请求腾讯云")
    }

    override fun onWarning(warningCode: Int, warningMessage: String) {
        LogUtil.show("onWarning code:$warningCode  message:$warningMessage","请求腾讯云")
    }

    override fun onDebugLog(message: String) {
        LogUtil.show("onDebugLog  message:$message","请求腾讯云")
    }

    override fun onRoomDestroy(roomId: String) {
        LogUtil.show("onRoomDestroy  roomId:$roomId","请求腾讯云")
    }

    override fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo) {
        LogUtil.show("onRoomInfoChange  roomInfo:$roomInfo","请求腾讯云")
    }

    override fun onSeatListChange(seatInfoList: MutableList<TRTCVoiceRoomDef.SeatInfo>?) {
        LogUtil.show("onSeatListChange  seatInfoList:$seatInfoList","请求腾讯云")
    }

    override fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo) {
        LogUtil.show("onAnchorEnterSeat  index:$index  user:$user","请求腾讯云")
    }

    override fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo) {
        LogUtil.show("onAnchorLeaveSeat  index:$index  user:$user","请求腾讯云")
    }

    override fun onSeatMute(index: Int, isMute: Boolean) {
        LogUtil.show("onSeatMute  index:$index  isMute:$isMute","请求腾讯云")
    }

    override fun onUserMicrophoneMute(userId: String, mute: Boolean) {
        LogUtil.show("onUserMicrophoneMute  userId:$userId  mute:$mute","请求腾讯云")
    }

    override fun onSeatClose(index: Int, isClose: Boolean) {
        LogUtil.show("onSeatClose  index:$index  isClose:$isClose","请求腾讯云")
    }

    override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo) {
        LogUtil.show("onAudienceEnter  userInfo:$userInfo","请求腾讯云")
    }

    override fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo) {
        LogUtil.show("onAudienceExit  userInfo:$userInfo","请求腾讯云")
    }

    override fun onRecvRoomTextMsg(message: String, userInfo: TRTCVoiceRoomDef.UserInfo) {
        LogUtil.show("onRecvRoomTextMsg  message:$message  userInfo:$userInfo","请求腾讯云")
    }

    override fun onRecvRoomCustomMsg(cmd: String, message: String, userInfo: TRTCVoiceRoomDef.UserInfo) {
        LogUtil.show("onRecvRoomCustomMsg  cmd:$cmd  message:$message  userInfo:$userInfo","请求腾讯云")
    }

    override fun onReceiveNewInvitation(id: String, inviter: String, cmd: String, content: String) {
        LogUtil.show("onReceiveNewInvitation  id:$id  inviter:$inviter  cmd:$cmd  content:$content isAttach:${isAttach()}","请求腾讯云")
    }

    override fun onInviteeAccepted(id: String, invitee: String) {
        LogUtil.show("onInviteeAccepted  id:$id  invitee:$invitee ","请求腾讯云")
    }

    override fun onInviteeRejected(id: String, invitee: String) {
        LogUtil.show("onInviteeRejected  id:$id  invitee:$invitee ","请求腾讯云")
    }

    override fun onInvitationCancelled(id: String, inviter: String) {
        LogUtil.show("onInvitationCancelled  id:$id  inviter:$inviter ","请求腾讯云")
    }

    /**
     * Volume updates are dropped without logging.
     */
    override fun onUserVolumeUpdate(
        userVolumes: MutableList<TRTCCloudDef.TRTCVolumeInfo>?,
        totalVolume: Int
    ) {
    }

}
