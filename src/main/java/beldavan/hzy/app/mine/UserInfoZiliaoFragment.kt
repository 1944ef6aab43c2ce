/*
 * Shows the profile-details tab for one user, chosen by the objectId and entryType arguments. It
 * loads the profile from userInfo and the received-gift list from shoudaoGiftList, and requests
 * nothing when objectId is not positive, showing a local sample profile instead. initViewData is
 * the one place that turns a PersonInfoBean into views: wealth and charm level bars, name and ID,
 * info chips, verification badges, self-introduction photos, signature, tags and click handlers.
 * The lists and adapter fields are shared state: initView binds the verification, moments and gift
 * lists to their RecyclerViews, and later code refills those lists and calls notifyDataSetChanged.
 * The root layout is built lazily, only once the fragment is reported visible.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.common.ViewPagerListActivity

import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.putClipboard
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment for one profile tab; the whole view is re-filled from a PersonInfoBean on every
 * successful load and on profile-update events for the current user.
 */
class UserInfoZiliaoFragment : BaseFragment() {
    companion object {
        /**
         * Factory that stores both ids in the arguments Bundle, so the fragment can be recreated
         * by the system and still read them back in onCreate.
         */
        fun newInstance(objectId: Int,entryType: Int): UserInfoZiliaoFragment {
            val fragment = UserInfoZiliaoFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both stay 0 when the keys are missing, since Bundle.getInt defaults to 0; an objectId of 0
     * or less selects the sample-profile path in requestData.
     */
    private var objectId: Int = 0
    private var entryType: Int = 0
    /**
     * These lists are owned by the fragment and handed by reference to the adapters, so they are
     * cleared and refilled in place rather than replaced; replacing them would leave the adapters
     * showing the old instances.
     */
    private val mTagList = ArrayList<KindInfoBean>()
    private val mListRenzheng = ArrayList<KindInfoBean>()
    private val mListLiwu = ArrayList<GiftListInfoBean.GiftListBean>()
    private val mListZiwoJieshao = ArrayList<String>()
    /**
     * Nullable because they are only created in initView or initViewData; calls through ?. do
     * nothing before that.
     */
    private  var mAdapterRenzheng: BaseRecyclerAdapter<KindInfoBean>? = null
    private  var mAdapterLiwu: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private  var mAdapterZiwoJieshao: BaseRecyclerAdapter<String>? = null
    private  var mAdapterDongtai: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_info_ziliao
    }

    /**
     * Container the base class uses for its loading, empty and error states, driven here by
     * showEmptyLoading, nextInfoCommon and errorInfoCommon.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Arguments are copied into fields before super.onCreate runs, so the ids are already set for
     * whatever the base onCreate starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments
            ?.let {
                entryType = it.getInt("entryType")
                objectId = it.getInt("objectId")
            }

        super.onCreate(savedInstanceState)
    }

    /**
     * Builds the root layout right away only if the fragment is already visible; otherwise
     * setUserVisibleHint does it when it first becomes visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * The hint can arrive before any view exists, so it returns early until isInitView is true;
     * isInitRoot keeps initRootLayout from running a second time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mAdapterRenzheng = initMainRenzhengRecyclerAdapter(mView.findViewById(R.id.recycler_view_renzheng), mListRenzheng)
        mAdapterDongtai = initMainDongtaiRecyclerAdapter(mView.findViewById(R.id.recycler_view_dongtai), mListDongtai)
        mAdapterLiwu = initMainLiwuRecyclerAdapter(mView.findViewById(R.id.recycler_view_liwu_shoudao), mListLiwu)
    }

    /**
     * initData and retry share the same steps: show the loading layout, then requestData clears it
     * through the common success or error helpers.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    // 接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Refreshes only when this tab shows the signed-in user (objectId non-zero and equal to
        // getUserId); updates for other profiles are ignored, as are events that arrive before the
        // root is built.
        if (!isInitRoot()) return
        if (objectId != 0 && getUserId(mContext) == objectId) {
            requestData()
        }
    }

    /**
     * Received-gift list, fetched alongside the profile; it does not touch the loading layout, so
     * its result never decides between content and error state.
     */
    private fun requestShoudaoLiwuList() {
        if (objectId <= 0) return
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.shoudaoGiftList(objectId, 1),mContext,this,object :
            HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext){
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                // A null data field leaves the current list untouched; a non-null one, even if
                // empty, replaces it completely.
                t.data?.let {
                    mListLiwu.clear()
                    mListLiwu.addAll(it)
                    mAdapterLiwu?.notifyDataSetChanged()
                }
            }

            // Errors are ignored here: the gift strip keeps whatever it showed before and the
            // profile request alone reports failures.
            override fun error(errorInfo: String?) {

            }
        })
    }

    /**
     * Two independent requests run for a real user: the gift list and the profile; their callbacks
     * can arrive in either order because each one writes only its own views.
     */
    private fun requestData() {
        // 未指定用户时展示示例数据
        if (objectId <= 0) {
            // Sample profile used when no user id is given; it is rendered through the same
            // initViewData and finished with the same nextInfoCommon call as a real response.
            val info = PersonInfoBean()
            info.headIcon = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            info.nickname = "欣颜"
            info.recodeCode = "123456"

            initViewData(info)
            BaseRequestUtil.nextInfoCommon(mContext, this, null)
            return
        }
        // Started before the profile request so both are in flight together.
        requestShoudaoLiwuList()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId),mContext,this,object :
            HttpObserver<PersonInfoBean>(mContext){
            // nextInfoCommon runs even when data is null, so the loading state still ends and the
            // view simply keeps its previous content.
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoZiliaoFragment, null)
                t.data?.let {
                    initViewData(it)
                }
            }

            // Passes the server message to errorInfoCommon, which owns the error display for this
            // fragment's empty layout.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoZiliaoFragment, errorInfo, null)
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Safe to call repeatedly: every section first clears or overwrites its views and lists, so a
     * second load does not duplicate chips, tags or badges.
     */
    private fun initViewData(info: PersonInfoBean) {
        mView.apply {
            // 等级展示
            if (info.userTitleNobility != null) {
                findViewById<TextViewApp>(R.id.meili_juewei_tip_text).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.meili_info_layout).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.meili_shengji_tip_text).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.meili_juewei_tip_text).text = "财富等级"
                findViewById<ImageView>(R.id.dengji_meili_current).setImageURL(info.userTitleNobility.currentIcoUrl)
                // For other values the tip text is built around the formatted amount still needed,
                // and putStrSearch is given that amount, the full sentence and main_color.
                if (info.userTitleNobility.nextGradeDifferValue != -1.0) {
                    findViewById<ImageView>(R.id.dengji_meili_next).visibility = View.VISIBLE
                    findViewById<SeekBar>(R.id.progress_meili).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.dengji_meili_next).setImageURL(info.userTitleNobility.nextIcoUrl)
                    val value = AppUtil.formatPrice(info.userTitleNobility.nextGradeDifferValue)
                    val tipText = "还需${value}钻石到达等级${info.userTitleNobility.nextGradeSize} ${info.userTitleNobility.nextName}"
                    findViewById<TextViewApp>(R.id.meili_shengji_tip_text).text = AppUtil.putStrSearch(mContext, value,
                        tipText, R.color.main_color)
                    // The bar is disabled so the user cannot drag it. Example: currentGradeValue
                    // 300.0 and nextGradeDifferValue 200.0 give max 500 and progress 300, i.e. 60%
                    // full; toInt truncates, so 299.7 becomes 299.
                    findViewById<SeekBar>(R.id.progress_meili).let {
                        it.isEnabled = false
                        it.max = (info.userTitleNobility.currentGradeValue + info.userTitleNobility.nextGradeDifferValue).toInt()
                        it.progress = info.userTitleNobility.currentGradeValue.toInt()
                    }
                } else {
                    findViewById<TextViewApp>(R.id.meili_shengji_tip_text).text = "已经到达最高等级"
                    findViewById<ImageView>(R.id.dengji_meili_next).visibility = View.GONE
                    findViewById<SeekBar>(R.id.progress_meili).visibility = View.GONE
                }
            } else {
                findViewById<TextViewApp>(R.id.meili_juewei_tip_text).visibility = View.GONE
                findViewById<LinearLayout>(R.id.meili_info_layout).visibility = View.GONE
            }

            // 魅力等级展示
            if (info.userCharmTitleNobility != null) {
                findViewById<TextViewApp>(R.id.meili_juewei_tip_text_meili).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.meili_info_layout_meili).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.meili_shengji_tip_text_meili).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.meili_juewei_tip_text_meili).text = "魅力等级"
                findViewById<ImageView>(R.id.dengji_meili_current_meili).setImageURL(info.userCharmTitleNobility.currentIcoUrl)
                if (info.userCharmTitleNobility.nextGradeDifferValue != -1.0) {
                    findViewById<ImageView>(R.id.dengji_meili_next_meili).visibility = View.VISIBLE
                    findViewById<SeekBar>(R.id.progress_meili_meili).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.dengji_meili_next_meili).setImageURL(info.userCharmTitleNobility.nextIcoUrl)
                    val value = AppUtil.formatPrice(info.userCharmTitleNobility.nextGradeDifferValue)
                    val tipText = "还需${value}积分到达等级${info.userCharmTitleNobility.nextGradeSize} ${info.userCharmTitleNobility.nextName}"
                    findViewById<TextViewApp>(R.id.meili_shengji_tip_text_meili).text = AppUtil.putStrSearch(mContext, value,
                        tipText, R.color.main_color)
                    findViewById<SeekBar>(R.id.progress_meili_meili).let {
                        it.isEnabled = false
                        it.max = (info.userCharmTitleNobility.currentGradeValue + info.userCharmTitleNobility.nextGradeDifferValue).toInt()
                        it.progress = info.userCharmTitleNobility.currentGradeValue.toInt()
                    }
                } else {
                    findViewById<TextViewApp>(R.id.meili_shengji_tip_text_meili).text = "已经到达最高等级"
                    findViewById<ImageView>(R.id.dengji_meili_next_meili).visibility = View.GONE
                    findViewById<SeekBar>(R.id.progress_meili_meili).visibility = View.GONE
                }
            } else {
                findViewById<TextViewApp>(R.id.meili_juewei_tip_text_meili).visibility = View.GONE
                findViewById<LinearLayout>(R.id.meili_info_layout_meili).visibility = View.GONE
            }

            // A null nickname is shown as an empty string rather than the text "null".
            var name = info.nickname
            if (name == null) {
                name = ""
            }
            findViewById<TextViewApp>(R.id.name_text).text = name

            // lianghao_tip_img is shown for any non-zero isGoodNumber, hidden only for 0.
            val id = info.recodeCode
            findViewById<ImageView>(R.id.lianghao_tip_img).visibility = if (info.isGoodNumber != 0) View.VISIBLE else View.GONE
            findViewById<TextViewApp>(R.id.id_text).text = "ID:$id"
            // The click copies the ID to the clipboard, using an empty string when recodeCode is
            // null or empty, then shows a confirmation toast.
            findViewById<TextViewApp>(R.id.id_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mContext.putClipboard(if (info.recodeCode.isNullOrEmpty()) "" else id)
                    mContext.showToast("复制ID成功", false)
                }
            })
            findViewById<AutoLineLayout>(R.id.auto_layout_info).removeAllViews()

            // Each entry becomes one chip; empty strings mark absent fields and are skipped below.
            // sex 1 gives the female label and any other value the male one; for purchaseSituation
            // and carPurchaseSituation "0" means not owned and any other non-empty value means
            // owned.
            val listGy = arrayListOf(
                "${if (info.sex== 1) "女" else "男"} ${info.age}岁",
                if (info.constellation.isNullOrEmpty()) "" else "星座：${info.constellation}",
                if (info.height.isNullOrEmpty()) "" else "${info.height}cm",
                if (info.weight.isNullOrEmpty()) "" else "${info.weight}kg",
                if (info.location.isNullOrEmpty()) "" else "所在地：${info.location}",
                if (info.educationBackground.isNullOrEmpty()) "" else "${info.educationBackground}",
                if (info.annualIncome.isNullOrEmpty()) "" else "${info.annualIncome}",
                if (info.purchaseSituation.isNullOrEmpty()) "" else (if (info.purchaseSituation == "0") "未购房" else "已购房"),
                if (info.carPurchaseSituation.isNullOrEmpty()) "" else (if (info.carPurchaseSituation == "0") "未购车" else "已购车")
            )
            // The first entry (sex and age) is never empty, so at least one chip is added on every
            // call.
            for (item in listGy) {
                if (item.isNotEmpty()) {
                    val view = UserInfoZiliaoLayout(mContext)
                    view.findViewById<TextViewApp>(R.id.text_item_userinfo).text = item
                    findViewById<AutoLineLayout>(R.id.auto_layout_info).addView(view)
                }
            }
            // Visibility follows the final child count, so the chip row is hidden only if nothing
            // was added.
            findViewById<AutoLineLayout>(R.id.auto_layout_info).visibility = if (findViewById<AutoLineLayout>(R.id.auto_layout_info).childCount > 0) View.VISIBLE else View.GONE

            // 认证
            mListRenzheng.clear()
            // The three arrays are aligned by index: name, icon and flag at the same position
            // describe one badge. Only entries whose flag is true are kept.
            val nameArr = arrayOf("真人认证", "实名认证", "手机认证", "学历", "车辆", "房产")
            val imgArr = arrayOf(R.drawable.renzheng_zhenren_selector, R.drawable.renzheng_shiming_selector, R.drawable.renzheng_shouji_selector, R.drawable.renzheng_xueli_selector, R.drawable.renzheng_cheliang_selector, R.drawable.renzheng_fangchan_selector)
            // Only the first three flags come from the profile (non-zero means verified); the last
            // three are always false, so at most three badges are added.
            val isBaseArr = arrayOf(info.isRealPersonAuth != 0, info.isRealNameAuth != 0, info.isPhoneAuth != 0, false, false, false)
            for (index in nameArr.indices) {
                val item = KindInfoBean()
                item.name = nameArr[index]
                item.imgResources = imgArr[index]
                item.isSelectBase = isBaseArr[index]
                if (item.isSelectBase) {
                    mListRenzheng.add(item)
                }
            }
            mAdapterRenzheng?.notifyDataSetChanged()

            // 自我介绍
            val selfIntroBean = AppUtil.getUpdateInfoBean(info.selfIntroduction)
            // The selfIntroduction string is parsed by getUpdateInfoBean; a null result clears the
            // intro text only.
            if (selfIntroBean != null) {
                findViewById<TextViewApp>(R.id.ziwojieshao_text).text = if (selfIntroBean.selfIntroduction.isNullOrEmpty()) "" else selfIntroBean.selfIntroduction
                mListZiwoJieshao.clear()
                mListZiwoJieshao.addAll(selfIntroBean.photoAlbum)
                // A new adapter and grid layout manager are created on each load because the
                // column count and cell size depend on how many photos the album has.
                mAdapterZiwoJieshao = initMainZiwojieshaoRecyclerAdapter(mView.findViewById(R.id.recycler_view_ziwojieshao), mListZiwoJieshao, DataInfoBean())
            } else {
                findViewById<TextViewApp>(R.id.ziwojieshao_text).text = ""
            }

            // 个性签名
            findViewById<TextViewApp>(R.id.sign_text).text = if (info.personalSignature.isNullOrEmpty()) "" else info.personalSignature

            // 动态
            findViewById<TextViewApp>(R.id.dongtai_tip_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    // Returns early when isFastClick reports a rapid repeat, then opens
                    // ViewPagerActivity with page type 14, objectId in both id slots and the
                    // nickname.
                    ViewPagerActivity.newInstance(mContext, 14, objectId, objectId, info.nickname)
                }
            })

            // 家族
            findViewById<TextViewApp>(R.id.zanwujiazu_tip_text).text = "暂未加入家族"
            findViewById<TextViewApp>(R.id.zanwujiazu_tip_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.jiazu_info_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.jiazu_info_layout).setOnClickListener(JiazuClickListener)
            findViewById<TextViewApp>(R.id.dengji_jiazu).text = "青铜"
            findViewById<CircleImageView>(R.id.header_icon_img_jiazu).setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg", AppUtil.dp2px(6f),true, 0, 0, R.drawable.default_placeholder)

            // 标签展示
            val listData = AppUtil.getListString(info.label)
            // Tag ids are 1-based positions: labels ["a","b"] become ids 1 and 2. A null label
            // list leaves mTagList empty, which hides the tag row.
            mTagList.clear()
            if (listData != null) {
                for (index in listData.indices) {
                    val item = KindInfoBean()
                    item.id = index + 1
                    item.name = listData[index]
                    mTagList.add(item)
                }
            }
            initBiaoqianData()

            // 收礼
            findViewById<TextViewApp>(R.id.shoudao_liwu_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    // The profile is posted as a sticky EventBus event before the activity starts,
                    // so the gift-list screen can still receive it after it subscribes.
                    val userinfoEvent = ShoudaoLiwuListFragment.UserInfoEvent()
                    userinfoEvent.info = info
                    EventBusUtil.postSticky(userinfoEvent)
                    ViewPagerListActivity.newInstance(mContext, 4,"收到礼物", 0, objectId, objectId)
                }
            })
        }
    }

    private fun requestSendChatContent(userObjectId: Int) {
        val request = BaseRequestBody.DeleteChatInfo()
        request.receiveUserId = userObjectId.toString()
        request.msgType = 1.toString()
        request.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(request),mContext,this,object :
            HttpObserver<ChatInfoBean>(mContext){
            override fun next(t: BaseResponse<ChatInfoBean>) {
                mContext.showToastCenterText("已向对方打招呼")
            }

            override fun error(errorInfo: String?) {
                mContext.showToast(errorInfo)
            }
        })
    }

    /**
     * Rebuilds the tag row from mTagList on every call; removeAllViews first prevents duplicates
     * on reload.
     */
    private fun initBiaoqianData() {
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeAllViews()

        // Colors and backgrounds are paired by index and cycle every four tags: index 5 uses 5 % 4
        // = 1, the same style as index 1.
        val tagColors = arrayOf(resources.getColor(R.color.color_3874f6), resources.getColor(R.color.color_fec759), resources.getColor(R.color.color_f75b0), resources.getColor(R.color.color_56efb1))
        val tagBgIds = arrayOf(R.drawable.corner_big_stroke_tag1, R.drawable.corner_big_stroke_tag2, R.drawable.corner_big_stroke_tag3, R.drawable.corner_big_stroke_tag4)
        for (index in mTagList.indices) {
            val bean = mTagList[index]
            val tagItem = TagLayout(mContext)

            tagItem.isClickable = true
            tagItem.findViewById<TextViewApp>(R.id.text_item).text = bean.name
            tagItem.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(tagBgIds[index % tagBgIds.size])
            tagItem.findViewById<TextViewApp>(R.id.text_item).setTextColor(tagColors[index % tagColors.size])
            // The delete control is hidden because tags here are only displayed, not edited.
            tagItem.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(tagItem)
        }
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Horizontal badge strip with 6dp side padding; clipToPadding false lets items scroll through
     * the padding instead of being clipped at it.
     */
    private fun initMainRenzhengRecyclerAdapter(mRecycler: RecyclerView, listData: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        mRecycler.clipToPadding = false
        mRecycler.isNestedScrollingEnabled = false
        val displayInParam = AppUtil.dp2px(6f)
        mRecycler.setPadding(displayInParam, 0, displayInParam, 0)

        val mAdapter = RenzhengAdapter(listData, R.layout.mine_item_user_renzheng_list, listData)
        mAdapter.setOnItemClickListener(RenzhengItemClickListener())
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecycler.layoutManager = linearLayoutManager
        // A zero change duration makes notifyDataSetChanged redraw items without a change
        // animation.
        mRecycler.itemAnimator?.changeDuration = 0L
        mRecycler.adapter = mAdapter
        return mAdapter
    }

    /**
     * Horizontal gift strip bound to mListLiwu, with 8dp padding on three sides and 16dp at the
     * bottom.
     */
    private fun initMainLiwuRecyclerAdapter(mRecycler: RecyclerView, listData: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        mRecycler.clipToPadding = false
        mRecycler.isNestedScrollingEnabled = false
        val displayInParam = AppUtil.dp2px(8f)
        mRecycler.setPadding(displayInParam, displayInParam, displayInParam, displayInParam*2)

        val mAdapter = LiwuAdapter(listData, R.layout.mine_item_user_liwu_list, listData)
        mAdapter.setOnItemClickListener(LiwuItemClickListener())
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecycler.layoutManager = linearLayoutManager
        mRecycler.itemAnimator?.changeDuration = 0L
        mRecycler.adapter = mAdapter
        return mAdapter
    }

    /**
     * Grid for the self-introduction album. The column count and cell size are fixed here from
     * listData.size and passed to the adapter as IntRefs, so later writes to infoWidth and
     * infoHeight reach the adapter.
     */
    private fun initMainZiwojieshaoRecyclerAdapter(mRecycler: RecyclerView, listData: ArrayList<String>, outInfo: DataInfoBean): BaseRecyclerAdapter<String> {
        // 单图时尺寸在后台线程取得后回写宽高并刷新适配器，故以引用持有
        val adapterRef = Ref.ObjectRef<BaseRecyclerAdapter<String>>()
        mRecycler.isNestedScrollingEnabled = false
        mRecycler.clipToPadding = false
        val paddingHorizontal = AppUtil.dp2px(12f)
        val paddingVertical = AppUtil.dp2px(4f)
        mRecycler.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        val displayWidth = AppUtil.getDisplayW()
        val infoWidth = Ref.IntRef()
        val infoHeight = Ref.IntRef()
        val centerInParam = StringUtil.dp2px(8f)
        val widthIn = displayWidth - (paddingHorizontal * 2)
        // Example at 1080px display width and 36px padding: widthIn is 1008.
        var spanCount = 0
        // With one photo the cell is min(1008, imgWidth) wide and (1008 * 0.8).toInt() = 806 tall;
        // two photos give 504x504 cells; three or more give 336x336. An empty list also takes the
        // three-column branch.
        when (listData.size) {
            1 -> {
                spanCount = 1
                infoWidth.element = widthIn.coerceAtMost(outInfo.imgWidth)
                infoHeight.element = (widthIn * 0.8f).toInt()
                if (outInfo.imgWidth == 0) {
                    val executorService = ExecutorObj.newExecutorService()
                    // When imgWidth is 0 the single-image size is not known yet, so
                    // ZiwojieshaoSizeRunnable runs on an executor with the same refs and
                    // adapterRef to fill it in later.
                    executorService.execute(ZiwojieshaoSizeRunnable(this, listData, outInfo, infoWidth, widthIn, infoHeight, adapterRef))
                }
            }

            2 -> {
                spanCount = 2
                infoWidth.element = widthIn / spanCount
                infoHeight.element = infoWidth.element
            }

            else -> {
                spanCount = 3
                infoWidth.element = widthIn / spanCount
                infoHeight.element = infoWidth.element
            }
        }

        val mAdapter = ZiwojieshaoAdapter(this, listData, infoWidth, infoHeight, centerInParam, R.layout.mine_item_jieshao_photo_list, listData)
        // adapterRef is filled only after the adapter exists; the runnable started above holds the
        // same ObjectRef and reads the adapter from it.
        adapterRef.element = mAdapter
        mAdapter.setOnItemClickListener(ZiwojieshaoItemClickListener())
        val gridLayoutManager = GridLayoutManager(mContext, spanCount)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        mRecycler.itemAnimator?.changeDuration = 0L
        mRecycler.layoutManager = gridLayoutManager

        mRecycler.adapter = mAdapter
        return mAdapter
    }

    /**
     * Declared below initView but initialized with the object, as property initializers run during
     * construction, so the list exists before initView binds it.
     */
    private val mListDongtai = ArrayList<DataInfoBean>()

    private fun requestDongtaiInfo() {}

    /**
     * Horizontal moments strip that reuses the album item layout with fixed 106dp square cells and
     * the same 12dp/4dp padding as the album grid.
     */
    private fun initMainDongtaiRecyclerAdapter(mRecycler: RecyclerView, listData: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        mRecycler.isNestedScrollingEnabled = false
        mRecycler.clipToPadding = false
        val paddingHorizontal = AppUtil.dp2px(12f)
        val paddingVertical = AppUtil.dp2px(4f)
        mRecycler.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        val centerInParam = StringUtil.dp2px(8f)
        val infoWidth = AppUtil.dp2px(106f)
        val heightIn = AppUtil.dp2px(106f)

        val mAdapter = DongtaiAdapter(this, listData, infoWidth, heightIn, centerInParam, R.layout.mine_item_jieshao_photo_list, listData)
        mAdapter.setOnItemClickListener(DongtaiItemClickListener())
        // Despite the variable name this is a LinearLayoutManager, so items form one horizontal
        // row.
        val gridLayoutManager = LinearLayoutManager(mContext)
        gridLayoutManager.orientation = RecyclerView.HORIZONTAL
        mRecycler.itemAnimator?.changeDuration = 0L
        mRecycler.layoutManager = gridLayoutManager

        mRecycler.adapter = mAdapter
        return mAdapter
    }

}
