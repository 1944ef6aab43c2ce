package beldavan.hzy.app.chatroom

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import beldavan.hzy.app.base.App
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.custom.ChongzhiTipDialogFragment
import beldavan.hzy.app.util.ModuleUtil
import beldavan.hzy.app.websocket.WebSocketAllEvent
import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.trtc.TRTCCloudDef
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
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
 * The planet room (room type 6, entryType 3): the host seat, the boss seat and the guest seats with
 * their 火爆值, the game's turn (1..4), and the voice room's bar, menus and message lists. The host's
 * control panel switches and clears the 火爆值, moves the turn on and forms a bond (星动结缘), which
 * plays over the room; an empty seat asks the host for a place on it.
 */
class ChatRoomXingqiuFragment : ChatRoomBaseFragment() {

    var commentUtil: CommentUtilInstance? = null
    var commentUtilGuangbo: CommentUtilInstance? = null
    /** The host seat (wheatBit 1) and the boss seat (wheatBit 8). */
    var houseUserInfo: PersonInfoBean? = null
    var laobanUserInfo: PersonInfoBean? = null
    /** The guest seats (wheatBit 2..7) in seat order. */
    val mListRoomTemp = ArrayList<PersonInfoBean>()
    var mTabPosition = 0
    var requestNum = 0
    /** 1 while I sit on a seat. */
    var isHasShangmai = 0
    var isShowGiftDialog = false
    /** The seats' 火爆值 is hidden (chatRoomDetails.isHideGiftGold). */
    var isCloseMaishangJinbi = false
    var isLoadingjieyuanSvga = false
    var mAnimatorJieyuanHeadLeft: ViewAnimator? = null
    var mAnimatorJieyuanHeadRight: ViewAnimator? = null
    /** Who may bond with the boss seat (JieyuanListObserver). */
    val mListXingdongJieyuan = ArrayList<KindInfoBean>()
    var mChoujiangDialogFragment: ChoujiangDialogFragment? = null
    var mChuanyueDialogFragment: XingjiChuanyueDialogFragment? = null
    var mLianaiCbDialogFragment: LianaiCbDialogFragment? = null
    private var dp48 = 0

    companion object {
        /** Pushes that only the game dialogs show, unless pushTypeAll marks them for the room too. */
        private val dialogPushTypes = setOf(17, 21, 22, 23, 24)
        /** The planet game changed (turn, 火爆值, seats). */
        const val PUSH_TYPE_XINGQIU = 41
        /** Someone asks the host for a seat: details.sendUserInfo. */
        const val PUSH_TYPE_SHANGMAI_SHENQING = 42
        /** A bond formed: details.userinfo1/userinfo2, relationTypeName, days. */
        const val PUSH_TYPE_JIEYUAN = 38

        fun newInstance(objectId: Int, entryType: Int): ChatRoomXingqiuFragment {
            val fragment = ChatRoomXingqiuFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_fragment_chatroom_xingqiu

    override fun initView(mView: View) {
        dp48 = AppUtil.dp2px(48f)
        commentUtil = CommentUtilInstance(
            mContext, this, mView.findViewById(R.id.recycler_view_comment), mView.findViewById(R.id.xinxiao_num_tip_layout),
            mView.findViewById(R.id.xinxiao_num_text), mView.findViewById(R.id.recycler_temp_view), false
        )
        commentUtilGuangbo = CommentUtilInstance(
            mContext, this, mView.findViewById(R.id.recycler_view_comment_guangbo), mView.findViewById(R.id.xinxiao_num_tip_layout_guangbo),
            mView.findViewById(R.id.xinxiao_num_text_guangbo), mView.findViewById(R.id.recycler_temp_view), true
        )
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout).setOnClickListener(ChatRoomXingqiuFragmentCommentTipClickListener(mView, this))
        mView.findViewById<LinearLayout>(R.id.xinxiao_num_tip_layout_guangbo).setOnClickListener(ChatRoomXingqiuFragmentGuangboTipClickListener(mView, this))
        mView.findViewById<RecyclerView>(R.id.recycler_view_comment).setOnTouchListener(ChatRoomXingqiuFragmentCommentTouchListener(mView, this))
        mView.findViewById<RecyclerView>(R.id.recycler_view_comment_guangbo).setOnTouchListener(ChatRoomXingqiuFragmentCommentTouchListener(mView, this))

        val tabLayout = mView.findViewById<XTabLayout>(R.id.tab_layout)
        tabLayout.addTab(tabLayout.newTab().setText("聊天"))
        tabLayout.addTab(tabLayout.newTab().setText("广播"))
        tabLayout.setOnTabSelectedListener(ChatRoomXingqiuFragmentTabSelectedListener(mView, this))

        mView.findViewById<ImageView>(R.id.pingbi_liwu_tip_img).isSelected = getPingbiLiwuTip(mContext)
        mView.findViewById<ImageView>(R.id.pingbi_liwu_tip_img).setOnClickListener(ChatRoomXingqiuFragmentPingbiClickListener(mView, this))
        mView.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected = getPingbiRoomShengyinTip(mContext)

        mView.findViewById<ImageView>(R.id.more_img).setOnClickListener { hideOrShowMoreInfoLayout(View.VISIBLE) }
        mView.findViewById<FrameLayout>(R.id.more_info_layout).setOnClickListener { hideOrShowMoreInfoLayout(View.INVISIBLE) }
        mView.findViewById<LinearLayout>(R.id.more_info_content_layout).setOnClickListener(EmptyClickListener)
        mView.findViewById<TextView>(R.id.exit_room_text).setOnClickListener { openExitDialog() }
        mView.findViewById<TextView>(R.id.toutiao_input_text).setOnClickListener(ChatRoomXingqiuFragmentToutiaoClickListener(this))
        // Taps on these panels stop there instead of reaching what lies under them.
        mView.findViewById<LinearLayout>(R.id.user_info_layout_top_temp).setOnClickListener(ChatRoomXingqiuFragmentTopInfoNoOpClickListener)
        mView.findViewById<LinearLayout>(R.id.bot_layout).setOnClickListener(ChatRoomXingqiuFragmentBotLayoutNoOpClickListener)
    }

    /** Loads the room's details; pushType is the push that asked for it (0: opening the room). */
    override fun requestData(pushType: Int) {
        if (isRequesting) {
            pendingPushType = pushType
            return
        }
        isRequesting = true
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.chatRoomDetails(objectId), mContext, this, ChatRoomXingqiuFragmentRequestDataObserver(this, pushType, mContext)
        )
    }

    /** The room's red packet I may still claim (0: none), from the room's details (LingquHongbaoDismissListener). */
    var redPacketId = 0

    fun initViewData(data: DataInfoBean, pushType: Int) {
        chatRoomInfo = data
        val details = data.chatRoomDetails
        val userId = getUserId(mContext)
        ownerId = details.userId
        isOwner = if (ownerId == userId) 1 else 0
        hostUserId = details.hostUserInfo?.userId ?: ownerId
        isHost = if (hostUserId == userId) 1 else 0
        isCloseMaishangJinbi = details.isHideGiftGold != 0
        val root = mView as FrameLayout
        mView.findViewById<CircleImageView>(R.id.header_icon_img_top).setCircleImageUrl(details.avatarUrl)
        mView.findViewById<TextView>(R.id.name_text_top).text = details.name
        mView.findViewById<TextView>(R.id.id_text_top).text = "ID:${details.thirdId}"
        mView.findViewById<TextView>(R.id.online_num_text).text = "在线${details.onlineUserCount}"
        mView.findViewById<TextView>(R.id.turn_text).text = data.turnInfo?.let { "第${it.turn}步" } ?: ""
        showNotice(details.noticeText)

        for ((layoutId, listener) in listOf(
            R.id.guanzhu_tip_text_layout to ChatRoomXingqiuFragmentCareClickListener(root, this, data),
            R.id.guanzhu_tip_text_layout_bot to FollowClickListener(root, this, data)
        )) {
            val layout = mView.findViewById<FrameLayout>(layoutId)
            layout.visibility = if (hostUserId == userId || hostUserId == 0) View.GONE else View.VISIBLE
            layout.isSelected = details.isCare != 0
            layout.setOnClickListener(listener)
        }

        val seats = data.currentMaiweiPersonList ?: ArrayList()
        houseUserInfo = seats.firstOrNull { it.wheatBit == 1 }
        laobanUserInfo = seats.firstOrNull { it.wheatBit == 8 }
        mListRoomTemp.clear()
        mListRoomTemp.addAll(seats.filter { it.wheatBit in 2..7 }.sortedBy { it.wheatBit })
        initSeat(mView.findViewById(R.id.fangzhu_layout), houseUserInfo, "主持位")
        initSeat(mView.findViewById(R.id.laoban_layout), laobanUserInfo, "老板位")
        val maiwei = mView.findViewById<GridLayout>(R.id.maiwei_layout)
        maiwei.removeAllViews()
        for (seat in mListRoomTemp) {
            val itemView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_maiwei_room, maiwei, false)
            maiwei.addView(itemView, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply { width = 0 })
            initSeat(itemView, seat, "${seat.wheatBit - 1}号麦")
        }

        val isBlanking = if (isOwner != 0) details.isBlanking else data.chatRoomUserCurrentRecordsInfo.isBlanking
        val shengyinTipImg = mView.findViewById<ImageView>(R.id.shengyin_tip_img)
        shengyinTipImg.isSelected = isBlanking != 0
        ChatRoomInstance.muteLocalAudio(mContext, isBlanking != 0)
        shengyinTipImg.setOnClickListener(MicToggleClickListener(root, this, data))
        val shengyinPingbi = mView.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text)
        shengyinPingbi.setOnClickListener(ChatRoomXingqiuFragmentTipToggleListener(root, this, data))
        isHasShangmai = if (seats.any { it.userInfo != null && it.userInfo.userId == userId }) 1 else 0
        mView.findViewById<ImageView>(R.id.yinyue_img).setOnClickListener(MusicListClickListener(root, this, data))
        mView.findViewById<ImageView>(R.id.yinyue_img_guangbo).setOnClickListener(MusicListGuangboClickListener(root, this, data))
        mView.findViewById<TextView>(R.id.gonggao_text).setOnClickListener(GonggaoClickListener(this, data))
        mView.findViewById<TextView>(R.id.gonggao_more_text).setOnClickListener(GonggaoClickListenerAlt(this, data))
        val shangmaiMoshi = mView.findViewById<TextView>(R.id.shangmai_moshi_text)
        shangmaiMoshi.visibility = if (isHost()) View.VISIBLE else View.GONE
        shangmaiMoshi.setOnClickListener(ShangmaiClickListener(this, data))
        val shenqingList = mView.findViewById<TextView>(R.id.shenqing_list_text)
        shenqingList.visibility = if (isHost()) View.VISIBLE else View.GONE
        shenqingList.setOnClickListener { SearchListDialogFragment.newInstance(objectId).show(mContext.supportFragmentManager, SearchListDialogFragment::class.java.name) }
        val kongzhi = mView.findViewById<TextView>(R.id.kongzhi_text)
        kongzhi.visibility = if (isHost()) View.VISIBLE else View.GONE
        kongzhi.setOnClickListener(ControlDialogClickListener(this, data))
        for (bean in seats) {
            if (bean.userInfo != null && bean.userInfo.userId != 0 && bean.userInfo.userId != userId) {
                ChatRoomInstance.muteRemoteAudio(mContext, bean.userInfo.userId.toString(), shengyinPingbi.isSelected)
            }
        }

        mView.findViewById<ImageView>(R.id.liwu_img).setOnClickListener(ChatRoomXingqiuFragmentGiftClickListener(this, data))
        redPacketId = details.redPacketId
        val hongbaoImg = mView.findViewById<ImageView>(R.id.hongbao_img)
        hongbaoImg.visibility = if (redPacketId != 0) View.VISIBLE else View.GONE
        hongbaoImg.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val dialog = AppTipDialogFragment.newInstance("领取房间红包？", confirmText = "领取")
            dialog.mOnDismissListener = LingquHongbaoDismissListener(this)
            dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        mView.findViewById<ImageView>(R.id.bot_more_img).setOnClickListener(ChatRoomXingqiuFragmentTipOpenListener(root, this, data))
        if (pushType == 0) requestGameEntries()
        if (ChatRoomInstance.chatRoomId != objectId && !mContext.isFinishing) {
            ChatRoomInstance.chatRoomId = objectId
            ChatRoomInstance.setVoiceRoomDelegate(this)
            (mContext.application as? App)?.startWebSocketService()
        }
    }

    fun isHost(): Boolean = isHost != 0

    /** A seat: who sits there (or its empty name and "点击上麦"), its 火爆值 unless hidden, their voice; an empty seat but the host's asks for it. */
    private fun initSeat(itemView: View, info: PersonInfoBean?, emptyName: String) {
        val user = info?.userInfo
        val header = itemView.findViewById<CircleImageView>(R.id.header_icon_img_room)
        if (info == null || user == null || info.isEmpty != 0) {
            header.setCircleImageUrl(R.drawable.yyf_kongwei_2)
            itemView.findViewById<TextView>(R.id.name_text_room).text = emptyName
            itemView.findViewById<View>(R.id.dianji_shangmai_tip_text)?.visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.voice_tip_view)?.visibility = View.INVISIBLE
            itemView.findViewById<View>(R.id.gift_tip_text_room_layout).visibility = View.GONE
            itemView.setOnClickListener { if (info != null && info.wheatBit != 1) requestShenqingShangmai(info.wheatBit) }
            return
        }
        header.setCircleImageUrl(user.headIcon)
        itemView.findViewById<View>(R.id.dianji_shangmai_tip_text)?.visibility = View.GONE
        itemView.findViewById<TextView>(R.id.name_text_room).text = user.nickname
        itemView.findViewById<View>(R.id.gift_tip_text_room_layout).visibility = if (isCloseMaishangJinbi) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.gift_tip_text_room).text = "火爆值${AppUtil.formatPrice(info.giftGoldSum)}"
        itemView.setOnClickListener { openUserInfo(user.userId) }
        initRoomListDataVoice(itemView, info)
    }

    /** The speaking wave of a seat: shown while the seat speaks with its mic open, for 2 s after each report. */
    private fun initRoomListDataVoice(itemView: View, info: PersonInfoBean) {
        val voiceTipView = itemView.findViewById<View>(R.id.voice_tip_view)
        voiceTipView.visibility = if (info.isVoiceing == 0 || info.isBlanking != 0) View.INVISIBLE else View.VISIBLE
        if (voiceTipView.visibility == View.VISIBLE && info.executorObjInstanceVoice == null) {
            voiceTipView.tag = ViewAnimator.animate(voiceTipView).scale(1f, 1.15f, 1f).duration(1000)
                .repeatCount(ValueAnimator.INFINITE).start()
            info.executorObjInstanceVoice = ExecutorObjInstance()
            info.executorObjInstanceVoice.delayInvoke(mContext, 2000L, ChatRoomXingqiuFragmentVoiceCallBack(itemView, this, info))
        }
    }

    /** The voice service's volume report: each seat whose user speaks shows its wave. */
    override fun onUserVolumeUpdate(userVolumes: MutableList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
        for (seat in markSpeaking(userVolumes, listOfNotNull(houseUserInfo, laobanUserInfo) + mListRoomTemp)) {
            initRoomListDataVoice(when (seat) {
                houseUserInfo -> mView.findViewById<FrameLayout>(R.id.fangzhu_layout)
                laobanUserInfo -> mView.findViewById<FrameLayout>(R.id.laoban_layout)
                else -> mView.findViewById<GridLayout>(R.id.maiwei_layout).getChildAt(mListRoomTemp.indexOf(seat))
            }, seat)
        }
    }

    /** A prop message from someone on a seat plays there: its animation for 2 s, then its result until 5 s. */
    private fun showDaoju(bean: JPushBean) {
        val daojuInfo = AppUtil.getJpushBean(bean.content)?.daojuInfo ?: return
        val sendUserId = bean.details?.sendUserId ?: return
        if (daojuInfo.gameType != 1 && daojuInfo.gameType != 2) return
        val seat = (listOfNotNull(houseUserInfo, laobanUserInfo) + mListRoomTemp).firstOrNull { it.userInfo != null && it.userInfo.userId == sendUserId } ?: return
        seat.daojuShowType = daojuInfo.gameType
        seat.daojuResult = daojuInfo.resultNum
        seat.isShowDaojuGif = 1
        val (itemView, gifId) = when (seat) {
            houseUserInfo -> mView.findViewById<FrameLayout>(R.id.fangzhu_layout) to R.id.daoju_tip_gif_img_fangzhu
            laobanUserInfo -> mView.findViewById<FrameLayout>(R.id.laoban_layout) to R.id.daoju_tip_gif_img_laoban
            else -> mView.findViewById<GridLayout>(R.id.maiwei_layout).getChildAt(mListRoomTemp.indexOf(seat)) to R.id.daoju_tip_gif_img
        }
        val gifImg = itemView.findViewById<ImageView>(gifId)
        gifImg.visibility = View.VISIBLE
        gifImg.setImageURLGifLoopCount(if (seat.daojuShowType == Constant.TYPE_DAOJU_TOUZI) R.drawable.touzi_gif else R.drawable.caiquan_gif, 0)
        val executor = ExecutorObjInstance()
        when (seat) {
            houseUserInfo -> {
                seat.executorObjInstanceDaojuFangzhu = executor
                executor.delayInvoke(mContext, 2000L, FangzhuDaojuResultCallBack(itemView as FrameLayout, dp48, this, seat), 5000L, FangzhuDaojuHideCallBack(itemView, this, seat))
            }
            laobanUserInfo -> {
                seat.executorObjInstanceDaojuFangzhu = executor
                executor.delayInvoke(mContext, 2000L, LaobanDaojuResultCallBack(itemView as FrameLayout, dp48, this, seat), 5000L, LaobanDaojuHideCallBack(itemView, this, seat))
            }
            else -> {
                seat.executorObjInstanceDaoju = executor
                // The result's callback clears the seat when it has no result to show.
                executor.delayInvoke(mContext, 2000L, ChatRoomXingqiuFragmentDaojuCallBack(itemView, dp48, this, seat), 5000L, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        seat.daojuShowType = 0
                        ChatRoomXingqiuFragmentDaojuCallBack(itemView, dp48, this@ChatRoomXingqiuFragment, seat).callBack()
                    }
                })
            }
        }
    }

    /** The room's game entries, each shown while its switch is on. */
    private fun requestGameEntries() {
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getShowLeyuanConfig(), mContext, this, GuohuiLeyuanObserver(this, mContext))
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getShowXingjichuanyueConfig(), mContext, this, XingjiChuanyueObserver(this, mContext))
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getShowLianaichengbaoConfig(), mContext, this, LianaiChengbaoObserver(this, mContext))
    }

    /** Goes to a headline's room, asking its password first when it has one. */
    fun requestIsNeedPasswordToutiao(room: DataInfoBean) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.roomInfoGetPassword(room.chatRoomId), mContext, this, NeedPasswordToutiaoObserver(this, room, mContext))
    }

    /** The host's control panel: hide (close) or show the seats' 火爆值; the room hears the change. */
    fun requestUpdateRoomLiwuzhi(close: Boolean) {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.updateRoomLiwuzhi(objectId, if (close) 1 else 0), mContext, this, ToastObserver(if (close) "火爆值已关闭" else "火爆值已开启"))
    }

    fun requestUpdateRoomLiwuzhiQingkong() {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.qingkongRoomLiwuzhi(objectId), mContext, this, ToastObserver("火爆值已清空"))
    }

    fun requestYouxiYanchang() {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.youxiYanchang(objectId), mContext, this, ToastObserver("已延时"))
    }

    fun requestYouxiXiayibu() {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.youxiXiayibu(objectId), mContext, this, ToastObserver("已进入下一步"))
    }

    fun requestYouxiJieshu() {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.youxiJieshu(objectId), mContext, this, ToastObserver("本轮游戏已结束"))
    }

    /** Who may bond with the boss seat; from the panel (isFromClick) it opens the choice. */
    fun requestJieyuanList(isFromClick: Boolean) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.jieyuanList(objectId), mContext, this, JieyuanListObserver(this, isFromClick, mContext))
    }

    /** Bonds the boss seat with user id; the room hears it (pushType 38) and plays it. */
    fun requestBangdingGuanxi(id: Int) {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.bangdingGuanxi(objectId, id), mContext, this, HttpObserver(mContext))
    }

    /** Asks for seat wheatBit: taken at once in free mode, else the host is asked. */
    private fun requestShenqingShangmai(wheatBit: Int) {
        if (AppUtil.isFastClick()) return
        val isAgree = if (chatRoomInfo?.chatRoomDetails?.wheatServingType == 0) 1 else 0
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.shenqingShangmai(objectId, wheatBit), mContext, this, ShangmaiShenheObserver(this, isAgree, mContext))
    }

    /** The host hears a seat request: agree puts them on a seat, refuse tells them. */
    private fun openShangmaiShenqing(bean: JPushBean) {
        val user = bean.details?.sendUserInfo ?: return
        if (!isHost()) return
        val dialog = AppTipDialogFragment.newInstance("${user.nickname}申请上麦", confirmText = "同意", cancelText = "拒绝")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDismiss(isAction: Boolean) {
                val isAgree = if (isAction) 1 else 0
                showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.httpApi.tongyiJujueShangmai(objectId, user.userId, isAgree), mContext, this@ChatRoomXingqiuFragment,
                    ShangmaiTongyiJujueObserver(this@ChatRoomXingqiuFragment, isAgree, mContext)
                )
            }
        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /** A bond: the two heads meet over the bond animation, and the banner tells every screen. */
    private fun loadJieyuanAnim(info: ChatInfoBean) {
        FloatJieyuanUtil.chatInfo = info
        FloatJieyuanUtil.startFloatView(mContext)
        if (isLoadingjieyuanSvga) return
        val svga = mView.findViewById<SVGAImageView>(R.id.jieyuan_svga_img)
        svga.loops = 1
        svga.callback = JieyuanSvgaCallback(this, info)
        SVGAParser(mContext).decodeFromAssets("jieyuan.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svga.setVideoItem(videoItem)
                svga.startAnimation()
            }

            override fun onError() {
            }
        })
    }

    /** The newest headline of any room: tapping this room's own lets me send one, another room's asks before going there. */
    private fun showToutiao(bean: JPushBean) {
        val toutiao = bean.details.msgInfoVo
        val toutiaoText = mView.findViewById<TextView>(R.id.toutiao_text)
        toutiaoText.visibility = View.VISIBLE
        toutiaoText.text = "头条 ${bean.details.sendUserInfo.nickname}：${toutiao.frontPageContent}"
        toutiaoText.setOnClickListener(if (toutiao.frontPageChatRoomId == objectId) ToutiaoInputClickListener(this, bean) else ExitRoomClickListener(this, bean))
    }

    /** The member card of a seat's user, with what the viewer's role allows. */
    private fun openUserInfo(userId: Int) {
        if (userId <= 0 || AppUtil.isFastClick()) return
        ChatRoomUserInfoDialogFragment.newInstance(isOwner, isAdmin, isEmcee, userId, objectId, ownerId, chatRoomInfo)
            .show(mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
    }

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
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.bimaiKaimai(objectId, userId, isBlanking), mContext, this, HttpObserver(mContext))
    }

    /**
     * A push on the room's socket, while this is the room open: entering, leaving, a gift (the
     * seats' 火爆值) and the game's changes reload the room (a member's change, an open member card
     * too), a win shows its banner, a seat request goes to the host, a bond plays, a notice
     * replaces the shown one, a prop plays on its seat; each message goes to the chat or the
     * broadcast list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (ChatRoomInstance.chatRoomId != objectId) return
        val bean = AppUtil.getWebSocketBean(event.message)?.data ?: return
        if (bean.pushTypeAll == 0 && bean.pushType in dialogPushTypes) return
        when (bean.pushType) {
            PUSH_TYPE_XINGQIU -> return memberChanged(bean.pushType)
            PUSH_TYPE_SHANGMAI_SHENQING -> return openShangmaiShenqing(bean)
            ChatRoomFragment.PUSH_TYPE_TOUTIAO -> return showToutiao(bean)
        }
        if (bean.details == null && bean.pushType != 15 && bean.pushType != -1) return
        when (bean.pushType) {
            1, 2, 16 -> requestData(bean.pushType)
            15 -> {
                chatRoomInfo?.chatRoomDetails?.noticeText = bean.content
                showNotice(bean.content)
                // A load that began before the change must not bring back the old notice: one more follows it.
                requestData(bean.pushType)
            }
            PUSH_TYPE_JIEYUAN -> {
                requestData(bean.pushType)
                loadJieyuanAnim(bean.details)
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
