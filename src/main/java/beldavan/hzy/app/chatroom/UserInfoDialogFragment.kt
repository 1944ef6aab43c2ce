/*
 * Shows one chat-room member's profile card inside a parent ChatRoomUserInfoDialogFragment and,
 * for viewers with a room role, offers moderation actions on that member. Arguments from
 * newInstance are read in onCreate; once the root layout is visible, initData loads the member
 * through userInfoByChatRoom, and initViewData binds the result and wires each button to the
 * freshly loaded PersonInfoBean. Every moderation action first shows an AppTipDialogFragment whose
 * dismiss listener sends the request only on confirm, then, on success and while still attached,
 * posts a sticky event and closes the parent dialog. Other buttons hand data to other screens
 * through EventBus posts or delegate to separate click-listener classes.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAImageView
import beldavan.hzy.app.R
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.custom.ChongzhiTipDialogFragment
import beldavan.hzy.app.mine.JubaoActivity
import beldavan.hzy.app.util.ModuleUtil
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getAllowZhuanzeng
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views stay hidden until the first successful load. Each later load replaces chatRoomUserInfo and
 * the copied flags wholesale and rebinds every click listener, so listeners always act on the most
 * recent data.
 */
class UserInfoDialogFragment : BaseFragment() {

    companion object {
        /**
         * Parameters are positional and their order (isOwner, isAdmin, isEmcee, objectId,
         * chatRoomId, ownerId) differs from the order they are stored in. The bundle keys must
         * match the ones onCreate reads back.
         */
        fun newInstance(isOwner: Int,
                isAdmin: Int,
                isEmcee: Int,
                objectId: Int ,
                chatRoomId: Int,
                ownerId: Int): UserInfoDialogFragment {
            val fragmentUserInfo = UserInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("objectId", objectId)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("chatRoomId", chatRoomId)
            fragmentUserInfo.arguments = bundle
            return fragmentUserInfo
        }
    }

    /**
     * Hands root_layout to the base class as the view it uses for empty and loading states, such
     * as the one shown by showEmptyLoading.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }


    private var ownerId: Int = 0
    /**
     * Id of the member whose card is shown. Every request sends it, and initViewData compares it
     * with getUserId to detect a viewer looking at their own card.
     */
    var objectId: Int = 0
    var chatRoomId: Int = 0
    /**
     * The three role flags are only ever compared with 0, so any nonzero value counts as having
     * the role.
     */
    var isOwner: Int = 0
    var isAdmin: Int = 0
    var isEmcee: Int = 0

    /**
     * Filled only by the sticky ChatRoomInfoEvent subscriber.
     */
    var chatRoomInfo: DataInfoBean? = null
    /**
     * Holds the top-up tip dialog while it exists. Its own onDestroy callback clears it, which
     * lets openChongzhiJinbiDialog tell whether one is already open.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null


    override fun getLayoutId() = R.layout.chatroom_fragment_user_info_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are filled before super.onCreate, so anything the base class runs from
        // onCreate already sees them. A missing key, or absent arguments, leaves the value at 0.
        arguments?.let {
            chatRoomId = it.getInt("chatRoomId")
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isOwner = it.getInt("isOwner")
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * isShield, isFriend and isCare are copied from each loaded PersonInfoBean in initViewData.
     */
    var isShield: Int = 0
    private var isFriend: Int = 0
    var isCare: Int = 0
    /**
     * Keeps the last bound info. initViewData reads its lastSvgaUrl before replacing it, so the
     * avatar-frame animation state carries over between loads.
     */
    var chatRoomUserInfo: PersonInfoBean? = null

    /**
     * The root layout is set up only if the fragment is already visible; otherwise that step waits
     * for setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }
    /**
     * Does nothing until the view exists. After that, the first time the fragment becomes visible
     * it sets up the root layout, and isInitRoot keeps it from running twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }
    /**
     * The content, header tip and more button start invisible rather than gone, so the card keeps
     * its size while the first request runs; requestData reveals the first two.
     */
    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.INVISIBLE
        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.more_img).visibility = View.INVISIBLE
        // swallow clicks on the card so they don't reach the dialog behind it
        mView.findViewById<FrameLayout>(R.id.root_layout_parent).setOnClickListener { }
        // The more button's click is handled by a separate MoreInfoClickListener that receives
        // this fragment.
        mView.findViewById<ImageView>(R.id.more_img).setOnClickListener(MoreInfoClickListener(this))
    }

    /**
     * The avatar-frame SVGA is stopped with its frames cleared before closing, so no animation
     * keeps running after dismissal.
     */
    private val moreImgClickListener = View.OnClickListener {
        mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
        mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).clear()
        dismiss()
    }

    /**
     * Closing this card means closing the parent dialog. If the parent is any other type, nothing
     * happens.
     */
    fun dismiss() {
        val parentFragment = this@UserInfoDialogFragment.parentFragment
        if (parentFragment is ChatRoomUserInfoDialogFragment) {
            parentFragment.dismiss()
        }

    }

    /**
     * Only shows a confirmation dialog. The request is sent from jiaruheimingdanDismissListener,
     * and only when the user confirms.
     */
    fun requestJiaruheimingdan() {
        val dialog = AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单", R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = jiaruheimingdanDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Only onConfirmClick acts. Closing the confirmation any other way sends nothing.
     */
    private val jiaruheimingdanDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {

            }

            override fun onConfirmClick() {
                // blacklist takes the room id first and the member id second, the reverse of the
                // moderation endpoints further down.
                BaseRequestUtil.requestApiMessage(
                    BaseRequestUtil.chatRoomHttpApi.blacklist(
                        chatRoomId,
                        objectId
                    ),
                    mContext,
                    this@UserInfoDialogFragment,
                    object : HttpObserver<Any>(mContext) {
                        override fun next(t: BaseResponse<Any>) {
                            // The response can arrive after the fragment has been detached;
                            // returning here keeps it from touching views or the parent fragment.
                            if(activity==null || !isAdded) {
                                return
                            }
                            // Posts a sticky ChatRoomAteUserEvent, not the ChatRoomRefreshEvent
                            // that the moderation actions post, then closes the parent dialog.
                            EventBusUtil.postSticky(ChatRoomAteUserEvent())
                            val parentFragment = this@UserInfoDialogFragment.parentFragment
                            if (parentFragment is ChatRoomUserInfoDialogFragment) {
                                parentFragment.dismiss()
                            }
                        }
                    })
            }
        }

    /**
     * Mirror of requestJiaruheimingdan: it shows a confirmation, and
     * jiechuheimingdanDismissListener sends the request on confirm.
     */
    fun requestJiechuheimingdan() {
        val dialog = AppTipDialogFragment.newInstance("确定解除黑名单吗？", "黑名单", R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = jiechuheimingdanDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private val jiechuheimingdanDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onDestroy() {

        }

        override fun onConfirmClick() {
            // Calls shanchuHeimingdan with the same (chatRoomId, objectId) order as blacklist. On
            // success it follows the same path: attachment guard, sticky ChatRoomAteUserEvent,
            // then parent dismissal.
            BaseRequestUtil.requestApiMessage(
                BaseRequestUtil.chatRoomHttpApi.shanchuHeimingdan(
                    chatRoomId,
                    objectId
                ),
                mContext,
                this@UserInfoDialogFragment,
                object : HttpObserver<Any>(mContext) {
                    override fun next(t: BaseResponse<Any>) {
                        if(activity==null || !isAdded) {
                            return
                        }
                        EventBusUtil.postSticky(ChatRoomAteUserEvent())
                        val parentFragment = this@UserInfoDialogFragment.parentFragment
                        if (parentFragment is ChatRoomUserInfoDialogFragment) {
                            parentFragment.dismiss()
                        }
                    }
                })
        }
    }

    /**
     * First load: shows the loading state over root_layout before requesting, and requestData's
     * callbacks replace it.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * The base class's retry hook repeats the initial load, loading state included.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Set to false on the first resume that happens after the root layout is initialized.
     */
    private var isFirstResume = true
    /**
     * Returns early while the root is not initialized. On the first resume after that it only
     * clears isFirstResume; later resumes do nothing more here.
     */
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()) {
            return
        }
        if(isFirstResume) {
            isFirstResume = false
            return
        }
    }


    /**
     * Carries room data to this fragment. Its subscriber is sticky, so an instance posted before
     * this fragment subscribes is still delivered.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }
    class RefreshChatRoomUserInfoEvent {

    }

    /**
     * Reloads the member without showing the loading state. Events that arrive before the root
     * layout exists are dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshChatRoomUserInfoEvent) {
        if(!isInitRoot()) {
            return
        }
        requestData()
    }
    /**
     * Sticky delivery means the latest ChatRoomInfoEvent reaches this fragment even if it was
     * posted before this fragment subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    /**
     * Sticky events are cleared through EventBusUtil on every start, so a sticky event that has
     * already been delivered is not delivered again to later subscribers.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * Fetches the member's profile as seen in this room. Success reveals the content and binds it;
     * failure is handed to errorInfoCommon.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoByChatRoom(chatRoomId,objectId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                if(activity==null || !isAdded) {
                    return
                }
                // Content and header become visible on any successful response, even when data is
                // null and nothing gets bound.
                mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.VISIBLE
                mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.VISIBLE
                // The more button stays invisible after loading as well.
                mView.findViewById<ImageView>(R.id.more_img).visibility = View.INVISIBLE
                // Lets the shared helper clear this fragment's loading or empty state; null is
                // passed as its third argument.
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoDialogFragment, null)
                // A null payload leaves every field and listener from the previous load in place.
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoDialogFragment, errorInfo, null)
            }
        })
    }

    /**
     * Binds one loaded profile. Field order matters: lastSvgaUrl is carried over before
     * chatRoomUserInfo is replaced, and the management panel's visibility must be final before the
     * parent's height is set.
     */
    private fun initViewData(info: PersonInfoBean) {
        // Copies the previous load's frame URL into the new info before chatRoomUserInfo is
        // overwritten; after that assignment the old value could not be read.
        info.lastSvgaUrl = chatRoomUserInfo?.lastSvgaUrl ?: ""
        chatRoomUserInfo = info
        val view = mView
        isShield = info.isShield
        isFriend = info.subjoinParameter.isFriend
        isCare = info.subjoinParameter.isCare

        val userIcon = mView.findViewById<CircleImageView>(R.id.header_icon_img)
        setCircleImageUrl(userIcon, info.headIcon)
        val avatarFrameInfo = info.avatarFrameInfo
        // The frame is shown only when avatarFrameInfo exists and its gifUrl is neither null nor
        // empty; otherwise the SVGA view is stopped, cleared and hidden.
        if (avatarFrameInfo != null && !avatarFrameInfo.gifUrl.isNullOrEmpty()) {
            val headTxSvga = view.findViewById<SVGAImageView>(R.id.header_icon_img_txk)
            headTxSvga.visibility = View.VISIBLE
            val  avatarFrameInfoUrl =avatarFrameInfo.gifUrl
            // Reloads only when the URL changed or the animation stopped. Example: the previous
            // load had "a.svga" and it is still animating; a refresh returning "a.svga" skips the
            // load, while "b.svga", or "a.svga" after the animation stopped, loads again.
            if(info.lastSvgaUrl != avatarFrameInfoUrl || !headTxSvga.isAnimating) {
                ModuleUtil.loadGiftAnimation(mContext, avatarFrameInfoUrl, "", headTxSvga)
            }

            // Records the URL now on screen, so the next load can compare against it.
            info.lastSvgaUrl = avatarFrameInfoUrl ?: ""
        } else {
            // Resetting to empty means any frame URL in a later load differs from it and is
            // loaded.
            info.lastSvgaUrl = ""
            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk).clear()
            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE
        }

        val nameText = view.findViewById<TextViewApp>(R.id.name_text)
        nameText.text = info.nickname
        // With a colour record, setNichengYanse applies its colorValue and receives gray_3;
        // without one the name falls back to gray_3 directly.
        if(info.useInColorNickName!=null) {
            AppUtil.setNichengYanse(mContext,info.useInColorNickName.colorValue,nameText,R.color.gray_3)
        }else {
            view.findViewById<TextViewApp>(R.id.name_text).setTextColor(mView.resources.getColor(R.color.gray_3))
        }
        // The guild row is shown and made clickable only when guildInfo exists; otherwise it is
        // removed from the layout with GONE.
        if (info.guildInfo!=null) {

            view.findViewById<LinearLayout>(R.id.gonghui_tip_layout).visibility = View.VISIBLE
            val nameGonghuiText = view.findViewById<TextViewApp>(R.id.gonghui_name_text)
            nameGonghuiText.text = "公会："+info.guildInfo.guildName
            view.findViewById<LinearLayout>(R.id.gonghui_tip_layout).run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        // Opens ViewPagerActivity with the fixed value 27 and the guild's id;
                        // AppUtil.isFastClick filters repeated taps.
                        ViewPagerActivity.newInstance(mContext, 27, info.guildInfo.guildId)
                    }
                })
            }

        } else {
            view.findViewById<LinearLayout>(R.id.gonghui_tip_layout).visibility = View.GONE
        }

        // The visible ID is recodeCode, not objectId.
        view.findViewById<TextViewApp>(R.id.id_text).text = "ID："+info.recodeCode
        // Any nonzero isGoodNumber shows the marker.
        view.findViewById<ImageView>(R.id.lianghao_tip_img).visibility = if (info.isGoodNumber != 0) View.VISIBLE else View.GONE

        view.findViewById<TextViewApp>(R.id.sex_age_text).run {
            text = info.age.toString()
            // Only sex == 1 sets the selected state; any other value, including 0, leaves it
            // unselected.
            isSelected = info.sex == 1
        }

        //贵族信息
        view.findViewById<LinearLayout>(R.id.juewei_tip_layout).visibility = if (info.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The image is set even when its layout is hidden because currentIcoUrl is empty.
        view.findViewById<ImageView>(R.id.juewei_tip_img).run {
            //贵族身份图标
            setImageURL(this, info.currentIcoUrl)
        }
        // Each icon below is hidden when its URL is null or empty, and setImageURL is still called
        // with that value.
        view.findViewById<ImageView>(R.id.shenfen_guanfang_tip_img_info).run {
            //官方身份图标
            visibility = if (info.officialIcon.isNullOrEmpty()) View.GONE else View.VISIBLE

            setImageURL(this, info.officialIcon)
        }
        view.findViewById<ImageView>(R.id.shenfen_geshou_tip_img_info).run {
            //歌手身份图标
            visibility = if (info.singerIcon.isNullOrEmpty()) View.GONE else View.VISIBLE
            setImageURL(this, info.singerIcon)
        }
        // Same rule as the first badge: the layout is hidden when charmIcoUrl is null or empty,
        // and the image is still set.
        view.findViewById<LinearLayout>(R.id.juewei_tip_layout_meili).visibility = if (info.charmIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<ImageView>(R.id.juewei_tip_img_meili).run {
            //魅力身份图标
            setImageURL(this, info.charmIcoUrl)
        }

        // The management panel is hidden on the viewer's own card, and for viewers with all three
        // role flags at 0. Otherwise it is shown unless subjoinParameter.isHouse() is true. A
        // later check can still hide it.
        if (getUserId(mContext) == objectId) {
            //本人
            view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
        } else if (isOwner == 0 && isAdmin == 0 && isEmcee == 0) {
            view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
        } else {
            // Even when hidden by isHouse, the labels and listeners below are still bound.
            if(info.subjoinParameter.isHouse()) {
                view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
            }else {
                view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.VISIBLE
            }
            // The labels and click branches all read this snapshot, so a click acts on the state
            // from the last load. Example: with isWheatServing 1 the label asks to take the member
            // off the mic and the click calls requestXiamai.
            val roomInfo = info.subjoinParameter.chatRoomUserCurrentRecordsInfo

            val shangmaiXiamaiText = if(roomInfo.isWheatServing!=0)"抱下麦" else "抱上麦"
            view.findViewById<TextViewApp>(R.id.shangmai_xiamai_text).text = shangmaiXiamaiText

            val bimaiKaimaiText = if(roomInfo.isBlanking!=0)"开麦" else "闭麦"
            view.findViewById<TextViewApp>(R.id.bimai_kaimai_text).text = bimaiKaimaiText

            val jinyanText = if(roomInfo.isBannedToPost!=0)"解禁" else "禁言"
            view.findViewById<TextViewApp>(R.id.jinyan_text).text = jinyanText

            // Any of the three role flags is enough to reach the kick action; the server decides
            // whether it succeeds.
            view.findViewById<LinearLayout>(R.id.tichu_fangjian_layout).run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        requestTichuFangjian(info)
                    }
                })
            }

            view.findViewById<LinearLayout>(R.id.shangmai_xiamai_layout).run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        // Same test as the label above, so the action always matches the text
                        // shown.
                        if(roomInfo.isWheatServing!=0) {
                            requestXiamai(info)
                        }else {
                            requestYaoqingShangmai(info)
                        }
                    }
                })
            }

            view.findViewById<LinearLayout>(R.id.bimai_kaimai_layout).run {
                // The mic on/off row is shown only while the member is on the mic (isWheatServing
                // nonzero).
                visibility = if(roomInfo.isWheatServing!=0) View.VISIBLE else View.GONE
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        // Both branches open the same confirmation and call the same endpoint;
                        // only the wording changes with isBlanking.
                        if(roomInfo.isBlanking!=0) {
                            requestBimaikaimai("确定把“" + info.nickname +"”开麦吗？", "开麦", info)
                        }else {
                            requestBimaikaimai("确定把“" + info.nickname +"”闭麦吗？", "闭麦", info)
                        }
                    }
                })
            }
            // The label and branch both follow isBannedToPost: nonzero leads to
            // requestJiechujinyan, 0 to requestJinyan.
            view.findViewById<LinearLayout>(R.id.jinyan_layout).run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        if(roomInfo.isBannedToPost!=0) {
                            requestJiechujinyan(info)
                        }else {
                            requestJinyan(info)
                        }
                    }
                })
            }
        }

        // A member with isJoin == 0 never gets the panel, whatever the role checks above decided.
        if (view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE && info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isJoin == 0) {
            view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
        }

        // Captured once per bind. The click listeners below use this reference instead of looking
        // up the parent when clicked.
        val parentFragment = this@UserInfoDialogFragment.parentFragment
        if (parentFragment is ChatRoomUserInfoDialogFragment) {
            if(view.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE) {
                // The parent is resized to 420dp with the panel or 372dp without it, so this must
                // run after every visibility change above.
                parentFragment.setDialogHeightCustom(AppUtil.dp2px(420F))
            }else {
                parentFragment.setDialogHeightCustom(AppUtil.dp2px(372F))
            }
        }


        //送礼物
        view.findViewById<TextViewApp>(R.id.songliwu_layout).run {
            // Gift sending is delegated to SendGiftClickListener, which gets this fragment and the
            // loaded info.
            setOnClickListener(SendGiftClickListener(this@UserInfoDialogFragment, info))
        }

        view.findViewById<TextViewApp>(R.id.zhuanzeng_tip_text).run {
            // Hidden when getAllowZhuanzeng returns 0 or when viewers look at their own card.
            visibility = if(getAllowZhuanzeng(mContext)==0||getUserId(mContext) == objectId) View.GONE else View.VISIBLE
        }
        //转赠VIP
        view.findViewById<TextViewApp>(R.id.zhuanzeng_tip_text).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                    // Closes the parent first, then posts a new PersonInfoBean that copies only
                    // selected fields of info; fields not copied keep the new bean's defaults.
                    EventBusUtil.post(OpenZhuanzengVipDialogFragment.OpenZhuanzengVipEvent().apply {
                        val userInfo = PersonInfoBean()
                        userInfo.objectId = info.objectId
                        userInfo.sex = info.sex
                        userInfo.nickname = info.nickname
                        userInfo.headIcon = info.headIcon
                        userInfo.recodeCode = info.recodeCode
                        userInfo.age = info.age
                        userInfo.level = info.level
                        userInfo.lastSvgaUrl = info.lastSvgaUrl
                        userInfo.isEmcee = info.isEmcee
                        userInfo.isAuditor = info.isAuditor
                        userInfo.isWheatServing = info.isWheatServing
                        userInfo.isWheat = info.isWheat
                        userInfo.sex = info.sex
                        userInfo.useInColorNickName = info.useInColorNickName
                        userInfo.charmIcoUrl = info.charmIcoUrl
                        userInfo.currentIcoUrl = info.currentIcoUrl
                        // Without a frame, the copy keeps its own default avatarFrameInfo instead
                        // of receiving null.
                        if(info.avatarFrameInfo != null) {
                            userInfo.avatarFrameInfo=(info.avatarFrameInfo)
                        }
                        this.userInfo = userInfo
                    })
                }
            })
        }

        //主页
        view.findViewById<TextViewApp>(R.id.zhuye_text).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                    // Opens SquareHomeFragment with the member's objectId and recodeCode after the
                    // card closes.
                    SquareHomeFragment.newInstance(mContext, info.objectId, info.recodeCode).show()
                }
            })
        }

        //举报
        view.findViewById<TextViewApp>(R.id.jubao_text).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                    // Posts the loaded info object itself, not a copy, after closing the parent.
                    EventBusUtil.post(JubaoActivity.JubaoUserInfoEvent().apply {
                        this.userInfo = info
                    })
                }
            })
        }
        //私信
        view.findViewById<TextViewApp>(R.id.fasixin_layout).run {
            // requireParentFragment is evaluated while binding, not on click, so initViewData
            // throws IllegalStateException if this fragment has no parent fragment.
            setOnClickListener(StartChatClickListener(requireParentFragment(), this@UserInfoDialogFragment, info))
        }
        //@他
        view.findViewById<TextViewApp>(R.id.ate_layout).run {
            // Gets the same parent fragment, this fragment and info as the private-message
            // listener above.
            setOnClickListener(AteUserClickListener(requireParentFragment(), this@UserInfoDialogFragment, info))
        }


    }


    /**
     * LoadGiftAnimEvent carries one gift entry, and AteUserInfoEvent below carries a user.
     */
    class LoadGiftAnimEvent {
        var giftInfo: GiftListInfoBean.GiftListBean? = null
    }
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    /**
     * Opens the top-up tip unless one is already showing. Confirming opens ViewPagerListActivity
     * with the fixed value 17 and a title.
     */
    fun openChongzhiJinbiDialog() {
        // Returns only when the held dialog exists and is showing. A held fragment whose dialog is
        // null or hidden is replaced by a new one.
        if(mFragmentChongzhiTip!=null && mFragmentChongzhiTip!!.dialog!=null && mFragmentChongzhiTip!!.dialog!!.isShowing) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog","openChongzhiJinbiDialog")
        val chongzhiJinbiDialogFragment = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip = chongzhiJinbiDialogFragment
        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                // Clearing the reference when the tip is destroyed lets the next call open a fresh
                // one.
                mFragmentChongzhiTip = null
            }

            override fun onConfirmClick() {
                ViewPagerListActivity.newInstance(mContext,17,"我的钻石")
            }
        }
        mFragmentChongzhiTip?.run {
            show(this@UserInfoDialogFragment.mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
        }
    }
    /**
     * Shows a confirmation built from the caller's text; the request itself comes from
     * bimaikaimaiDismissListener.
     */
    private fun requestBimaikaimai(contentStr: String, titleStr: String, info: PersonInfoBean) {
        val dialog = AppTipDialogFragment.newInstance(contentStr, titleStr, R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = bimaikaimaiDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private var bimaikaimaiDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onDestroy() {

        }

        override fun onConfirmClick() {
            // setMicrophone gets only the member and room ids, the same call for both directions.
            // On success it posts a sticky ChatRoomRefreshEvent and closes the parent.
            BaseRequestUtil.requestApiMessage(BaseRequestUtil.chatRoomHttpApi.setMicrophone(objectId, chatRoomId), mContext, this@UserInfoDialogFragment, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if(activity==null || !isAdded) {
                        return
                    }
                    EventBusUtil.postSticky(ChatRoomRefreshEvent())
                    val parentFragment = this@UserInfoDialogFragment.parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })
        }
    }

    /**
     * The confirmation names the member; the request is sent only on confirm.
     */
    private fun requestYaoqingShangmai(info: PersonInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定抱“" + info.nickname +"”上麦吗？", "抱上麦", R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = yaoqingShangmaiDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
    private var yaoqingShangmaiDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onDestroy() {

        }

        override fun onConfirmClick() {
            // Differs from the request in xiamaiDismissListener only in its second argument, 1
            // here and 0 there. Only success is handled in this observer.
            BaseRequestUtil.requestApiMessage(BaseRequestUtil.chatRoomHttpApi.microphoneControl(objectId, 1, chatRoomId, "0"), mContext, this@UserInfoDialogFragment, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if(activity==null || !isAdded) {
                        return
                    }
                    EventBusUtil.postSticky(ChatRoomRefreshEvent())
                    val parentFragment = this@UserInfoDialogFragment.parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })
        }
    }
    /**
     * Shows the confirmation for the opposite of requestYaoqingShangmai; the request is sent from
     * xiamaiDismissListener.
     */
    private fun requestXiamai(info: PersonInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定抱“" + info.nickname +"”下麦吗？", "抱下麦", R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = xiamaiDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private var xiamaiDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onDestroy() {

        }

        override fun onConfirmClick() {
            // Sends microphoneControl with 0 as its second argument, then posts a sticky
            // ChatRoomRefreshEvent and closes the parent if still attached.
            BaseRequestUtil.requestApiMessage(BaseRequestUtil.chatRoomHttpApi.microphoneControl(objectId, 0, chatRoomId, "0"), mContext, this@UserInfoDialogFragment, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if(activity==null || !isAdded) {
                        return
                    }
                    EventBusUtil.postSticky(ChatRoomRefreshEvent())
                    val parentFragment = this@UserInfoDialogFragment.parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })
        }
    }
    /**
     * Chosen when isBannedToPost is 0; only the confirmation text differs from
     * requestJiechujinyan.
     */
    private fun requestJinyan(info: PersonInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定把“" + info.nickname +"”禁言吗？", "禁言", R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = jinyanDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
    private var jinyanDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onDestroy() {

        }

        override fun onConfirmClick() {
            // setBannedToPost carries no on/off flag, only member and room ids.
            BaseRequestUtil.requestApiMessage(BaseRequestUtil.chatRoomHttpApi.setBannedToPost(objectId, chatRoomId), mContext, this@UserInfoDialogFragment, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if(activity==null || !isAdded) {
                        return
                    }
                    EventBusUtil.postSticky(ChatRoomRefreshEvent())
                    val parentFragment = this@UserInfoDialogFragment.parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })
        }
    }
    /**
     * Chosen when isBannedToPost is nonzero; it shows its own wording and title.
     */
    private fun requestJiechujinyan(info: PersonInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定把“" + info.nickname +"”解除禁言吗？", "解禁", R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = jiechujinyanDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
    private var jiechujinyanDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onDestroy() {

        }

        override fun onConfirmClick() {
            // Sends exactly the same setBannedToPost request as jinyanDismissListener and follows
            // the same success path.
            BaseRequestUtil.requestApiMessage(BaseRequestUtil.chatRoomHttpApi.setBannedToPost(objectId, chatRoomId), mContext, this@UserInfoDialogFragment, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if(activity==null || !isAdded) {
                        return
                    }
                    EventBusUtil.postSticky(ChatRoomRefreshEvent())
                    val parentFragment = this@UserInfoDialogFragment.parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })
        }
    }

    /**
     * Confirmation text names the member; the request is sent only on confirm.
     */
    private fun requestAddGuanliyuan(info: PersonInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定把“" + info.nickname +"”设置为管理员吗？", "权限设置", R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = addGuanliyuanDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private var addGuanliyuanDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onDestroy() {

        }

        override fun onConfirmClick() {
            // setAdministrator takes member then room id. On success it posts a sticky
            // ChatRoomRefreshEvent and closes the parent.
            BaseRequestUtil.requestApiMessage(BaseRequestUtil.chatRoomHttpApi.setAdministrator(objectId, chatRoomId), mContext, this@UserInfoDialogFragment, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if(activity==null || !isAdded) {
                        return
                    }
                    EventBusUtil.postSticky(ChatRoomRefreshEvent())
                    val parentFragment = this@UserInfoDialogFragment.parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })
        }
    }
    /**
     * Same title as requestAddGuanliyuan; only the message text differs.
     */
    private fun requestRemoveGuanliyuan(info: PersonInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定把“" + info.nickname +"”移除管理员吗？", "权限设置", R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = removeGuanliyuanDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
    private var removeGuanliyuanDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onDestroy() {

        }

        override fun onConfirmClick() {
            // Identical request to addGuanliyuanDismissListener's: setAdministrator with the same
            // two ids.
            BaseRequestUtil.requestApiMessage(BaseRequestUtil.chatRoomHttpApi.setAdministrator(objectId, chatRoomId), mContext, this@UserInfoDialogFragment, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if(activity==null || !isAdded) {
                        return
                    }
                    EventBusUtil.postSticky(ChatRoomRefreshEvent())
                    val parentFragment = this@UserInfoDialogFragment.parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })
        }
    }

    /**
     * Reached from the kick row of the management panel; confirming sends the request.
     */
    private fun requestTichuFangjian(info: PersonInfoBean) {
        val dialog = AppTipDialogFragment.newInstance("确定把“" + info.nickname +"”踢出房间吗？", "踢出房间", R.color.gray_3, true, true,"确定", "取消")
        dialog.mOnDismissListener = tichuFangjianDismissListener
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private var tichuFangjianDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onDestroy() {

        }

        override fun onConfirmClick() {
            // kickRoom takes member then room id. Once the kick succeeds and the fragment is still
            // attached, it posts a sticky ChatRoomRefreshEvent and closes the parent.
            BaseRequestUtil.requestApiMessage(BaseRequestUtil.chatRoomHttpApi.kickRoom(objectId, chatRoomId), mContext, this@UserInfoDialogFragment, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    if(activity==null || !isAdded) {
                        return
                    }
                    EventBusUtil.postSticky(ChatRoomRefreshEvent())
                    val parentFragment = this@UserInfoDialogFragment.parentFragment
                    if (parentFragment is ChatRoomUserInfoDialogFragment) {
                        parentFragment.dismiss()
                    }
                }
            })
        }
    }

}
