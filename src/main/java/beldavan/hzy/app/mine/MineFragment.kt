/*
 * Shows the signed-in user's own profile page: it loads the profile and several side requests from
 * the server, fills the header, counters and badges from the reply, and wires each menu entry to
 * another screen. requestData is the single refresh path; initData, pull-to-refresh, becoming
 * visible in a pager, later resumes and three EventBus events all lead to it. Each profile load
 * takes a sequence number from userInfoNum, so only the newest reply updates the page. The last
 * loaded PersonInfoBean is kept in userInfo so the avatar-frame animation can be compared across
 * loads instead of restarting each time.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import beldavan.hzy.app.MainActivity
import beldavan.hzy.app.R
import beldavan.hzy.app.chatcall.ChatCallMeiyanActivity
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.login.LoginUtil
import beldavan.hzy.app.util.ModuleUtil

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.getHttpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiAny
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.util.setYaoqingmaMine
import hzy.app.networklibrary.util.setGonghuiIdMine
import hzy.app.networklibrary.util.setGonghuiUserId
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mView and mContext come from BaseFragment; every findViewById here assumes the page from
 * getLayoutId is inflated, and the !! calls throw if an id is missing from it.
 */
class MineFragment : BaseFragment() {
    /**
     * Filled from the "entryType" argument in onCreate; stays 0 when the fragment was created
     * without arguments.
     */
    private var entryType = 0
    private var isHasRoom = false
    /**
     * Previous profile, null until the first successful load; initViewData reads its lastSvgaUrl
     * before replacing it.
     */
    private var userInfo: PersonInfoBean? = null

    companion object {
        /**
         * Passes entryType through the arguments Bundle rather than a constructor parameter, so
         * the value survives the system recreating the fragment; onCreate reads it back under the
         * same key.
         */
        fun newInstance(entryType: Int = 0): MineFragment {
            return MineFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
        }
    }

    /**
     * Hands the inflated page's root_layout LinearLayout to BaseFragment through this override.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt yields 0 when the key is absent, which matches newInstance's default.
        arguments?.let { entryType = it.getInt("entryType") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call's return value is ignored; the view returned is mView after initRootLayout
        // has run on it.
        super.onCreateView(inflater,container,savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * True until the first onResume; it lets onResume skip that first call, while every later
     * resume reloads.
     */
    private var isFirstResume =  true

    /**
     * When the page becomes visible, a root that is not set up yet is set up now, otherwise the
     * profile is refreshed. Nothing happens before the view exists or when the page is being
     * hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            return
        }
        if (isUserVisible()){
            if (!isInitRoot()){
                initRootLayout()
            }else{
                requestData()
            }
        }
    }

    /**
     * After a payment, reloads with isRequestOther false, so the rank info and invite config are
     * not asked again. The isInitRoot guard, shared by all three handlers, drops events that
     * arrive before the page is set up; all of them run on the main thread because they end up
     * touching views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        if (!isInitRoot()){
            return
        }
        requestData(false)
    }

    /**
     * A publish triggers a full reload, side requests included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishSuccessEvent) {
        if (!isInitRoot()){
            return
        }
        requestData()
    }
    /**
     * A profile update also triggers a full reload, so edits made on other screens show up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()){
            return
        }
        requestData()
    }

    override fun initView(mView: View) {
        // Sets a top margin equal to the status bar height on the spacer view, pushing the content
        // below the status bar.
        mView.findViewById<View>(R.id.view_temp_mine)!!.viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl),mView.findViewById(R.id.nest_scroll_view), true,false)
        // Pull-to-refresh reruns requestData with every side request.
        mView.findViewById<SmartRefreshLayout>(R.id.srl)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        mView.findViewById<LinearLayout?>(R.id.fensi_tip_layout)!!.setOnClickListener {
            // Every click handler in this method and in initViewData returns early when
            // AppUtil.isFastClick() is true, before opening anything.
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // ViewPagerActivity and ViewPagerListActivity choose their page from the integer key
            // passed here; the keys are defined by those activities.
            ViewPagerActivity.newInstance(mContext,16)
        }
        mView.findViewById<LinearLayout?>(R.id.guanzhu_tip_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // Same page key 16 as the entry above, but with extra arguments ending in 1, so the
            // target activity receives a different set of values.
            ViewPagerActivity.newInstance(mContext,16,0,0,"",1)
        }
        mView.findViewById<LinearLayout?>(R.id.haoyou_tip_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,17)
        }
        mView.findViewById<LinearLayout?>(R.id.shuikanguowo_tip_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,18)
        }
        mView.findViewById<TextViewApp?>(R.id.shouhu)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,15)
        }
        mView.findViewById<LinearLayout?>(R.id.jifen)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,20)
        }
        mView.findViewById<TextViewApp?>(R.id.juewei)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // Passes the current user's id twice, read from getUserId at click time rather than
            // from userInfo.
            ViewPagerActivity.newInstance(mContext, 10,
                getUserId(mContext), getUserId(mContext)
            )
        }
        mView.findViewById<LinearLayout?>(R.id.qianbao)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,17,"我的钻石")
        }
        mView.findViewById<TextViewApp?>(R.id.gexingzhuanban)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,29,"道具商城",1)
        }
        mView.findViewById<TextViewApp?>(R.id.wodebeibao_text)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,13,"我的背包",0)
        }
        mView.findViewById<TextViewApp?>(R.id.lianghaoshangcheng)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,25)
        }
        mView.findViewById<LinearLayout?>(R.id.renwujiangli_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,19,"任务奖励")
        }
        mView.findViewById<TextViewApp?>(R.id.yaoqingma_text)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // The dialog hands the entered text to onConfirmClick, which sends it straight to
            // requestBindYaoqingma; the dialog class name serves as the fragment manager tag.
            val dialogFragment = InputYaoqingmaDialogFragment.newInstance(
                "填写邀请码","输入邀请码",""
            )
            dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick(content: String) {
                    requestBindYaoqingma(content)
                }
            })
            dialogFragment.show(
                mContext.supportFragmentManager, InputYaoqingmaDialogFragment::class.java.name)
        }
        mView.findViewById<LinearLayout?>(R.id.yaoqinghaoyou_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,11)
        }
        mView.findViewById<LinearLayout?>(R.id.renzhengzhongxin_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            RenzhengInfoActivity.newInstance(mContext)
        }
        mView.findViewById<TextViewApp?>(R.id.meiyanshezhi)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ChatCallMeiyanActivity.newInstance(mContext)
        }
        mView.findViewById<TextViewApp?>(R.id.wodefangjian_text)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,37)
        }
        mView.findViewById<TextViewApp?>(R.id.wodegonghui_text)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext,26)
        }
        mView.findViewById<TextViewApp?>(R.id.bangzhu_fankui)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,24,"帮助与反馈")
        }
        mView.findViewById<TextViewApp?>(R.id.setting_text)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            SettingActivity.newInstance(mContext)
        }
    }

    /**
     * Shows a loading dialog, wraps the code in a GuanzhuInfo body as recodeCode and sends it. On
     * success the common handler runs without a refresh layout and the server message is toasted;
     * on failure errorInfoCommon gets the error text. The profile is not reloaded here.
     */
    fun requestBindYaoqingma(recodeCode: String) {
        mContext.showDialogLoading(true)
        val guanzhuInfo =  BaseRequestBody.GuanzhuInfo().apply {
            this.recodeCode = recodeCode
        }
        requestApiAny(getHttpApi().bindYaoqingma(guanzhuInfo),mContext,this,object : HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                nextInfoCommon(mContext,this@MineFragment,null,1)
                mContext.showToastCenterText(t.getMsg())
            }

            override fun error(errorInfo: String) {
                errorInfoCommon(mContext,this@MineFragment,errorInfo,null,1)
            }
        })
    }

    /**
     * First load, with all side requests.
     */
    override fun initData() {
        requestData()
    }
    /**
     * Skips until the root is set up. The first resume only clears isFirstResume; the second and
     * later ones reload everything.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){
            return
        }
        if (!isFirstResume){
            requestData()
        }
        isFirstResume =  false
    }
    /**
     * Seeds Constant.YAOQING_SHARE_URL before the request, so a share url exists while the request
     * is in flight. On success it stores the three invite rates and the user's own code, then uses
     * shareUrl or, when that is null or empty, rebuilds the download url. On error it sets the
     * fallback only if nothing is stored yet, so a url received earlier is kept.
     */
    private fun requestYaoqingConfigInfo() {
        // Fall back to the download page carrying the user's own invite code
        if (Constant.YAOQING_SHARE_URL.isEmpty()){
            Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download,
                mContext.getYaoqingmaMine()
            )
        }
        requestApiEntity(getHttpApi().yaoqingConfig(),mContext,this,object : HttpObserver<KindInfoBean>(mContext){
            override fun next(t: BaseResponse<KindInfoBean>) {
                val data = t.getData()
                if (data != null) {
                    Constant.YAOQING_CHONGZHI_SHOUYI =  data.inviteTopupScale
                    Constant.YAOQING_LIWU_SHOUYI =  data.inviteGiveGiftScale
                    Constant.YAOQING_JINBI_SHOUYI =  data.inviteGold
                    // Stored before the url below is built, so the fallback uses the code just
                    // received; a null code is saved as an empty string.
                    mContext.setYaoqingmaMine(data.recodeCode?:"")
                    if(!data.shareUrl.isNullOrEmpty()){
                        Constant.YAOQING_SHARE_URL =  data.shareUrl
                    }else{
                        Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download,
                            mContext.getYaoqingmaMine()
                        )
                    }
                }
            }

            override fun error(errorInfo: String) {
                if (Constant.YAOQING_SHARE_URL.isEmpty()){
                    Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download,
                        mContext.getYaoqingmaMine()
                    )
                }
            }
        })
    }

    /** The newest profile load: an older one's answer, come later, does not bring back what it had. */
    private var userInfoNum = 0

    /**
     * Hides meiyanshezhi, fires the side requests, then sends the profile request. Only the
     * profile reply is sequence-checked. For example, if loads 1 and 2 start and 2 answers first,
     * the late reply of load 1 finds num 1 against userInfoNum 2 and is dropped, common handling
     * included.
     */
    private fun requestData(isRequestOther: Boolean =  true) {
        mView.findViewById<TextViewApp>(R.id.meiyanshezhi).visibility = View.GONE
        requestLastRoomInfo()
        requestGonghuiInfoMine()
        requestJiazuFamilyId()
        if (isRequestOther){
            requestJueweiInfo()
            requestYaoqingConfigInfo()
        }
        // Pre-increment: the first load gets 1, and the captured num matches userInfoNum only
        // while no later load has begun.
        val num = ++userInfoNum
        requestApiEntity(getHttpApi().userInfoMine(),mContext,this,object : HttpObserver<PersonInfoBean>(mContext){
            override fun next(t: BaseResponse<PersonInfoBean>) {
                if (num != userInfoNum) return
                nextInfoCommon(mContext,this@MineFragment,mView.findViewById(R.id.srl),1)
                val data = t.getData()
                if (data != null){
                    initViewData(data)
                }
            }
            override fun error(errorInfo: String) {
                if (num != userInfoNum) return
                errorInfoCommon(mContext,this@MineFragment,errorInfo,mView.findViewById(R.id.srl),1)
            }
        })

    }

    /**
     * Stores two values from the reply. Data present stores guildId and userId, while a null data
     * field stores 0 for both. A stored -1 therefore means the server answered with guildId 0, and
     * a stored 0 means no data. Errors leave the stored values unchanged.
     */
    private fun requestGonghuiInfoMine() {
        requestApiEntity(getHttpApi().gonghuiInfoMine(),mContext,this,object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t: BaseResponse<DataInfoBean>) {
                val data = t.getData()
                if (data != null){
                    // A guild id of 0 from the server is stored as -1
                    mContext.setGonghuiIdMine(if (data.guildId == 0) -1 else data.guildId)
                    mContext.setGonghuiUserId(data.userId)
                }else{
                    mContext.setGonghuiIdMine(0)
                    mContext.setGonghuiUserId(0)
                }
            }

            override fun error(errorInfo: String) {
            }

        })
    }

    private fun requestJiazuFamilyId() {
    }

    /**
     * Shows the spacer and icon only when currentIcoUrl is non-empty, and hands that url to
     * setImageURL either way. A null data field or an error leaves both views as they were.
     */
    private fun requestJueweiInfo(){
        requestApiEntity(getHttpApi().jueweiList(0),mContext,this,object : HttpObserver<JueweiInfoBean>(mContext){
            override fun next(t: BaseResponse<JueweiInfoBean>) {
                val data = t.getData()
                if (data != null){
                    mView.findViewById<View>(R.id.view_temp_juewei).visibility = if (data.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if (data.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    mView.findViewById<ImageView>(R.id.juewei_tip_img)!!.setImageURL(data.currentIcoUrl)
                }
            }
            override fun error(errorInfo: String) {
            }
        })
    }

    /**
     * Carries lastSvgaUrl over from the previous profile, then replaces userInfo, persists the
     * profile, passes it to LoginUtil.loginIMTencent and posts RefreshUserInfoEvent. Inside
     * MainActivity it also calls setTabMineImg and startWebSocketService. After that it binds
     * every header view from the profile.
     */
    private fun initViewData(info: PersonInfoBean) {
        // Carry over the previous avatar frame url so a running animation is not restarted
        info.lastSvgaUrl =  userInfo?.lastSvgaUrl?:""
        userInfo =  info
        mContext.setUserInfo(info)
        LoginUtil.loginIMTencent(mContext,info)
        // Posted on each successful profile load; this class has no handler for
        // RefreshUserInfoEvent, so the event does not loop back into requestData.
        EventBusUtil.post(RefreshUserInfoEvent())
        // These MainActivity calls run on every profile load, not only the first.
        if (mContext is MainActivity){
            (mContext as MainActivity).setTabMineImg()
            (mContext as MainActivity).startWebSocketService()
        }
        // Listeners are set again on each load, replacing the previous ones. All three header
        // areas open the same user page with the id read at click time.
        mView.findViewById<LinearLayout?>(R.id.user_info_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext,getUserId(mContext))
        }
        mView.findViewById<LinearLayout?>(R.id.name_tip_info_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext,getUserId(mContext))
        }
        mView.findViewById<LinearLayout?>(R.id.id_tip_info_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext,getUserId(mContext))
        }

        // Each badge is hidden when its url is null or empty; setImageURL still receives the url
        // in both cases.
        mView.findViewById<ImageView>(R.id.shenfen_guanfang_tip_img_info).visibility = if (info.officialIcon.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView.findViewById<ImageView>(R.id.shenfen_guanfang_tip_img_info)!!.setImageURL(info.officialIcon)
        mView.findViewById<ImageView>(R.id.shenfen_geshou_tip_img_info).visibility = if (info.singerIcon.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView.findViewById<ImageView>(R.id.shenfen_geshou_tip_img_info)!!.setImageURL(info.singerIcon)
        mView.findViewById<CircleImageView>(R.id.header_icon_img_mine)!!.setCircleImageUrl(info.headIcon)
        // With a frame url, the view is shown, and the animation is reloaded only when the page is
        // visible and either the url changed or the view is not animating. For example, a previous
        // url X, a new url X and a running animation mean no reload, while a new url Y reloads.
        // Without a frame, the animation is stopped and cleared and the view is made INVISIBLE,
        // keeping its layout space.
        if (info.avatarFrameInfo != null && !info.avatarFrameInfo.gifUrl.isNullOrEmpty()){
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).visibility = View.VISIBLE
            if (isUserVisible()){
                if (info.lastSvgaUrl !=  info.avatarFrameInfo.gifUrl || !mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).isAnimating){
                    ModuleUtil.loadGiftAnimation(mContext,info.avatarFrameInfo.gifUrl,"",mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine))
                }
            }
            // Recorded even when the page is hidden and nothing was loaded; a later load with the
            // same url then reloads only if the view is not animating.
            info.lastSvgaUrl =  info.avatarFrameInfo.gifUrl?:""
        }else{
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).stopAnimation(true)
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).clear()
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine)!!.visibility = View.INVISIBLE
            // Cleared so that a frame added later counts as changed and loads.
            info.lastSvgaUrl =  ""
        }
        // Any nonzero isRealPersonAuth counts as verified, here and for the certification label
        // below.
        mView.findViewById<ImageView>(R.id.renzheng_tip_text)!!.visibility =
            if (info.isRealPersonAuth != 0) View.VISIBLE else View.GONE
        // The name view is selected only for sex == 1; any other value deselects it.
        mView.findViewById<TextViewApp?>(R.id.name_text_mine)!!.setSelected(info.sex == 1)
        mView.findViewById<TextViewApp?>(R.id.name_text_mine)!!.text = info.nickname
        // A custom nickname colour goes through AppUtil.setNichengYanse with gray_3 passed along.
        // Without one, the colour is reset to gray_3, so a colour set by an earlier load does not
        // remain.
        if (info.useInColorNickName != null) {
            AppUtil.setNichengYanse(
                mContext,
                info.useInColorNickName!!.colorValue,
                mView.findViewById<TextViewApp?>(R.id.name_text_mine),
                R.color.gray_3
            )
        } else {
            mView.findViewById<TextViewApp?>(R.id.name_text_mine)!!.setTextColor(
                mView.resources.getColor(R.color.gray_3)
            )
        }
        // Shows recodeCode after the ID prefix, not the numeric id from getUserId.
        mView.findViewById<TextViewApp?>(R.id.id_text_mine)!!.text = "ID：" + info.recodeCode
        mView.findViewById<ImageView>(R.id.lianghao_tip_img)!!.visibility =
            if (info.isGoodNumber != 0) View.VISIBLE else View.GONE
        // Balances go through AppUtil.formatPrice; the four social counters below are shown as raw
        // integers.
        mView.findViewById<TextViewApp?>(R.id.zuanshi_num_tip_text)!!.text = AppUtil.formatPrice(info.goldBalance)
        mView.findViewById<TextViewApp?>(R.id.jifen_num_tip_text)!!.text = AppUtil.formatPrice(info.pointsBalance)
        mView.findViewById<TextViewApp?>(R.id.fensi_num_tip_text)!!.text = info.vermicelliCount.toString()
        mView.findViewById<TextViewApp?>(R.id.guanzhu_num_tip_text)!!.text = info.followCount.toString()
        mView.findViewById<TextViewApp?>(R.id.haoyou_num_tip_text)!!.text = info.friendCount.toString()
        mView.findViewById<TextViewApp?>(R.id.shuikanguowo_num_tip_text)!!.text = info.beViewCount.toString()
        mView.findViewById<TextViewApp?>(R.id.renzhengzhongxin_tip_text)!!.visibility = View.GONE
        // Text and colour switch on isRealPersonAuth: nonzero gets gray_9 and zero gets red_f50.
        if (info.isRealPersonAuth != 0) {
            mView.findViewById<TextViewApp?>(R.id.renzhengzhongxin_tip_text)!!.text = "已认证"
            mView.findViewById<TextViewApp?>(R.id.renzhengzhongxin_tip_text)!!
                .setTextColor(mView.resources.getColor(R.color.gray_9))
        } else {
            mView.findViewById<TextViewApp?>(R.id.renzhengzhongxin_tip_text)!!
                .text = "未认证"
            mView.findViewById<TextViewApp?>(R.id.renzhengzhongxin_tip_text)!!
                .setTextColor(mView.resources.getColor(R.color.red_f50))
        }
        // Made visible on every successful profile load.
        mView.findViewById<LinearLayout?>(R.id.jifen)!!.visibility = View.VISIBLE
    }

    private fun requestLastRoomInfo() {
    }
}
