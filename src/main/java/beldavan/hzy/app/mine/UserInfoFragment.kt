/*
 * Shows one user's profile page. The target id comes from the arguments, and the root layout is
 * built only once the fragment is visible. requestData then fetches a PersonInfoBean, and
 * initViewData spreads it over the photo banner, title, badges, animations, voice signature,
 * action buttons and four tabbed child fragments. userInfo, isExpand, isFriend and the voice
 * counters are shared with the nested listener and observer classes, which update them when their
 * requests return. initView must run first, because it creates the timer and MediaManager and
 * sizes the banner; voice playback goes playSound, playVoice, then the prepared callback that
 * starts the countdown, and onPause and onDestroyAct stop both.
 */
package beldavan.hzy.app.mine

import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.github.sahasbhop.apngview.ApngDrawable
import com.github.sahasbhop.apngview.ApngImageLoader
import com.google.android.material.appbar.AppBarLayout
import com.opensource.svgaplayer.SVGAImageView

import beldavan.hzy.app.R
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.custom.ChatActivityCustom
import beldavan.hzy.app.faxian.DongtaiListFragment
import beldavan.hzy.app.faxian.FabuPhotoVodActivity
import beldavan.hzy.app.util.ModuleUtil

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtil.dp2px
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.AppUtil.setNichengYanse
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoFragment : BaseFragment() {
    companion object {
        /**
         * Only passed on unchanged to UserInfoZiliaoFragment; no branch in this class compares
         * entryType with it.
         */
        const val ENTRY_TYPE_FROM_INFO = 0
        /**
         * Packs the profile user's id and entry type into the arguments; onCreate reads them back,
         * and an id of 0 or below makes requestData render a profile built locally instead of
         * calling the server.
         */
        fun newInstance(objectId:Int, entryType:Int):UserInfoFragment{
            val fragment = UserInfoFragment()
            val bundle = Bundle()
            bundle.putInt("objectId",objectId)
            bundle.putInt("entryType",entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var entryType = 0
    private var topHeight = 0

    //原始数据
    private var userInfo:PersonInfoBean? = null



    /**
     * Id of the profile being shown. Comparing it with getUserId separates the viewer's own
     * profile from anyone else's, which flips the more button and swaps user_bot_layout for
     * user_bot_layout_mine; every follow, block, greet and config request sends it.
     */
    internal var objectId = 0

    private var isDefaultTop = true
    /**
     * True while the app bar is not fully collapsed. AppBarOffsetListener writes it and
     * initViewData reads it, so a reload paints the title white when expanded and gray_3 or the
     * nickname colour when collapsed.
     */
    internal var isExpand = true

    /**
     * Child fragments for the four tabs, in the same order as the titles built in initViewpager;
     * that method clears the list first, so a second call does not append duplicates.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    /**
     * Lets onResume skip the banner on the very first resume; only resumes that follow an onPause,
     * which cancelled the banner runnable, post it again.
     */
    private var isFirstResume = true

    /**
     * Refreshed from subjoinParameter.isShield on every render.
     */
    internal var isShield = 0

    var videoMinutesGold = 0.0
    var voiceMinutesGold = 0.0
    /**
     * 1 only when both isFollowMy and isCare are nonzero, otherwise 0; initViewData computes it
     * and the follow button's request callbacks update it.
     */
    var isFriend = 0

    var voiceSign = ""//设置的音频签名
    var voiceSignDuration = 0//音频签名时长

    /**
     * Set on the first render, so the voice signature autoplays once per fragment instance; later
     * reloads, such as after an UpdateUserInfoEvent, do not play it again.
     */
    private var isFirstPlay = false

    /**
     * voiceDurationReal holds the full length of the clip last passed to playVoice and is put back
     * on the label when playback stops; voiceDurationTemp counts down by one on each timer tick.
     */
    private var voiceDurationReal = 0
    private var voiceDurationTemp = 0
    private var timerVoiceUtil: TimerUtil? = null
    private val requestVoiceDelayDuration = 1000L//计时首次延时
    private val requestVoiceDuration = 1000L//计时间隔

    /**
     * Created in initView with a null argument; it plays the voice signature, is paused in onPause
     * and released in onDestroyAct.
     */
    internal var mMediaManager: MediaManager? = null

    /**
     * Backing list handed to LayoutBanner; when it holds more than one item, the click and page
     * callbacks treat its first and last entries as loop padding.
     */
    internal val mListBanner = ArrayList<KindInfoBean>()
    private var widthBanner = 0
    private var heightBanner = 0

    /**
     * Passed to LayoutBanner.initViewTop; the preview index mapping in the banner callbacks is
     * written for padded ends.
     */
    internal var isAddFirstAddLast = true

    //头像相册
    private var mAdapterPhotoHeader:BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListPhotoHeader = ArrayList<KindInfoBean>()


    /**
     * Reads the arguments before the base onCreate; missing keys leave objectId and entryType at
     * 0, since Bundle.getInt returns 0 for an absent key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds the root layout here only if the fragment is already visible; otherwise
     * setUserVisibleHint builds it the first time the fragment becomes visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Runs once the root view exists. It creates the voice countdown timer and MediaManager before
     * any render can use them, styles the header, wires the edit, publish and more buttons, and
     * sizes the toolbar and banner.
     */
    override fun initView(mView: View) {
        initTimerVoiceUtil()
        mMediaManager = MediaManager(null)

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        // The header's text action is styled bold, 16sp and white with 16dp side padding, but
        // initViewData and TonghuaObserver set it GONE in every branch once data arrives.
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text = "编辑"
        val paint = mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().paint
        paint.isFakeBoldText = true
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setPadding(dp2px(16f),0, dp2px(16f),0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setTextColor(mView.resources.getColor(R.color.white))

        mView.findViewById<TextViewApp>(R.id.bianji_ziliao_text).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            UpdateUserInfoActivity.newInstance(mContext)
        }

        mView.findViewById<TextViewApp>(R.id.fabu_dongtai_text).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            FabuPhotoVodActivity.newInstance(mContext)
        }
        mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setImageResource(R.drawable.gengduo_b)

        // Waits until a profile has loaded, then opens the removal dialog when inBlack is 1 and
        // the add dialog otherwise. The dismiss listeners flip inBlack on success, so the next tap
        // offers the opposite action.
        mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setOnClickListener {
            if (isFastClick() || userInfo == null) {
                return@setOnClickListener
            }
            if (userInfo?.subjoinParameter?.inBlack == 1) {
                requestJiechuheimingdan()
            } else {
                requestJiaruheimingdan()
            }
        }
        // The collapsed header height is 48dp plus the status bar, and the toolbar gets 46dp more.
        // At a density of 3 with a 72 px status bar that is 144 + 72 = 216 px, and 216 + 138 = 354
        // px.
        val toobarheight = dp2px(48f) + AppUtil.getStatusHeight(mContext)

        val toobarheightTop = dp2px(46f) + toobarheight
        viewSetLayoutParamsWh(mView.findViewById<MyToolbar>(R.id.toolbar),ViewGroup.LayoutParams.MATCH_PARENT,toobarheightTop)
        // Pushes view_temp_mine_bot down by the status bar height so it sits below the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_mine_bot), 0,AppUtil.getStatusHeight(mContext), 0,0)


        // The listener receives both heights and switches the title colour when the app bar
        // crosses full collapse.
        mView.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarOffsetListener(mView,toobarheightTop,toobarheight,this))
        // The banner spans the display width and is 360dp tall; both values are also passed to
        // LayoutBanner.initViewTop.
        widthBanner = AppUtil.getDisplayW()
        heightBanner = dp2px(360f)

        viewSetLayoutParamsWh(mView.findViewById<LayoutBanner>(R.id.layout_banner),widthBanner,heightBanner)

        // Content and the identity tip start 20dp above the banner's bottom edge so they overlap
        // it, and the header icon tip sits 56dp higher again; at density 3 the margins are 1080 -
        // 60 = 1020 px and 1020 - 168 = 852 px.
        viewSetLayoutParamsMarginFrame(mView.findViewById(R.id.content_layout), 0, heightBanner - dp2px(20f), 0,0)
        viewSetLayoutParamsMarginFrame(mView.findViewById(R.id.shenfen_tip_layout), 0, heightBanner - dp2px(20f), 0,0)
        viewSetLayoutParamsMarginFrame(mView.findViewById(R.id.header_icon_tip_layout), 0, heightBanner - dp2px(20f) - dp2px(56f), 0,0)


        initViewpager()
    }

    /**
     * Builds the four tab titles and their child fragments, all for objectId, then attaches them
     * to the ViewPager and XTabLayout and gives each tab a custom view.
     */
    private fun initViewpager() {
        mList.clear()
        val titleList = ArrayList<String>()
        titleList.add("资料")
        titleList.add("动态")
        titleList.add("礼物墙")
        titleList.add("关系")

        mList.add(UserInfoZiliaoFragment.newInstance(objectId,entryType))
        mList.add(DongtaiListFragment.newInstance(2,objectId))
        mList.add(ShoudaoLiwuListFragment.newInstance(objectId))

        mList.add(GuanxiListFragment.newInstance(objectId))


        // The page limit equals the number of pages, so every child fragment stays alive while the
        // user switches tabs.
        mView.findViewById<ViewPager>(R.id.viewpager_user_info).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList,titleList)
        mView.findViewById<ViewPager>(R.id.viewpager_user_info).adapter = mAdapter

        // setupWithViewPager creates the tabs from the adapter titles, which is why getTabAt in
        // the loop below only finds tabs after this call.
        mView.findViewById<XTabLayout>(R.id.tab_layout_user_info).setupWithViewPager(mView.findViewById(R.id.viewpager_user_info))
        mView.findViewById<ViewPager>(R.id.viewpager_user_info).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The mount tip from mountInfo is shown only on the first page; this block mirrors the
            // page-0 branch of initViewData, and the two must change together.
            override fun onPageSelected(position: Int) {
                when(position){
                    0 -> {
                        // A mount without gifUrl shows its static url image; one with gifUrl shows
                        // the SVGA view instead. The animation reloads only when the url differs
                        // from lastSvgaUrlMount or the view has stopped, so returning to page 0
                        // does not restart a running animation.
                        if(userInfo?.mountInfo!= null){
                            mView.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = if(userInfo?.mountInfo?.gifUrl.isNullOrEmpty()) VISIBLE else GONE
                            mView.findViewById<ImageView>(R.id.zuojia_tip_img).setImageURL(userInfo?.mountInfo?.url)
                            mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = if(userInfo?.mountInfo?.gifUrl.isNullOrEmpty()) GONE else VISIBLE

                            if (userInfo?.mountInfo?.gifUrl.isNullOrEmpty()) {
                                mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).stopAnimation(true)
                                userInfo?.lastSvgaUrlMount = ""
                            } else {
                                if (userInfo?.lastSvgaUrlMount != userInfo!!.mountInfo.gifUrl || !mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).isAnimating) {
                                    ModuleUtil.loadGiftAnimation(mContext, userInfo!!.mountInfo.gifUrl, "", mView.findViewById(R.id.zuojia_tip_img_svga))
                                }
                                userInfo?.lastSvgaUrlMount = userInfo!!.mountInfo.gifUrl ?: ""
                            }

                        }else{
                            userInfo?.lastSvgaUrlMount = ""
                            mView.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = GONE
                            mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = GONE
                        }
                    }
                    else -> {

                        // Any other page hides both mount views but keeps lastSvgaUrlMount, so
                        // coming back to page 0 reloads only if the view has stopped.
                        mView.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = GONE
                        mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = GONE
                    }
                }
            }

        })
        // The first tab starts selected, showing tab_img2 and tab_text2 and hiding tab_text; the
        // other tabs start the opposite way.
        for(index in 0 until mList.size) {
            // Stops at the first missing tab, so having fewer tabs than pages ends the loop early
            // instead of failing.
            val viewChild = mView.findViewById<XTabLayout>(R.id.tab_layout_user_info).getTabAt(index) ?: break
            val viewTab = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text,null)
            viewChild.customView = viewTab
            viewTab.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE

            viewTab.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            viewTab.findViewById<ImageViewApp>(R.id.tab_img2).visibility = if(index == 0) View.VISIBLE else View.INVISIBLE


            viewTab.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            viewTab.findViewById<TextViewApp>(R.id.tab_text).visibility = if(index == 0) View.INVISIBLE else View.VISIBLE
            viewTab.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            viewTab.findViewById<TextViewApp>(R.id.tab_text).text = titleList[index]
            // Minimum width is 18dp per title character plus 6dp, so a two-character title gets
            // 42dp and a three-character one gets 60dp.
            viewTab.findViewById<TextViewApp>(R.id.tab_text).minWidth = dp2px(18f) * titleList[index].length + dp2px(6f)


            viewTab.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            viewTab.findViewById<TextViewApp>(R.id.tab_text2).visibility = if(index == 0) View.VISIBLE else View.INVISIBLE
            viewTab.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            viewTab.findViewById<TextViewApp>(R.id.tab_text2).text = titleList[index]
            viewTab.findViewById<TextViewApp>(R.id.tab_text2).minWidth = dp2px(18f) * titleList[index].length + dp2px(6f)

            // Marks only the first tab as selected, matching the visibilities set above and the
            // ViewPager starting on page 0.
            viewTab.isSelected = index == 0

        }
    }


    /**
     * Does nothing before the view exists. On becoming visible it builds the root layout the first
     * time and later posts the banner runnable again; on becoming hidden it cancels the banner
     * runnable.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            } else {
                if (!isInitRoot()) {
                    return
                }
                mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()

            }
        } else {
            if (!isInitRoot()) {
                return
            }
            mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()

        }
    }

    //初始化加载布局
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    //重新加载
    override fun retry()  {
        showEmptyLoading()
        requestData()
    }

    //请求数据
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Does nothing until the root layout is built, because the banner lives inside it.
     */
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
        if (!isFirstResume) {
            mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()

        }
        isFirstResume = false
    }

    /**
     * Leaving the screen stops the banner runnable, pauses the voice clip and resets the voice
     * countdown and icons, then calls destroyActOnPause.
     */
    override fun onPause() {
        super.onPause()
        if(!isInitRoot()){
            return
        }
        mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()

        mMediaManager?.pause()
        cancelTimerVoiceUtil()
        destroyActOnPause()
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_info
    }


    /**
     * Final cleanup: releases the media player and cancels the timer, then calls
     * AppUtil.setLastActNull.
     */
    override fun onDestroyAct() {
        mMediaManager?.release()
        cancelTimerVoiceUtil()
        AppUtil.setLastActNull()
    }


    /**
     * Runs on the main thread and is ignored before the root layout exists. It refetches only when
     * this page shows the signed-in user's own profile, so edits saved elsewhere appear here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if(!isInitRoot()){
            return
        }
        if(objectId != 0 && getUserId(mContext) == objectId){
            requestData()
        }
    }

    /**
     * Two paths. An objectId of 0 or below renders a PersonInfoBean built here with fixed values
     * and still fetches the call config; a positive id fetches the profile from the server. Both
     * paths end in nextInfoCommon.
     */
    private fun requestData(){
        if(objectId <= 0){
            val info6 = PersonInfoBean()
            info6.headIcon = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            info6.nickname = "欣颜"
            info6.recodeCode = "123456"


            initViewData(info6)
            requestTonghuaConfig(info6)

            // Called after the local render, as the server path does in next, so the common
            // success handling runs in both cases.
            BaseRequestUtil.nextInfoCommon(mContext,this,null)
            return
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId,1),mContext,this,object : HttpObserver<PersonInfoBean>(mContext){
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // Runs before the null check, so it also runs when data is null; in that case
                // nothing is rendered and the previous profile stays on screen.
                BaseRequestUtil.nextInfoCommon(mContext,this@UserInfoFragment,null)
                val info = t.data
                if(info != null){
                    initViewData(info)
                    requestTonghuaConfig(info)
                }
            }

            // Failures go to errorInfoCommon, and no profile is rendered.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@UserInfoFragment,errorInfo,null)
            }

        })
    }

    override fun onStart() {
        super.onStart()
    }


    /**
     * Renders a freshly loaded profile into every view. It runs again after each reload, so each
     * branch sets both the shown and hidden states, and SVGA animations restart only when their
     * url changes.
     */
    private fun initViewData(info:PersonInfoBean){


        // Copies the previous animation urls from the old userInfo before replacing it, so the
        // checks below can keep a running avatar frame or mount animation instead of reloading it;
        // the mount value comes from the old mountInfo.gifUrl.
        info.lastSvgaUrl = userInfo?.lastSvgaUrl ?: ""
        info.lastSvgaUrlMount = userInfo?.mountInfo?.gifUrl ?: ""


        // Stored before the views are updated; the more button, app bar listener and dismiss
        // listeners read userInfo later.
        userInfo = info

        // The same page-0 mount logic as onPageSelected, applied to whichever page is showing when
        // data arrives.
        when(mView.findViewById<ViewPager>(R.id.viewpager_user_info).currentItem){
            0 -> {
                if(info.mountInfo!= null){
                    mView.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = if(info.mountInfo?.gifUrl.isNullOrEmpty()) VISIBLE else GONE
                    mView.findViewById<ImageView>(R.id.zuojia_tip_img).setImageURL(info.mountInfo?.url)
                    mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = if(info.mountInfo?.gifUrl.isNullOrEmpty()) GONE else VISIBLE

                    if (info.mountInfo?.gifUrl.isNullOrEmpty()) {
                        mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).stopAnimation(true)
                        info.lastSvgaUrlMount = ""
                    } else {
                        if (info.lastSvgaUrlMount != info.mountInfo?.gifUrl || !mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).isAnimating) {
                            ModuleUtil.loadGiftAnimation(mContext, info.mountInfo?.gifUrl, "", mView.findViewById(R.id.zuojia_tip_img_svga))
                        }
                        info.lastSvgaUrlMount = info.mountInfo?.gifUrl ?: ""
                    }

                }else{
                    info.lastSvgaUrlMount = ""
                    mView.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = GONE
                    mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = GONE
                }
            }
            else -> {

                mView.findViewById<ImageView>(R.id.zuojia_tip_img).visibility = GONE
                mView.findViewById<SVGAImageView>(R.id.zuojia_tip_img_svga).visibility = GONE
            }
        }

        isShield = info.subjoinParameter.isShield

        // For example, isCare 1 with isFollowMy 0 gives 0; both must be nonzero to give 1.
        isFriend =  if(info.subjoinParameter.isFollowMy != 0 && info.subjoinParameter.isCare != 0){
            1
        }else{
            0
        }


        // On your own profile the more button and user_bot_layout are hidden and
        // user_bot_layout_mine is shown; on anyone else's profile it is the reverse.
        // TonghuaObserver applies the same split again when the config request succeeds.
        if(objectId != 0 && getUserId(mContext) == objectId){
            mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.GONE
            mView.findViewById<View>(R.id.user_bot_layout_view).visibility = View.VISIBLE
            mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.user_bot_layout_mine).visibility = View.VISIBLE

        }else{
            mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.user_bot_layout_view).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.user_bot_layout_mine).visibility = View.GONE
            mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = View.GONE
        }


        val listBanner = ArrayList<KindInfoBean>()
        // Inserts the avatar at the front of photoAlbum itself, so the banner starts with it. An
        // album [a, b] becomes [head, a, b], and a null headIcon adds an empty url that
        // bannerClick ignores.
        info.photoAlbum.add(0,info.headIcon ?: "")
        for(path in info.photoAlbum){
            val info2 = KindInfoBean()
            info2.url = path
            listBanner.add(info2)
        }
        initViewBannerData(listBanner,info)



        mView.findViewById<TextViewApp>(R.id.name_text_user).text = info.nickname

        // With a nickname colour set, setNichengYanse gets colorValue together with the gray_3
        // resource; without one the name is plain gray_3.
        if(info.useInColorNickName != null) {
            setNichengYanse(mContext,info.useInColorNickName.colorValue,mView.findViewById<TextViewApp>(R.id.name_text_user),R.color.gray_3)
        }else{
            mView.findViewById<TextViewApp>(R.id.name_text_user).setTextColor(mView.resources.getColor(R.color.gray_3))
        }

        // Each identity badge is hidden when its icon url is null or empty.
        mView.findViewById<ImageView>(R.id.shenfen_guanfang_tip_img_info).visibility = if(info.officialIcon.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView.findViewById<ImageView>(R.id.shenfen_guanfang_tip_img_info).setImageURL(info.officialIcon)
        mView.findViewById<ImageView>(R.id.shenfen_geshou_tip_img_info).visibility = if(info.singerIcon.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView.findViewById<ImageView>(R.id.shenfen_geshou_tip_img_info).setImageURL(info.singerIcon)

        // Each of the two level rows shows only when its nobility object exists, using that
        // object's currentIcoUrl.
        if(info.userTitleNobility != null){
            mView.findViewById<LinearLayout>(R.id.juewei_tip_layout_top).visibility = if(info.userTitleNobility != null) View.VISIBLE else View.GONE
            mView.findViewById<ImageView>(R.id.juewei_tip_img_top).setImageURL(info.userTitleNobility.currentIcoUrl)
            mView.findViewById<TextViewApp>(R.id.juewei_tip_text_top).text = "财富等级"

        }else{
            mView.findViewById<LinearLayout>(R.id.juewei_tip_layout_top).visibility = View.GONE
        }

        if(info.userCharmTitleNobility != null){
            mView.findViewById<LinearLayout>(R.id.juewei_tip_layout_top_meili).visibility =  if(info.userCharmTitleNobility != null) View.VISIBLE else View.GONE
            mView.findViewById<ImageView>(R.id.juewei_tip_img_top_meili).setImageURL(info.userCharmTitleNobility.currentIcoUrl)
            mView.findViewById<TextViewApp>(R.id.juewei_tip_text_top_meili).text = "魅力等级"
        }else{
            mView.findViewById<LinearLayout>(R.id.juewei_tip_layout_top_meili).visibility = View.GONE
        }


        mView.findViewById<ImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)


        // Without an avatar frame animation the avatar is 100dp and the frame view is invisible.
        // With one, the avatar shrinks to 80dp inside the frame, and the SVGA reloads only if its
        // url changed or it has stopped animating.
        if (info.avatarFrameInfo == null || info.avatarFrameInfo.gifUrl.isNullOrEmpty()) {
            viewSetLayoutParamsWh(mView.findViewById(R.id.header_icon_img),dp2px(100f),dp2px(100f))
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE
            info.lastSvgaUrl = ""
        } else {
            viewSetLayoutParamsWh(mView.findViewById(R.id.header_icon_img),dp2px(80f),dp2px(80f))
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.VISIBLE
            if (info.lastSvgaUrl != info.avatarFrameInfo.gifUrl || !mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).isAnimating) {
                ModuleUtil.loadGiftAnimation(mContext, info.avatarFrameInfo.gifUrl, "", mView.findViewById(R.id.header_icon_img_txk))
            }
            info.lastSvgaUrl = info.avatarFrameInfo.gifUrl ?: ""
        }

        // The title colour follows isExpand, so a reload keeps the colour AppBarOffsetListener
        // last chose.
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle(info.nickname ?: "")
        if(info.useInColorNickName != null) {
            setNichengYanse(mContext,info.useInColorNickName.colorValue,mView.findViewById<LayoutHeader>(R.id.layout_header).getTitle(),if(isExpand) R.color.white else R.color.gray_3)
        }else{
            if(isExpand) {
                mView.findViewById<LayoutHeader>(R.id.layout_header).getTitle().setTextColor(mView.resources.getColor(R.color.white))
            }else{
                mView.findViewById<LayoutHeader>(R.id.layout_header).getTitle().setTextColor(mView.resources.getColor(R.color.gray_3))
            }
        }

        // The guild row appears only when guildInfo exists; tapping it opens ViewPagerActivity
        // with 27 and the guild id.
        if(info.guildInfo != null){
            mView.findViewById<LinearLayout>(R.id.gonghui_tip_layout).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.gonghui_name_text).text = info.guildInfo.guildName
            mView.findViewById<LinearLayout>(R.id.gonghui_tip_layout).setOnClickListener {
                if (isFastClick()) {
                    return@setOnClickListener
                }
                ViewPagerActivity.newInstance(mContext,27,info.guildInfo.guildId)
            }
        }else{
            mView.findViewById<LinearLayout>(R.id.gonghui_tip_layout).visibility = View.GONE
        }

        // The chat room row shows an APNG from assets and, on tap, checks the room's password
        // info. Without a room the row is hidden and any APNG on that view is stopped.
        if(info.joinCharRoom != null){
            mView.findViewById<LinearLayout>(R.id.chatroom_tip_layout).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.yuyin_dongtai_img_chat).visibility = View.VISIBLE
            ApngImageLoader.getInstance().displayApng("assets://apng/yuyin_apng.png",mView.findViewById(R.id.yuyin_dongtai_img_chat),ApngImageLoader.ApngConfig(0,true))
            mView.findViewById<TextViewApp>(R.id.chatroom_name_text).text = info.joinCharRoom.name
            mView.findViewById<LinearLayout>(R.id.chatroom_tip_layout).setOnClickListener {
                if (isFastClick()) {
                    return@setOnClickListener
                }
                requestIsNeedPassword(info.joinCharRoom)

            }
        }else{
            mView.findViewById<LinearLayout>(R.id.chatroom_tip_layout).visibility = View.GONE
            ApngDrawable.getFromView(mView.findViewById(R.id.yuyin_dongtai_img_chat))?.stop()
        }


        // Stops any countdown from the previous render before the voice data changes; the label
        // shows voiceDurationReal from the last played clip until the lines below overwrite it.
        cancelTimerVoiceUtil()
        val voiceBean = AppUtil.getUpdateInfoBean(info.voiceSignature)
        voiceSign = voiceBean?.voiceSign ?: ""
        voiceSignDuration = voiceBean?.voiceSignDuration ?: 0

        // A duration of 0 or less hides the voice row; otherwise the label shows the seconds, so 8
        // gives 8″.
        if (voiceSignDuration <= 0) {
            mView.findViewById<TextViewApp>(R.id.yuyin_text).text = ""
            mView.findViewById<LinearLayout>(R.id.yuyin_layout).visibility = View.GONE
        } else {
            mView.findViewById<TextViewApp>(R.id.yuyin_text).text = voiceSignDuration.toString() + "″"
            mView.findViewById<LinearLayout>(R.id.yuyin_layout).visibility = View.VISIBLE
        }

        // The label check passes only when the duration is positive, because the label was emptied
        // otherwise.
        if(!isFirstPlay){
            isFirstPlay = true
            if (voiceSign.isNotEmpty() && mView.findViewById<TextViewApp>(R.id.yuyin_text).text.isNotEmpty()) {
                mMediaManager?.playSound(getProxyUrl(mContext, voiceSign, false))
                playVoice(voiceSignDuration)
            }
        }
        // Listeners are bound again on every render so they capture the newest info object.
        mView.findViewById<LinearLayout>(R.id.yuyin_layout).setOnClickListener(YuyinOnClickListener(mView,this,info))

        //打招呼
        mView.findViewById<LinearLayout>(R.id.dazhaohu_layout).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // Sends the greeting to objectId, the profile being viewed.
            requestSendChatContent(objectId)
        }

        mView.findViewById<TextViewApp>(R.id.liaotian_text).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            ChatActivityCustom.newInstance(mContext,info.nickname,objectId.toString())
        }
        // The follow button reflects isCare: when it is nonzero the button is selected and has no
        // icon; otherwise it is unselected with the ziliao_guanzhu icon. GuanzhuOnClickListener
        // sets the same states after its requests.
        mView.findViewById<LinearLayout>(R.id.guanzhu_text_layout).isSelected = info.subjoinParameter.isCare != 0
        mView.findViewById<TextViewApp>(R.id.guanzhu_text).isSelected = info.subjoinParameter.isCare != 0
        mView.findViewById<TextViewApp>(R.id.guanzhu_text).setCompoundDrawablesWithIntrinsicBounds(if(info.subjoinParameter.isCare != 0) 0 else R.drawable.ziliao_guanzhu,0,0,0)
        mView.findViewById<TextViewApp>(R.id.guanzhu_text).text = if(info.subjoinParameter.isCare != 0) "已关注" else "关注"
        mView.findViewById<LinearLayout>(R.id.guanzhu_text_layout).setOnClickListener(GuanzhuOnClickListener(mView,this,info))



    }
    /**
     * Posts a message of type 1 with ChatConstant.dazhaohuMsg to userId and toasts on success;
     * errors show the returned message.
     */
    private fun requestSendChatContent(userId:Int){

        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = userId.toString()
        info.msgType = 1.toString()
        info.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(info),mContext,this,object : HttpObserver<ChatInfoBean>(mContext){
            override fun next(t: BaseResponse<ChatInfoBean>) {
                mContext.showToastCenterText("已向对方打招呼")
            }

            override fun error(errorInfo: String?) {
                mContext.showToast(errorInfo)
            }

        })
    }
    /**
     * Fetches the call config for objectId; TonghuaObserver then shows or hides the bottom action
     * bars.
     */
    private fun requestTonghuaConfig(info:PersonInfoBean){

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getTonghuaConfig(objectId),mContext,this,TonghuaObserver(this,info,mContext))
    }




    //请求进入聊天室
    private fun requestIsNeedPassword(info: DataInfoBean) {
        // Shows a loading dialog, then asks for the room's password info; PasswordCheckObserver
        // handles the reply.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.roomInfoGetPassword(info.chatRoomId),mContext,this,PasswordCheckObserver(this,info,mContext))
    }




    /**
     * Each tick counts the label down by one second. With a 3-second clip, the first two ticks
     * show 2″ and 1″; the third reaches 0, puts 3″ back and swaps the animated icon for the static
     * one. With voiceDurationReal at 0 a tick only clears the label.
     */
    private fun initTimerVoiceUtil() {
        timerVoiceUtil = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (voiceDurationReal == 0) {
                    mView.findViewById<TextViewApp>(R.id.yuyin_text).text = ""
                    return
                }
                voiceDurationTemp--
                mView.findViewById<TextViewApp>(R.id.yuyin_text).text = voiceDurationTemp.toString() + "″"
                if (voiceDurationTemp <= 0) {
                    mView.findViewById<TextViewApp>(R.id.yuyin_text).text = voiceDurationReal.toString() + "″"
                    mView.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility = View.INVISIBLE
                    mView.findViewById<ImageView>(R.id.yuyin_img).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * The first tick comes 1000 ms after start and then one every 1000 ms; playVoice calls this
     * from the prepared callback so the countdown begins when the clip is ready.
     */
    private fun startTimerVoiceUtil() {
        timerVoiceUtil?.startTimer(mContext,requestVoiceDelayDuration, requestVoiceDuration)
    }

    /**
     * Returns the voice row to idle, with the static icon and either the full duration or an empty
     * label, and stops the timer. It does nothing before the root layout exists because the views
     * live there.
     */
    internal fun cancelTimerVoiceUtil() {
        if(!isInitRoot()){
            return
        }
        mView.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.yuyin_img).visibility = View.VISIBLE
        if (voiceDurationReal <= 0) {
            mView.findViewById<TextViewApp>(R.id.yuyin_text).text = ""
        } else {
            mView.findViewById<TextViewApp>(R.id.yuyin_text).text = voiceDurationReal.toString() + "″"
        }
        timerVoiceUtil?.cancelTime()
    }

    /**
     * Callers start the sound with playSound first and then call this. It ignores durations of 0
     * or less, resets any running countdown, shows the animated icon, loads both counters and
     * leaves the timer start to MediaManager's prepared callback.
     */
    internal fun playVoice(duration: Int) {
        if (duration <= 0) {
            return
        }
        cancelTimerVoiceUtil()
        mView.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.yuyin_img).visibility = View.INVISIBLE
        ApngImageLoader.getInstance().displayApng("assets://apng/yuyin_apng.png",mView.findViewById(R.id.yuyin_dongtai_img),ApngImageLoader.ApngConfig(0,true))
        voiceDurationReal = duration
        voiceDurationTemp = duration
        // On error only a toast is shown; the icons stay as set here until cancelTimerVoiceUtil
        // runs.
        mMediaManager?.setOnPreparedListener(object : MediaManager.MediaListener {
            override fun onPrepared() {
                startTimerVoiceUtil()
            }

            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                mContext.showToast("播放语音发生错误")
            }

            override fun onBufferingUpdateListener(percent: Int) {
            }

        })

    }

    /**
     * Hands the banner list to LayoutBanner and moves the page indicator 32dp above the bottom. It
     * also places the counter text at the bottom right with 12dp sides and maps banner positions
     * to preview indexes for taps.
     */
    private fun initViewBannerData(list:List<KindInfoBean>,info:PersonInfoBean){
        if(!isInitRoot()){
            return
        }

        // The list is cleared and refilled rather than replaced, so the callbacks below always
        // read the current contents.
        mListBanner.clear()
        mListBanner.addAll(list)
        viewSetLayoutParamsMarginFrame( mView.findViewById<LayoutBanner>(R.id.layout_banner).getPointLayout(),0,0,0,dp2px(32f))
        val layoutParams = mView.findViewById<LayoutBanner>(R.id.layout_banner).getPointText().layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity =  Gravity.BOTTOM or Gravity.RIGHT
        mView.findViewById<LayoutBanner>(R.id.layout_banner).getPointText().layoutParams = layoutParams
        viewSetLayoutParamsMarginFrame(mView.findViewById<LayoutBanner>(R.id.layout_banner).getPointText(),dp2px(12f),0, dp2px(12f),dp2px(32f))
        mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext,mListBanner,widthBanner,heightBanner,object :LayoutBanner.BannerClickListener{
            // Opens the image preview over every non-padding entry, ignoring taps on empty urls.
            override fun bannerClick(info: KindInfoBean, position: Int, view: View){
                if(info.url.isNullOrEmpty()){
                    return
                }
                var index = 0
                val list = ArrayList<ImageInfo>()
                for(item in mListBanner) {
                    //首尾两项是轮播补位，预览时跳过
                    if(mListBanner.size <= 1 || (index != 0 && index != mListBanner.size - 1)){
                        list.add(getImageInfo(mContext, item.url, view))
                    }
                    index++
                }
                // Maps the banner position to a preview index. With five entries the preview holds
                // entries 1 to 3, so position 0 maps to 2, position 4 to 0 and position 2 to 1.
                val realPosition = when(position){
                    0 -> {
                        list.size - 1
                    }
                    mListBanner.size - 1 -> {
                        0
                    }
                    else -> {
                        position - 1
                    }
                }
                LogUtil.show("=====点击position:$position=====实际position:$realPosition","position")
                startPreviewImageActivity(mContext,list, realPosition)
            }

            // Builds the same non-padding list and index mapping as bannerClick and logs the
            // result.
            override fun onPageSelected(position: Int) {
                var index = 0

                val list = ArrayList<ImageInfo>()
                for(item in mListBanner){
                    if(mListBanner.size <= 1 || (index != 0 && index != mListBanner.size - 1)){
                        val info = ImageInfo()
                        info.bigImageUrl = item.url
                        info.thumbnailUrl = item.url
                        list.add(info)
                    }
                    index++
                }
                val realPosition = when(position){
                    0 -> {
                        list.size - 1
                    }
                    mListBanner.size - 1 -> {
                        0
                    }
                    else -> {
                        position - 1
                    }
                }
                LogUtil.show("=====滑动position:$position=====实际position:$realPosition","position")

            }

        },true,0,true,false,isAddFirstAddLast,true,false,false,false,false,info)
    }

    private fun initMainPhotoHeaderRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, 0)


        val itemSpace = dp2px(4f)
        val photoWidth = AppUtil.dp2px(28f)
        val photoHeight = AppUtil.dp2px(28f)
        val photoWSpace = StringUtil.dp2px(4f)
        val photoHSpace = dp2px(2f)
        mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_photo_header_list, list) {
            override fun initView(view: View, position: Int, info: KindInfoBean) {
                viewSetLayoutParamsWh(view, photoWidth + photoWSpace, photoHeight + photoHSpace * 2)
                val lastPosition = (mAdapter?.itemCount ?: 0) - 1
                view.setPadding(if (position == 0) itemSpace else 0, photoHSpace, if (position == lastPosition) itemSpace else photoWSpace, photoHSpace)
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Shows a confirmation dialog; JiaruDismissListener sends the request only if the user
     * confirms.
     */
    private fun requestJiaruheimingdan() {
        val fragment = AppTipDialogFragment.newInstance("确定加入黑名单吗？","黑名单",R.color.gray_3,true,true,"确定","取消")
        fragment.setMOnDismissListener(JiaruDismissListener(this))
        fragment.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

    private fun requestJiechuheimingdan() {
        val fragment = AppTipDialogFragment.newInstance("确定解除黑名单吗？","黑名单",R.color.gray_3,true,true,"确定","取消")
        fragment.setMOnDismissListener(JiechuDismissListener(this))
        fragment.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

    //展开时标题为白色，收起后恢复昵称颜色
    private class AppBarOffsetListener(private val mView: View, private val toolbarHeight: Int, private val headerHeight: Int, private val fragment: UserInfoFragment) : AppBarLayout.OnOffsetChangedListener {
        /**
         * Any offset short of full collapse counts as expanded: with a scroll range of 600, an
         * offset of -599 is expanded and -600 is collapsed. It returns early when the state is
         * unchanged, so the colour changes once per crossing.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val isExpand = Math.abs(verticalOffset) < appBarLayout.totalScrollRange
            if (isExpand == fragment.isExpand) {
                return
            }
            fragment.isExpand = isExpand
            val title = mView.findViewById<LayoutHeader>(R.id.layout_header).getTitle()
            val colorInfo = fragment.userInfo?.useInColorNickName
            if (colorInfo != null) {
                setNichengYanse(fragment.mContext, colorInfo.colorValue, title, if (isExpand) R.color.white else R.color.gray_3)
            } else {
                title.setTextColor(mView.resources.getColor(if (isExpand) R.color.white else R.color.gray_3))
            }
        }
    }

    private class GuanzhuOnClickListener(private val mView: View,private val fragment:UserInfoFragment,private val info: PersonInfoBean?) : View.OnClickListener{
        /**
         * Ignores taps until a profile with a headIcon is loaded, then unfollows when isCare is
         * nonzero and follows otherwise.
         */
        override fun onClick(v: View?) {
            if (isFastClick()) {
                return
            }
            if(!info?.headIcon.isNullOrEmpty()) {
                if (info?.subjoinParameter?.isCare != 0) {//已关注
                    requestQuxiaoGuanzhu()
                } else {//关注
                    requestGuanzhu()
                }
            }
        }

        //取消关注
        private fun requestQuxiaoGuanzhu() {
            // Unfollow sends careId with type 0; on success it clears isCare and isFriend and puts
            // the button back in its unfollowed state.
            val info2 = BaseRequestBody.CareUserInfo()
            info2.careId = fragment.objectId.toString()
            info2.type = "0"
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.requestGuanzhuUser(info2),fragment.mContext,fragment,object : HttpObserver<Any>(fragment.mContext){

                override fun next(t: BaseResponse<Any>) {
                    mContext.showToastCenterText("取消关注成功")
                    info?.subjoinParameter?.isCare = 0
                    fragment.isFriend = 0
                    mView.findViewById<LinearLayout>(R.id.guanzhu_text_layout).isSelected = false
                    mView.findViewById<TextViewApp>(R.id.guanzhu_text).isSelected = false
                    mView.findViewById<TextViewApp>(R.id.guanzhu_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ziliao_guanzhu,0,0,0)
                    mView.findViewById<TextViewApp>(R.id.guanzhu_text).text = "关注"
                }

                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                }

            })
        }

        //关注
        private fun requestGuanzhu() {

            // Follow sends userId to requestPayGuanzhuSuc; on success isCare becomes 1 and
            // isFriend follows isFollowMy, the same mutual rule as initViewData.
            val info2 = BaseRequestBody.CareUserInfo()
            info2.userId = fragment.objectId.toString()
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.requestPayGuanzhuSuc(info2),fragment.mContext,fragment,object : HttpObserver<PersonInfoBean>(fragment.mContext){

                override fun next(t: BaseResponse<PersonInfoBean>) {
                    mContext.showToastCenterText("关注成功")
                    info?.subjoinParameter?.isCare = 1
                    fragment.isFriend = if (info?.subjoinParameter?.isFollowMy != 0) 1 else 0
                    mView.findViewById<LinearLayout>(R.id.guanzhu_text_layout).isSelected = true
                    mView.findViewById<TextViewApp>(R.id.guanzhu_text).isSelected = true
                    mView.findViewById<TextViewApp>(R.id.guanzhu_text).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                    mView.findViewById<TextViewApp>(R.id.guanzhu_text).text = "已关注"
                }

                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                }

            })
        }

    }

    private class JiaruDismissListener(private val fragment: UserInfoFragment) : BaseDialogFragment.OnDismissListener{
        /**
         * Only a confirmed dismissal sends the add request; on success inBlack becomes 1, so the
         * more button offers removal next time.
         */
        override fun onDismiss(isAction: Boolean) {
            if (!isAction) {
                return
            }
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.requestBlackListAdd(fragment.objectId),fragment.mContext,fragment,
                object : HttpObserver<String>(fragment.mContext){

                    override fun next(t: BaseResponse<String>) {
                        mContext.showToastCenterText("加入黑名单成功")
                        fragment.userInfo?.subjoinParameter?.inBlack = 1
                    }

                    override fun error(errorInfo: String?) {
                        mContext.showToast(errorInfo)
                    }

                }
            )
        }

    }

    private class JiechuDismissListener(private val fragment: UserInfoFragment) : BaseDialogFragment.OnDismissListener{
        /**
         * Only a confirmed dismissal sends the removal request, with objectId in a one-element
         * list; on success inBlack becomes 0.
         */
        override fun onDismiss(isAction: Boolean) {
            if (!isAction) {
                return
            }
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.requestBlackListDeletes(BaseRequestBody.QuxiaoBlackUserInfo(listOf(fragment.objectId.toString()))),fragment.mContext,fragment,
                object : HttpObserver<String>(fragment.mContext){

                    override fun next(t: BaseResponse<String>) {
                        mContext.showToastCenterText("解除黑名单成功")
                        fragment.userInfo?.subjoinParameter?.inBlack = 0
                    }

                    override fun error(errorInfo: String?) {
                        mContext.showToast(errorInfo)
                    }

                }
            )
        }

    }

    private class PasswordObserver(private val fragment: UserInfoFragment, private val info: DataInfoBean, mContext: BaseActivity):
        HttpObserver<String>(mContext) {

        override fun next(t: BaseResponse<String>) {
            BaseRequestUtil.nextInfoCommon(fragment.mContext,fragment,null)
            ViewPagerActivity.newInstance(fragment.mContext, ViewPagerActivity.USER_ROOM, info.chatRoomId)
        }

        override fun error(errorInfo: String?) {
            BaseRequestUtil.errorInfoCommon(fragment.mContext,fragment,errorInfo,null)

        }

    }

    //通话配置，决定底部操作栏的显示
    private class TonghuaObserver(private val fragment: UserInfoFragment, info: PersonInfoBean, mContext: BaseActivity):
        HttpObserver<List<KindInfoBean>>(mContext) {

        /**
         * On success the bottom bars follow the same own-profile test as initViewData.
         */
        override fun next(t: BaseResponse<List<KindInfoBean>>) {
            if(fragment.objectId != 0 && getUserId(fragment.mContext) == fragment.objectId){
                fragment.mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().visibility = View.GONE
                fragment.mView.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.GONE
                fragment.mView.findViewById<View>(R.id.user_bot_layout_view).visibility = View.VISIBLE
                fragment.mView.findViewById<LinearLayout>(R.id.user_bot_layout_mine).visibility = View.VISIBLE
                fragment.mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = View.GONE
            }else{
                fragment.mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().visibility = View.VISIBLE
                fragment.mView.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.VISIBLE
                fragment.mView.findViewById<View>(R.id.user_bot_layout_view).visibility = View.VISIBLE
                fragment.mView.findViewById<LinearLayout>(R.id.user_bot_layout_mine).visibility = View.GONE
                fragment.mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = View.GONE
            }
        }

        /**
         * On failure the header more button, both bottom bars and the spacer view are all hidden,
         * whichever profile this is.
         */
        override fun error(errorInfo: String?) {
            fragment.mView.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().visibility = View.GONE
            fragment.mView.findViewById<LinearLayout>(R.id.user_bot_layout).visibility = View.GONE
            fragment.mView.findViewById<View>(R.id.user_bot_layout_view).visibility = View.GONE
            fragment.mView.findViewById<LinearLayout>(R.id.user_bot_layout_mine).visibility = View.GONE
            fragment.mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = View.GONE
        }

    }

    private class YuyinOnClickListener(private val mView: View,private val fragment:UserInfoFragment,private val info: PersonInfoBean?) : View.OnClickListener{
        /**
         * Tapping toggles playback: while the animated icon is visible the clip is paused and the
         * row reset; otherwise the fragment's current voiceSign is played again.
         */
        override fun onClick(v: View?) {
            if(isFastClick() || info == null) {
                return
            }
            //播放中再次点击则停止
            if (mView.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility == View.VISIBLE) {
                fragment.mMediaManager?.pause()
                fragment.cancelTimerVoiceUtil()
                return
            }
            if(fragment.voiceSign.isNotEmpty()){
                fragment.mMediaManager?.playSound(getProxyUrl(fragment.mContext,fragment.voiceSign,false))
                fragment.playVoice(fragment.voiceSignDuration)
            }
        }

    }
}
