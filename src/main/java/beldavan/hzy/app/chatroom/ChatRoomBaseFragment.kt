/*
 * Base for the chat-room fragments: it holds the room's ids and details, loads them through the
 * abstract requestData, and offers the room actions shared by every kind of room. It implements
 * TRTCVoiceRoomDelegate by logging each voice-room callback, so a subclass overrides only the
 * callbacks it reacts to. Loads are serialized through isRequesting: a push type kept in
 * pendingPushType is replayed when isRequesting turns false. Replacing chatRoomInfo with different
 * seat holders posts the seat list over EventBus, and member-card events received on the main
 * thread play gifts or open the report screen.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import beldavan.hzy.app.R
import beldavan.hzy.app.base.App
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.custom.ChongzhiTipDialogFragment
import beldavan.hzy.app.custom.SendGiftDialogFragment
import beldavan.hzy.app.mine.JubaoActivity
import beldavan.hzy.app.util.ModuleUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText

import com.tencent.trtc.TRTCCloudDef

import beldavan.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDef
import beldavan.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.LogUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class ChatRoomBaseFragment:BaseFragment(),TRTCVoiceRoomDelegate {


    var objectId = 0
    var isHost = 0
    var ownerId = 0
    var isOwner = 0
    var isAdmin = 0
    var hostUserId = 0
    var isEmcee = 0
    /** The room's details; a load that changes who sits on which seat tells an open gift panel the seats (RefreshMaiweiListEvent). */
    var chatRoomInfo:DataInfoBean? = null
        set(value) {
            // Seats are compared as (wheatBit, userId) pairs, so a reload with the same people on
            // the same seats posts nothing: old [(1,5),(2,8)] and new [(1,5),(2,9)] differ and
            // post. Going from null to null counts as unchanged; the field is set before the post,
            // and the event carries the new list, or null when value is null.
            val seats = { info: DataInfoBean? -> info?.currentMaiweiPersonList?.map { it.wheatBit to it.userInfo.userId } }
            val changed = seats(field) != seats(value)
            field = value
            if (changed) EventBusUtil.post(SendGiftDialogFragment.RefreshMaiweiListEvent().apply { currentMaiweiPersonList = value?.currentMaiweiPersonList })
        }

    /**
     * Defaults for the activity's back and new-intent handling: no panel to close, back not
     * consumed, and nothing to do on a room switch or a recreate.
     */
    open fun isShowMoreInfoLayout():Boolean{
        return false
    }

    open fun hideOrShowMoreInfoLayout(visibility:Int){

    }

    open fun isBackPressShouqi():Boolean{
        return false
    }

    open fun finishCurrentToNext(){

    }

    open fun recreateCurrent() {

    }

    /**
     * Every voice-room callback here only logs under the 请求腾讯云 tag.
     */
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
     * Volume reports are ignored by default; markSpeaking is the helper that turns such a report
     * into marked seats.
     */
    override fun onUserVolumeUpdate(
        userVolumes: MutableList<TRTCCloudDef.TRTCVolumeInfo>?,
        totalVolume: Int
    ) {
    }

    /** The seats whose user speaks in a volume report (an empty userId is me), marked isVoiceing. */
    protected fun markSpeaking(userVolumes: List<TRTCCloudDef.TRTCVolumeInfo>?, seats: List<PersonInfoBean>): List<PersonInfoBean> {
        // Only volumes above 0 count. An empty or null userId stands for the local user and is
        // replaced by getUserId; other ids are parsed to Int. For example, reports ("",40),
        // ("12",0) and ("7",15) with my id 3 give [3, 7].
        val speaking = userVolumes.orEmpty().filter { it.volume > 0 }.map { if (it.userId.isNullOrEmpty()) getUserId(mContext) else it.userId!!.toIntOrNull() }
        // Only occupied seats (isEmpty 0) are kept; onEach sets isVoiceing = 1 on the matching
        // seat objects in place, and seats that are not returned keep whatever isVoiceing they
        // had.
        return seats.filter { it.isEmpty == 0 && it.userInfo?.userId in speaking }.onEach { it.isVoiceing = 1 }
    }

    /** A member's seat, mic, ban or role changed, or they were kicked: the room and an open member card reload. */
    protected fun memberChanged(pushType: Int) {
        requestData(pushType)
        EventBusUtil.post(UserInfoDialogFragment.RefreshChatRoomUserInfoEvent())
    }

    /** A win of the lucky wheel or the castle, or an opened box (pushType 29): its banner over the screen. */
    protected fun showWinFloat(bean: JPushBean) {
        val info = bean.details ?: return
        // A push other than 29 shows only if isFromXingyun, isFromChoujiang100 or
        // isFromChoujiangLianai100 is 1; the info is stored in FloatBaoxiangUtil before the float
        // is started.
        if (bean.pushType != 29 && info.isFromXingyun != 1 && info.isFromChoujiang100 != 1 && info.isFromChoujiangLianai100 != 1) return
        FloatBaoxiangUtil.chatInfo = info
        FloatBaoxiangUtil.startFloatView(mContext)
    }

    /** A gift sent from the member card plays as one from the gift panel. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.LoadGiftAnimEvent) {
        event.giftInfo?.let { loadGiftAnim(it) }
    }

    /** The member card's 举报: the report of that user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JubaoActivity.JubaoUserInfoEvent) {
        // Opens the report screen with the user's objectId and 0 as the third argument; a null
        // userInfo does nothing.
        event.userInfo?.let { JubaoActivity.newInstance(mContext, it.objectId, 0) }
    }

    /** Loads the room's details; pushType is the push that asked for it (0: opening the room). */
    abstract fun requestData(pushType: Int)

    /** A push's load asked for while one runs, made when that one ends, so the seats show the latest state. */
    protected var pendingPushType: Int? = null
    var isRequesting = false
        set(value) {
            field = value
            // Setting false replays the parked push: with pendingPushType 15, the slot becomes
            // null and then requestData(15) runs. Because the slot is cleared before the call, a
            // push parked during that load is kept for the next round.
            if (!value) pendingPushType?.let { pendingPushType = null; requestData(it) }
        }

    /**
     * The top-up tip that is open, or null; the listener's onDestroy clears it so that the next
     * call builds a new one.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // objectId comes from the "objectId" argument and is 0 when that argument is absent.
        arguments?.let {
            objectId = it.getInt("objectId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Lazy root setup: once the view exists, becoming visible builds the root layout if isInitRoot
     * reports that it has not been built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * The first load shows the loading state and requests with pushType 0; retry follows the same
     * path.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(0)
    }

    override fun retry() {
        initData()
    }

    /** Sends a headline: every room shows it, with this room to go to. */
    fun requestSendToutiaoMsg(content: String) {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.sendToutiaoMsg(objectId, content), mContext, this, ToastObserver("头条已发送"))
    }

    /** The host's new notice; the room's socket brings it to everyone (pushType 15). */
    fun requestUpdateGonggao(content: String) {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.updateGonggao(objectId, content), mContext, this, ToastObserver("公告已更新"))
    }

    fun requestUpdateShangmaiMoshi(type: Int) {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.updateShangmaiMoshi(objectId, type), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                // The mode is written straight into chatRoomDetails, which bypasses the
                // chatRoomInfo setter, so no seat event is posted; type 0 means free joining of
                // the seats and any other value means joining by request.
                chatRoomInfo?.chatRoomDetails?.wheatServingType = type
                mContext.showToastCenterText(if (type == 0) "已改为自由上麦" else "已改为申请上麦")
                // A load that began before the change must not bring back the old mode: one more follows it.
                requestData(-1)
            }
        })
    }

    protected fun showNotice(noticeText: String?) {
        // An empty or null notice shows 暂无公告; any other text gets the 公告： prefix.
        mView.findViewById<TextView>(R.id.gonggao_text).text = if (noticeText.isNullOrEmpty()) "暂无公告" else "公告：$noticeText"
    }

    /** Plays a gift's animation over the room, unless gift effects are blocked or it has none; it goes when it ends. */
    fun loadGiftAnim(gift: GiftListInfoBean.GiftListBean) {
        if (getPingbiLiwuTip(mContext) || gift.gifUrl.isNullOrEmpty()) return
        val svga = mView.findViewById<SVGAImageView>(R.id.gift_svga_img)
        svga.visibility = View.VISIBLE
        // loops = 1 plays the animation once, so onFinished fires and hides the view again; the
        // other callbacks do nothing.
        svga.loops = 1
        svga.callback = object : SVGACallback {
            override fun onPause() {}
            override fun onFinished() { svga.visibility = View.GONE }
            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {}
        }
        ModuleUtil.loadGiftAnimation(mContext, gift.gifUrl, "", svga)
    }

    /** The top-up tip (diamonds short); its confirm opens my diamonds. One at a time. */
    fun openChongzhiJinbiDialog() {
        // A second call is ignored while the tip's dialog is showing.
        if (mFragmentChongzhiTip?.dialog?.isShowing == true) return
        val dialog = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip = dialog
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentChongzhiTip = null
            }

            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext, 17, "我的钻石")
            }
        }
        dialog.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    protected fun openExitDialog() {
        val dialog = AppTipDialogFragment.newInstance("确定退出房间吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            // Confirm leaves the room first and then finishes the hosting activity; cancel does
            // nothing.
            override fun onConfirmClick() {
                leaveRoom()
                mContext.finish()
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /** Closes the room's socket (the others see the leave message) and stops its music. */
    protected fun leaveRoom() {
        // Acts only while ChatRoomInstance still points at this room, so a second call, or a call
        // from a fragment whose room was already replaced, changes nothing.
        if (ChatRoomInstance.chatRoomId != objectId) return
        ChatRoomInstance.chatRoomId = 0
        ChatRoomInstance.setVoiceRoomDelegate(null)
        // A currentMusicId of 0 means no music is playing; otherwise playback stops and both the
        // id and the info reset.
        if (ChatRoomInstance.currentMusicId != 0) {
            ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            ChatRoomInstance.currentMusicId = 0
            ChatRoomInstance.currentMusicInfo = null
        }
        (mContext.application as? App)?.startWebSocketService()
    }

    /**
     * The win float is stopped when the hosting screen is destroyed.
     */
    override fun onDestroyAct() {
        super.onDestroyAct()
        FloatBaoxiangUtil.stopFloatView()
    }

    /**
     * An inner class, so its toast goes through this fragment's mContext, and it shows only on
     * success; the headline and notice requests use it.
     */
    protected inner class ToastObserver(private val doneText: String) : HttpObserver<Any>(mContext) {
        override fun next(t: BaseResponse<Any>) {
            mContext.showToastCenterText(doneText)
        }
    }
}
