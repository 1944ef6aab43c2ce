package beldavan.hzy.app.chatroom

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import beldavan.hzy.app.base.App
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.custom.ChongzhiTipDialogFragment
import beldavan.hzy.app.util.ModuleUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.trtc.TRTCCloudDef
import hzy.app.networklibrary.basbean.GiftListInfoBean
import beldavan.hzy.app.websocket.WebSocketAllEvent
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.getPingbiRoomShengyinTip
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import hzy.app.networklibrary.base.Constant

/**
 * The voice room (every room type but the planet room): its name, notice and follow button, the
 * host seat and the mic seats, the chat and broadcast message lists fed by the room's socket, and
 * the bottom bar's microphone, room-sound and gift-effect switches. The room is entered when its
 * details have loaded (its socket opens) and left when the screen goes away.
 */
class ChatRoomFragment : ChatRoomBaseFragment() {

    var commentUtil: CommentUtilInstance? = null
    var commentUtilGuangbo: CommentUtilInstance? = null
    /** The host seat (wheatBit 0). */
    var houseUserInfo: PersonInfoBean? = null
    /** The mic seats in seat order, the guest seat last. */
    val mListRoom = ArrayList<PersonInfoBean>()
    private var mAdapter: ChatRoomMainAdapter? = null
    var isCloseMaishangJinbi = false
    var requestNum = 0
    var mTabPosition = 0
    /** 1 while I sit on a seat (the host seat or a mic seat). */
    var isHasShangmai = 0
    private var dp48 = 0
    /** While the gift panel is open (ChatRoomGiftClickListener / ChatRoomGiftDismissListener). */
    var isShowGiftDialog = false
    /** The room's red packet I may still claim (0: none), from the room's details. */
    var redPacketId = 0
    /** The game dialogs opened from the room's entries (GuohuiLeyuanTipObserver, XingjiChuanyueTipObserver, LianaiCbTipObserver). */
    var mChoujiangDialogFragment: ChoujiangDialogFragment? = null
    var mChuanyueDialogFragment: XingjiChuanyueDialogFragment? = null
    var mLianaiCbDialogFragment: LianaiCbDialogFragment? = null

    companion object {
        /** Pushes that only the game dialogs show, unless pushTypeAll marks them for the room too. */
        private val dialogPushTypes = setOf(17, 21, 22, 23, 24)
        /** A headline: sent to every room's socket, it names the room it came from. */
        const val PUSH_TYPE_TOUTIAO = 40
        /** A member's seat, mic, ban or role changed, or they were kicked: the room reloads. */
        const val PUSH_TYPE_MEMBER = 41

        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            val fragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_fragment_chatroom

    override fun initView(mView: View) {
        dp48 = AppUtil.dp2px(48f)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        mAdapter = ChatRoomMainAdapter(this, mListRoom, AppUtil.dp2px(1f), R.layout.chatroom_item_maiwei_room, mListRoom)
        recyclerView.adapter = mAdapter

        commentUtil = CommentUtilInstance(
            mContext, this, mView.findViewById(R.id.recycler_view_comment), mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.xinxiao_num_text), mView.findViewById(R.id.recycler_temp_view), false
        )
        commentUtilGuangbo = CommentUtilInstance(
            mContext, this, mView.findViewById(R.id.recycler_view_comment_guangbo), mView.findViewById(R.id.xinxiao_num_tip_layout_guangbo),
            mView.findViewById(R.id.xinxiao_num_text_guangbo), mView.findViewById(R.id.recycler_temp_view), true
        )
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).setOnClickListener(ChatRoomCommentTipClickListener(mView, this))
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout_guangbo).setOnClickListener(ChatRoomGuangboTipClickListener(mView, this))
        mView.findViewById<RecyclerView>(R.id.recycler_view_comment).setOnTouchListener(ChatRoomCommentTouchListener(mView, this))
        mView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo).setOnTouchListener(ChatRoomCommentTouchListener(mView, this))

        val tabLayout = mView.findViewById<XTabLayout>(R.id.tab_layout)
        tabLayout.addTab(tabLayout.newTab().setText("聊天"))
        tabLayout.addTab(tabLayout.newTab().setText("广播"))
        tabLayout.setOnTabSelectedListener(ChatRoomTabSelectedListener(mView, this))

        mView.findViewById<ImageView>(R.id.pingbi_liwu_tip_img).isSelected = getPingbiLiwuTip(mContext)
        mView.findViewById<ImageView>(R.id.pingbi_liwu_tip_img).setOnClickListener(PingbiLiwuTipClickListener(mView, this))
        mView.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected = getPingbiRoomShengyinTip(mContext)

        mView.findViewById<ImageView>(R.id.more_img).setOnClickListener { hideOrShowMoreInfoLayout(View.VISIBLE) }
        mView.findViewById<FrameLayout>(R.id.more_info_layout).setOnClickListener { hideOrShowMoreInfoLayout(View.INVISIBLE) }
        mView.findViewById<LinearLayout>(R.id.more_info_content_layout).setOnClickListener(EmptyClickListener)
        mView.findViewById<TextView>(R.id.exit_room_text).setOnClickListener { openExitDialog() }
        mView.findViewById<TextView>(R.id.toutiao_input_text).setOnClickListener(ChatRoomInputClickListener(this))

        // Taps on these panels stop there instead of reaching what lies under them.
        mView.findViewById<LinearLayout>(R.id.user_info_layout_top_temp).setOnClickListener(ChatRoomTopInfoNoOpClickListener)
        mView.findViewById<FrameLayout>(R.id.fangzhu_layout).setOnClickListener { houseUserInfo?.takeIf { it.isEmpty == 0 }?.let { openUserInfo(it.userInfo.userId) } }
        mView.findViewById<LinearLayout>(R.id.bot_layout).setOnClickListener(NoOpClickListenerA)
        mView.findViewById<LinearLayout>(R.id.bot_layout_guangbo).setOnClickListener(NoOpClickListenerB)
        mView.findViewById<FrameLayout>(R.id.fangjian_comment_info_layout).setOnClickListener(FastClickIgnoreListener)
        mView.findViewById<FrameLayout>(R.id.fangjian_guangbo_info_layout).setOnClickListener(FastClickIgnoreListenerAlt)
    }

    /** Loads the room's details; pushType is the push that asked for it (0: opening the room). */
    override fun requestData(pushType: Int) {
        if (isRequesting) {
            pendingPushType = pushType
            return
        }
        isRequesting = true
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.chatRoomDetails(objectId), mContext, this, RequestDataObserver(this, pushType, mContext)
        )
    }

    fun initViewData(data: DataInfoBean, pushType: Int) {
        chatRoomInfo = data
        val details = data.chatRoomDetails
        val userId = getUserId(mContext)
        ownerId = details.userId
        isOwner = if (ownerId == userId) 1 else 0
        hostUserId = details.hostUserInfo?.userId ?: ownerId
        isHost = if (hostUserId == userId) 1 else 0
        val root = mView as FrameLayout
        mView.findViewById<CircleImageView>(R.id.header_icon_img_top).setCircleImageUrl(details.avatarUrl)
        mView.findViewById<TextView>(R.id.name_text_top).text = details.name
        mView.findViewById<TextView>(R.id.id_text_top).text = "ID:${details.thirdId}"
        mView.findViewById<TextView>(R.id.online_num_text).text = "在线${details.onlineUserCount}"
        showNotice(details.noticeText)

        for ((layoutId, listener) in listOf(
            R.id.guanzhu_tip_text_layout to ChatRoomCareClickListener(root, this, data),
            R.id.guanzhu_tip_text_layout_bot to ChatRoomFangzhuCareClickListener(root, this, data)
        )) {
            val layout = mView.findViewById<FrameLayout>(layoutId)
            layout.visibility = if (hostUserId == userId || hostUserId == 0) View.GONE else View.VISIBLE
            layout.isSelected = details.isCare != 0
            layout.setOnClickListener(listener)
        }

        val seats = data.currentMaiweiPersonList ?: ArrayList()
        houseUserInfo = seats.firstOrNull { it.wheatBit == 0 }
        mListRoom.clear()
        mListRoom.addAll(seats.filter { it.wheatBit != 0 }.sortedBy { it.wheatBit })
        mAdapter?.notifyDataSetChanged()
        initFangzhuData()

        val isBlanking = if (isOwner != 0) details.isBlanking else data.chatRoomUserCurrentRecordsInfo.isBlanking
        val shengyinTipImg = mView.findViewById<ImageView>(R.id.shengyin_tip_img)
        shengyinTipImg.isSelected = isBlanking != 0
        ChatRoomInstance.muteLocalAudio(mContext, isBlanking != 0)
        shengyinTipImg.setOnClickListener(ChatRoomMicToggleClickListener(root, this, data))
        val shengyinPingbi = mView.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text)
        shengyinPingbi.setOnClickListener(ShengyinToggleClickListener(root, this, data))
        isHasShangmai = if (seats.any { it.userInfo != null && it.userInfo.userId == userId }) 1 else 0
        mView.findViewById<ImageView>(R.id.yinyue_img).setOnClickListener(ChatRoomOpenMusicClickListener(root, this, data))
        mView.findViewById<ImageView>(R.id.yinyue_img_guangbo).setOnClickListener(ChatRoomGuangboOpenMusicClickListener(root, this, data))
        mView.findViewById<TextView>(R.id.gonggao_text).setOnClickListener(GonggaoClickListenerA(this, data))
        mView.findViewById<TextView>(R.id.gonggao_more_text).setOnClickListener(GonggaoClickListenerB(this, data))
        val shangmaiMoshi = mView.findViewById<TextView>(R.id.shangmai_moshi_text)
        shangmaiMoshi.visibility = if (isHost()) View.VISIBLE else View.GONE
        shangmaiMoshi.setOnClickListener(ChatRoomShangmaiMoshiClickListener(this, data))
        isAdmin = data.chatRoomUserCurrentRecordsInfo.isAdmin
        isEmcee = data.chatRoomUserCurrentRecordsInfo.isEmcee
        // The owner manages the hosts.
        val zhuchiList = mView.findViewById<TextView>(R.id.zhuchi_list_text)
        zhuchiList.visibility = if (isOwner != 0) View.VISIBLE else View.GONE
        zhuchiList.setOnClickListener { ZhuchiListDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager, ZhuchiListDialogFragment::class.java.name) }
        for (bean in seats) {
            if (bean.userInfo != null && bean.userInfo.userId != 0 && bean.userInfo.userId != userId) {
                ChatRoomInstance.muteRemoteAudio(mContext, bean.userInfo.userId.toString(), shengyinPingbi.isSelected)
            }
        }

        mView.findViewById<ImageView>(R.id.liwu_img).setOnClickListener(ChatRoomGiftClickListener(this, data))
        redPacketId = details.redPacketId
        val hongbaoImg = mView.findViewById<ImageView>(R.id.hongbao_img)
        hongbaoImg.visibility = if (redPacketId != 0) View.VISIBLE else View.GONE
        hongbaoImg.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val dialog = AppTipDialogFragment.newInstance("领取房间红包？", confirmText = "领取")
            dialog.mOnDismissListener = LingquHongbaoListener(this)
            dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.bot_more_img).setOnClickListener(BotMoreClickListener(root, this, data))
        if (pushType == 0) requestGameEntries()
        if (ChatRoomInstance.chatRoomId != objectId && !mContext.isFinishing) {
            ChatRoomInstance.chatRoomId = objectId
            ChatRoomInstance.setVoiceRoomDelegate(this)
            (mContext.application as? App)?.startWebSocketService()
        }
    }

    /** The room's game entries, each shown while its switch is on. */
    private fun requestGameEntries() {
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getShowLeyuanConfig(), mContext, this, GuohuiLeyuanTipObserver(this, mContext))
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getShowXingjichuanyueConfig(), mContext, this, XingjiChuanyueTipObserver(this, mContext))
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getShowLianaichengbaoConfig(), mContext, this, LianaiCbTipObserver(this, mContext))
    }

    /** Goes to a headline's room, asking its password first when it has one. */
    fun requestIsNeedPasswordToutiao(info: DataInfoBean) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId), mContext, this, RequestIsNeedPasswordToutiaoObserver(this, info, mContext)
        )
    }

    /** The newest headline of any room; tapping one from another room goes there. */
    private fun showToutiao(bean: JPushBean) {
        val toutiao = bean.details.msgInfoVo
        val toutiaoText = mView.findViewById<TextView>(R.id.toutiao_text)
        toutiaoText.visibility = View.VISIBLE
        toutiaoText.text = "头条 ${bean.details.sendUserInfo.nickname}：${toutiao.frontPageContent}"
        toutiaoText.setOnClickListener {
            if (toutiao.frontPageChatRoomId == objectId || AppUtil.isFastClick()) return@setOnClickListener
            requestIsNeedPasswordToutiao(DataInfoBean().apply {
                chatRoomId = toutiao.frontPageChatRoomId
                chatRoomType = toutiao.frontPageChatRoomType
            })
        }
    }

    /** The host seat: who sits there, their voice and their game prop. */
    private fun initFangzhuData() {
        val frame = mView.findViewById<FrameLayout>(R.id.fangzhu_layout)
        val house = houseUserInfo
        val user = house?.userInfo
        if (house == null || user == null || house.isEmpty != 0) {
            frame.findViewById<CircleImageView>(R.id.header_icon_img_fangzhu).setCircleImageUrl(R.drawable.yyf_kongwei_2)
            frame.findViewById<TextView>(R.id.name_text_fangzhu).text = "主持位"
            return
        }
        frame.findViewById<CircleImageView>(R.id.header_icon_img_fangzhu).setCircleImageUrl(user.headIcon)
        frame.findViewById<TextView>(R.id.name_text_fangzhu).text = user.nickname
        initRoomListDataVoice(frame, house)
        initFangzhuDaoju(frame, house)
    }

    /** The speaking wave of a seat: shown while the seat speaks with its mic open, for 2 s after each report. */
    fun initRoomListDataVoice(itemView: View, info: PersonInfoBean) {
        val voiceTipView = itemView.findViewById<View>(R.id.voice_tip_view)
        voiceTipView.visibility = if (info.isVoiceing == 0 || info.isBlanking != 0) View.INVISIBLE else View.VISIBLE
        if (voiceTipView.visibility == View.VISIBLE && info.executorObjInstanceVoice == null) {
            voiceTipView.tag = ViewAnimator.animate(voiceTipView).scale(1f, 1.15f, 1f).duration(1000)
                .repeatCount(ValueAnimator.INFINITE).start()
            info.executorObjInstanceVoice = ExecutorObjInstance()
            info.executorObjInstanceVoice.delayInvoke(mContext, 2000L, VoiceTipStopCallBack(itemView, this, info))
        }
    }

    /** The voice service's volume report: each seat whose user speaks shows its wave. */
    override fun onUserVolumeUpdate(userVolumes: MutableList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
        for (seat in markSpeaking(userVolumes, listOfNotNull(houseUserInfo) + mListRoom)) {
            if (seat === houseUserInfo) initRoomListDataVoice(mView.findViewById(R.id.fangzhu_layout), seat)
            else mAdapter?.notifyItemChanged(mListRoom.indexOf(seat), "voiceAnim")
        }
    }

    /**
     * The game prop a seat played (daojuShowType 1 rock-paper-scissors, 2 dice): its animation for
     * 2 s (isShowDaojuGif 1), then its result (2) until 5 s, then nothing (0).
     */
    fun initRoomListDataDaoju(itemView: View, info: PersonInfoBean) {
        val gifImg = itemView.findViewById<ImageView>(R.id.daoju_tip_gif_img)
        gifImg.visibility = if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
        if (info.isShowDaojuGif == 1) {
            gifImg.setImageURLGifLoopCount(if (info.daojuShowType == Constant.TYPE_DAOJU_TOUZI) R.drawable.touzi_gif else R.drawable.caiquan_gif, 0)
            if (info.executorObjInstanceDaoju == null) {
                info.executorObjInstanceDaoju = ExecutorObjInstance()
                info.executorObjInstanceDaoju.delayInvoke(
                    mContext, 2000L, DaojuTipShowCallBack(itemView, dp48, this, info), 5000L, DaojuTipStopCallBack(itemView, this, info)
                )
            }
        } else if (info.isShowDaojuGif == 2) {
            DaojuTipShowCallBack(itemView, dp48, this, info).callBack()
        }
    }

    /** The host seat's game prop, as initRoomListDataDaoju does for a mic seat. */
    private fun initFangzhuDaoju(frame: FrameLayout, info: PersonInfoBean) {
        val gifImg = frame.findViewById<ImageView>(R.id.daoju_tip_gif_img_fangzhu)
        gifImg.visibility = if (info.isShowDaojuGif == 0) View.GONE else View.VISIBLE
        if (info.isShowDaojuGif == 1) {
            gifImg.setImageURLGifLoopCount(if (info.daojuShowType == Constant.TYPE_DAOJU_TOUZI) R.drawable.touzi_gif else R.drawable.caiquan_gif, 0)
            if (info.executorObjInstanceDaojuFangzhu == null) {
                info.executorObjInstanceDaojuFangzhu = ExecutorObjInstance()
                info.executorObjInstanceDaojuFangzhu.delayInvoke(
                    mContext, 2000L, ChatRoomFangzhuDaojuResultCallBack(frame, dp48, this, info), 5000L, ChatRoomFangzhuDaojuHideCallBack(frame, this, info)
                )
            }
        }
    }

    /** A prop message from someone on a seat plays on that seat. */
    private fun showDaoju(bean: JPushBean) {
        val daojuInfo = AppUtil.getJpushBean(bean.content)?.daojuInfo ?: return
        val sendUserId = bean.details?.sendUserId ?: return
        if (daojuInfo.gameType != 1 && daojuInfo.gameType != 2) return
        val seat = (listOfNotNull(houseUserInfo) + mListRoom).firstOrNull { it.userInfo != null && it.userInfo.userId == sendUserId } ?: return
        seat.daojuShowType = daojuInfo.gameType
        seat.daojuResult = daojuInfo.resultNum
        seat.isShowDaojuGif = 1
        if (seat === houseUserInfo) {
            initFangzhuDaoju(mView.findViewById(R.id.fangzhu_layout), seat)
        } else {
            mAdapter?.notifyItemChanged(mListRoom.indexOf(seat), "daojuAnim")
        }
    }

    /** The member card of a seat's user, with what the viewer's role allows. */
    fun openUserInfo(userId: Int) {
        if (userId <= 0 || AppUtil.isFastClick()) return
        ChatRoomUserInfoDialogFragment.newInstance(isOwner, isAdmin, isEmcee, userId, objectId, ownerId, chatRoomInfo)
            .show(mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }

    fun isHost(): Boolean = isHost != 0

    /** A member's room state changed from the member card: reload the room. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomRefreshEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        requestData(0)
    }

    /** Opens (isBlanking 0) or mutes (1) userId's microphone in the room, as the bottom bar now says. */
    fun requestBimaiKaimai(userId: Int) {
        val info = chatRoomInfo ?: return
        val isBlanking = if (isOwner != 0) info.chatRoomDetails.isBlanking else info.chatRoomUserCurrentRecordsInfo.isBlanking
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.httpApi.bimaiKaimai(objectId, userId, isBlanking), mContext, this, HttpObserver(mContext)
        )
    }

    /**
     * A push on the room's socket, while this is the room open: entering, leaving, a gift (the
     * seats' gift coins) and a member's change (an open member card too) refresh the room, a win
     * shows its banner, a notice replaces the shown one, a prop plays on its seat; each goes to the
     * chat list, or to the broadcast list when it is a server-wide one (pushTypeAll).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (ChatRoomInstance.chatRoomId != objectId) return
        val bean = AppUtil.getWebSocketBean(event.message)?.data ?: return
        if (bean.pushTypeAll == 0 && bean.pushType in dialogPushTypes) return
        if (bean.details == null && bean.pushType != 15 && bean.pushType != -1) return
        when (bean.pushType) {
            1, 2, 16 -> requestData(bean.pushType)
            PUSH_TYPE_MEMBER -> memberChanged(bean.pushType)
            15 -> {
                chatRoomInfo?.chatRoomDetails?.noticeText = bean.content
                showNotice(bean.content)
                // A load that began before the change must not bring back the old notice: one more follows it.
                requestData(bean.pushType)
            }
            PUSH_TYPE_TOUTIAO -> {
                showToutiao(bean)
                return
            }
            else -> showDaoju(bean)
        }
        if (bean.pushType == 16 && bean.details.giftInfo != null) {
            FloatGiftMsgUtil.chatInfo = bean.details
            FloatGiftMsgUtil.startFloatView(mContext)
        }
        showWinFloat(bean)
        if (bean.pushTypeAll != 0) commentUtilGuangbo?.addComment(bean) else commentUtil?.addComment(bean)
    }

    override fun isShowMoreInfoLayout(): Boolean =
        isInitView() && mView.findViewById<FrameLayout>(R.id.more_info_layout).visibility == View.VISIBLE

    override fun hideOrShowMoreInfoLayout(visibility: Int) {
        mView.findViewById<FrameLayout>(R.id.more_info_layout).visibility = visibility
    }

    override fun finishCurrentToNext() {
        leaveRoom()
    }

    override fun recreateCurrent() {
        leaveRoom()
    }

    override fun onDestroyAct() {
        super.onDestroyAct()
        commentUtil?.cancelTimer()
        commentUtilGuangbo?.cancelTimer()
        FloatGiftMsgUtil.stopFloatView()
        leaveRoom()
    }
}
