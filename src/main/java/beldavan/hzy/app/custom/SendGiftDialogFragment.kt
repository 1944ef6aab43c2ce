/*
 * Shows a bottom dialog for choosing a gift category, a gift and a quantity, then sends it either
 * to one chat partner or to one or more people on chat-room mic seats. newInstance puts the ids
 * and flags into the Bundle and posts the room data as a sticky ChatRoomInfoEvent, which the
 * sticky subscriber stores before onStart clears sticky events. Loading runs from requestKindList
 * to MyHttpObserverGiftKind, which fills the category list, selects the first one and copies its
 * gifts through requestData. Pressing confirm calls requestSendGift, and MyHttpObserverSendGift
 * calls it again with pos + 1 until every selected seat has been sent to. Selection is stored in
 * the isSelectBase flag on each list item: gifts and categories allow one selection, and seat
 * entries allow any number.
 */
package beldavan.hzy.app.custom

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R
import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.common.XieyiActivity
import beldavan.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody.ChatRoomInfo
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import hzy.app.networklibrary.base.Constant

/**
 * The dialog's state lives in these fields and in the item flags, so any method that reads a
 * selection looks at isSelectBase in mList, mListKind or mListPerson instead of keeping an index.
 */
class SendGiftDialogFragment : BaseDialogFragment() {
    var isFromXingiu: Boolean = false
    /**
     * requestSendGift uses this to choose between chat-room endpoints with mic-seat recipients and
     * one-to-one endpoints that send to chatOwnerId.
     */
    private var entryType = ENTRY_TYPE_FROM_CHAT
    /**
     * requestKindList sends a value of 0 or below as null, and the room branches of
     * requestSendGift send it as text.
     */
    private var chatRoomId = 0//房间id
    /**
     * The recipient in the one-to-one branch, and the fallback for the preset-person path in the
     * room branch when chatRoomInfo is null. A value of 0 stops the send with a prompt.
     */
    private var chatOwnerId = 0//聊天对象id
    /**
     * This never comes from the Bundle. It is set only by the sticky ChatRoomInfoEvent, so it
     * stays null unless newInstance received room info. Its currentMaiweiPersonList supplies the
     * candidate recipients.
     */
    private var chatRoomInfo: DataInfoBean? = null
    /**
     * The preset single recipient. Every check treats it as absent when it is null, when its
     * userId is 0, or when its userId equals the logged-in user's id.
     */
    private var selectPersonInfo: PersonInfoBean? = null

    private fun isFromChatRoom(): Boolean {
        return entryType == ENTRY_TYPE_FROM_CHAT_ROOM
    }

    /**
     * Lazy setup path: once the base class reports the view is ready and the fragment becomes
     * visible, the root is built and loading starts, but only if the root was not built already.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun getEmptyLayout(): View? {
        return getMView()?.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Only plain values are read from arguments. Room and person objects arrive through the sticky
     * event instead, so they are not restored from this Bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isFromXingiu = it.getBoolean("isFromXingiu")
            entryType = it.getInt("entryType")
            chatRoomId = it.getInt("chatRoomId")
            chatOwnerId = it.getInt("chatOwnerId")
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The root is built and the category request starts as soon as the view is created, so
     * setUserVisibleHint only initialises when this has not happened yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun getLayoutId(): Int = R.layout.custom_fragment_dialog_send_gift

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshMaiweiListEvent) {
        if (!isInitRoot()) return
        chatRoomInfo?.let { chatRoomInfo ->
            chatRoomInfo.currentMaiweiPersonList = event.currentMaiweiPersonList
            chatRoomInfo.currentMaiweiPersonList.forEach { itBean ->
                itBean.isSelectBase = false
                if (itBean.userInfo.userId != 0 && itBean.userInfo.userId != getUserId(getMContext())) {
                    mListPerson.forEach {
                        if (itBean.wheatBit == it.wheatBit) {
                            itBean.isSelectBase = it.isSelectBase
                        }
                    }
                }
            }
            // mListPerson is rebuilt from the updated list after the flags are copied, because the
            // matching loop above still needed the old entries.
            mListPerson.clear()
            chatRoomInfo.currentMaiweiPersonList.forEach {
                if ( it.userInfo.userId != 0 &&   it.userInfo.userId != getUserId(getMContext())) {
                    mListPerson.add(it)
                }
            }
            mAdapterPerson?.notifyDataSetChanged()
            // The toggle reads "取消" only when every listed seat is selected and the list is not
            // empty. An empty list leaves it at "全选".
            var unselectedNum = 0
            mListPerson.forEach {
                if (!it.isSelectBase) unselectedNum++
            }
            if (unselectedNum <= 0 && mListPerson.isNotEmpty()) getMView()?.findViewById<TextViewApp>(R.id.quanxuan_tip_text)?.text = "取消" else getMView()?.findViewById<TextViewApp>(R.id.quanxuan_tip_text)?.text = "全选"
            // The confirm button is dimmed to 0.6 alpha while no seat is selected. It still
            // accepts clicks, and requestSendGift then reports the missing recipient.
            if (getSelectPersonList().isNotEmpty()) {
                getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.alpha = 1f
                getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.text = "送给选择的麦位"

            } else {
                getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.alpha = 0.6f
                getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.text = "请选择赠送对象"
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        if (!isInitRoot()) return
        balance = getBanlance(getMContext())
        getMView()?.findViewById<TextViewApp>(R.id.yue_tip_text)?.text = AppUtil.formatPrice(balance)
    }


    /**
     * Wires the three lists, sizes the gift grid, applies the cancel behaviour, shows the balance,
     * and sets up the recipient area and the quantity and confirm actions. The order matters
     * because the seat list is filled after mAdapterPerson exists.
     */
    override fun initView(mView: View) {


        val recyclerViewGift = mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
        mAdapter = initGiftRecyclerAdapter(recyclerViewGift, mList)

        val recyclerViewKind = mView.findViewById<RecyclerView>(R.id.recycler_view_kind)
        mAdapterKind = initMainKindRecyclerAdapter(recyclerViewKind, mListKind)

        val recyclerViewPerson = mView.findViewById<RecyclerView>(R.id.recycler_view_person)
        mAdapterPerson = initMainPersonRecyclerAdapter(recyclerViewPerson, mListPerson)


        // A gift item is inflated and measured with unspecified specs to read its natural height.
        // The grid and the empty-state tip are then sized to two rows plus the 12dp top and bottom
        // padding. Example: an 90px item with 12dp = 36px gives 90*2 + 36*2 = 252px.
        val layoutParams = LayoutInflater.from(getMContext()).inflate(R.layout.duobao_item_gift_shangjia_list, null)
        layoutParams.measure(0, 0)
        recyclerViewGift.viewSetLayoutParamsWh(-1, layoutParams.measuredHeight * 2 + AppUtil.dp2px(12f) * 2)
        mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).viewSetLayoutParamsWh(-1, layoutParams.measuredHeight * 2 + AppUtil.dp2px(12f) * 2)

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so when isCancel is false the back key cannot
        // close the dialog, matching setCanceledOnTouchOutside above.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        // Touching this view dismisses the dialog on ACTION_DOWN when isCancel is true. Returning
        // false leaves the touch unconsumed.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN && isCancel) {
                    dismiss()
                }
                return false
            }
        })


        balance = getBanlance(getMContext())
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(balance)

        // A PaySuccessEvent is posted on every view setup, the same event posted after each
        // successful send.
        EventBusUtil.post(PaySuccessEvent())

        // isFastClick drops rapid repeat taps. The dialog closes after the other screen is
        // launched.
        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(getMContext(), 17, "我的钻石")
            dismiss()
        }

        mView.findViewById<LinearLayout>(R.id.content_root_layout).setOnClickListener(ContentRootClickListener)
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener { dismiss() }

        //初始化赠送对象名称
        if (selectPersonInfo != null && selectPersonInfo?.userId != 0 && selectPersonInfo?.userId != getUserId(getMContext())) {
            // Runs only for a valid preset recipient (non-null, userId not 0, not the current
            // user). It shows that person's nickname and avatar, and the seat picker further down
            // stays hidden.
            mView.findViewById<TextViewApp>(R.id.select_name_text).text = selectPersonInfo?.nickname
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.VISIBLE
            (mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift)).setCircleImageUrl(selectPersonInfo?.headIcon)
            mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        } else {
            // An invalid preset is cleared here, so the later checks and requestSendGift treat it
            // the same as no preset.
            selectPersonInfo = null
            mView.findViewById<TextViewApp>(R.id.select_name_text).text = "请选择赠送对象"
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        }

        // The multi-seat picker appears only in chat-room mode with room info and no valid preset.
        // It lists every occupied seat except the current user, all unselected.
        if (isFromChatRoom() && chatRoomInfo != null && (selectPersonInfo == null || selectPersonInfo?.userId == 0 || selectPersonInfo?.userId == getUserId(getMContext()))) {
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.VISIBLE
            mListPerson.clear()
            chatRoomInfo!!.currentMaiweiPersonList.forEach {
                it.isSelectBase = false
                if (it.userInfo.userId != 0 && it.userInfo.userId != getUserId(getMContext())) {
                    mListPerson.add(it)
                }
            }
            mAdapterPerson?.notifyDataSetChanged()
            mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "全选"
            mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).setOnClickListener(SelectAllClickListener(mView, this@SendGiftDialogFragment))
        } else mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE

        // The quantity always starts at "1". getNumText parses this text back with toInt.
        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
        mView.findViewById<TextViewApp>(R.id.num_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener(NumTextClickListener(mView, this@SendGiftDialogFragment))

        // Finds the selected gift (the last flagged one; at most one is flagged), fixes its num
        // from getNumText and sends it. With no gift selected it shows a toast whose text depends
        // on whether the baoxiang category is active.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            var mSelectGiftInfo: GiftListInfoBean.GiftListBean? = null
            mList.forEach {
                if (it.isSelectBase) {
                    mSelectGiftInfo = it
                }
            }
            mSelectGiftInfo?.let {
                it.num = getNumText()
                requestSendGift(it, it.giftId, it.num)
            } ?: let {
                if (isBaoxiangSelect()) getMContext().showToast("请选择宝箱", true)
                else getMContext().showToast("请选择礼物", true)
            }
        }

    }

    //默认将要送出的数量
    private fun getNumText(): Int {
        // Besides returning the count, this sets num_text visibility: it is shown for the baoxiang
        // category, hidden for gift ids 119, 120 and 121, and shown otherwise. A hidden field
        // yields 1. Example: gift 120 selected while the text says "10" gives GONE and returns 1.
        // With no gift selected outside baoxiang, visibility is left as it was.
        if (!isInitRoot()) return 1
        if (isBaoxiangSelect()) {
            getMView()?.findViewById<TextViewApp>(R.id.num_text)?.visibility = View.VISIBLE
        } else {
            var mSelectGiftInfo: GiftListInfoBean.GiftListBean? = null
            mList.forEach {
                if (it.isSelectBase) {
                    mSelectGiftInfo = it
                }
            }

            mSelectGiftInfo?.let {
                when (it.giftId) {
                    119, 120, 121 -> {
                        getMView()?.findViewById<TextViewApp>(R.id.num_text)?.visibility = View.GONE
                    }
                    else -> {
                        getMView()?.findViewById<TextViewApp>(R.id.num_text)?.visibility = View.VISIBLE
                    }
                }
            }
        }

        return if (getMView()?.findViewById<TextViewApp>(R.id.num_text)?.visibility == View.VISIBLE) getMView()?.findViewById<TextViewApp>(R.id.num_text)?.text.toString().toInt() else 1
    }

    /**
     * Returns true for the baoxiang category or when the selected gift id is 119, 120 or 121. It
     * returns false before the root exists or when nothing is selected.
     */
    private fun getSelectGiftIsBaoxiang(): Boolean {
        if (!isInitRoot()) return false
        if (isBaoxiangSelect()) {
            return true
        } else {
            var mSelectGiftInfo: GiftListInfoBean.GiftListBean? = null
            mList.forEach {
                if (it.isSelectBase) {
                    mSelectGiftInfo = it
                }
            }
            mSelectGiftInfo?.let {
                when (it.giftId) {
                    119, 120, 121 -> {
                        return true
                    }
                    else -> {
                        return false
                    }
                }
            }
        }

        return false
    }

    private var totalHeight = 0

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
        selectPersonInfo = event.selectPersonInfo
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared once the dialog starts, so the ChatRoomInfoEvent from
        // newInstance is not handed to a later dialog instance.
        EventBusUtil.removeAllSticky()
        // The root is measured with unspecified specs and that height is passed to
        // setDialogHeight. It reflects the grid height fixed in initView.
        getMView()?.findViewById<FrameLayout>(R.id.root_layout)?.measure(0, 0)
        setDialogHeight(getMView()?.findViewById<FrameLayout>(R.id.root_layout)?.measuredHeight ?: 0, 80, -1, R.style.AnimToUp, 0, 0, false)

    }

    /**
     * initData and retry do the same thing: show the empty-state loader, then fetch categories.
     * retry is the base class's hook after a failed load.
     */
    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

    }

    /**
     * Sets up a five-column grid. Item width is (screen width - 24dp) / 5 using integer division.
     * Example: 1080px with 12dp = 36px gives (1080 - 72) / 5 = 201. A tap on the already selected
     * gift is ignored; any other tap moves the single selection and calls calcPrice with the
     * current count.
     */
    private fun initGiftRecyclerAdapter(recyclerView: RecyclerView, giftList: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        lateinit var adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>
        val padding = AppUtil.dp2px(12f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, padding, padding, padding)

        val itemWidth = (AppUtil.getDisplayW() - padding * 2) / 5

        adapter = GiftRecyclerAdapter(this, giftList, itemWidth, R.layout.duobao_item_gift_shangjia_list, giftList)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mSelectGiftInfo = giftList[position]
                if (mSelectGiftInfo.isSelectBase) return
                giftList.forEach {
                    it.isSelectBase = false
                }
                mSelectGiftInfo.isSelectBase = true
                adapter.notifyDataSetChanged()
                calcPrice(getNumText())
            }
        })

        //宫格
        val gridLayoutManager = GridLayoutManager(getMContext(), 5)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = gridLayoutManager
        // A change duration of 0 stops notifyDataSetChanged from cross-fading the selection
        // highlight on every tap. The other two lists do the same.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Returns the last category whose flag is set, or null. When it is null, isLiwuSelect,
     * isBaoxiangSelect and isBeibaoSelect all return false.
     */
    private fun getSelectKind(): GiftListInfoBean? {
        var mSelectGiftKind: GiftListInfoBean? = null
        mListKind.forEach {
            if (it.isSelectBase) {
                mSelectGiftKind = it
            }
        }
        return mSelectGiftKind
    }

    private fun isLiwuSelect(): Boolean {
        return getSelectKind()?.categoryId == Constant.CATEGORY_ID_LIWU_NORMAL
    }

    fun isBaoxiangSelect(): Boolean {
        return getSelectKind()?.categoryId == Constant.CATEGORY_ID_LIWU_BAOXIANG
    }

    fun isBeibaoSelect(): Boolean {
        return getSelectKind()?.categoryId == Constant.CATEGORY_ID_LIWU_BEIBAO
    }

    /**
     * Sets up a horizontal category strip with single selection. showSelectLayout runs before
     * requestData, so its quantity check still sees the old gifts. getNumText, called from
     * requestData, then corrects num_text for the new first gift.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, giftList: ArrayList<GiftListInfoBean>): BaseRecyclerAdapter<GiftListInfoBean> {
        lateinit var adapter: BaseRecyclerAdapter<GiftListInfoBean>
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)

        adapter = GiftKindRecyclerAdapter(giftList, R.layout.duobao_item_shangjia_kind_list, giftList)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mSelectGiftKind = giftList[position]
                if (mSelectGiftKind.isSelectBase) return
                giftList.forEach {
                    it.isSelectBase = false
                }
                mSelectGiftKind.isSelectBase = true
                adapter.notifyDataSetChanged()
                showSelectLayout()
                // The gifts come from the category's own embedded giftList, not from a separate
                // network request.
                requestData(mSelectGiftKind.giftList)
            }
        })

        //水平
        val linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * isRefreshBeibao = true makes MyHttpObserverGiftKind swap only the beibao category entry.
     * False replaces every category and reselects the first one.
     */
    private fun requestKindList(isRefreshBeibao: Boolean = false) {
        BaseRequestUtil.apply {
            requestApiEntity(httpApi.getGiftListAndKindListMessage(if (chatRoomId <= 0) null else chatRoomId) as rx.Observable<BaseResponse<Any?>>, getMContext(), this@SendGiftDialogFragment, MyHttpObserverGiftKind(isRefreshBeibao, getMContext(), this@SendGiftDialogFragment))
        }
    }

    /**
     * Sends a gift or opens a baoxiang. isRequesting allows only one request at a time. The
     * loading dialog is shown only on the first call of a chain (listUserId empty); follow-up
     * calls for later seats reuse it. Example: selected seats hold users 5, 8 and 9. The first
     * call sends to "5" with the list ["5","8","9"], then the observer calls pos 1 ("8"), then pos
     * 2 ("9"), and stops because 3 is outside 0..2.
     */
    fun requestSendGift(giftInfoOut: GiftListInfoBean.GiftListBean?, giftId: Int, num: Int, listUserId: ArrayList<String>? = null, pos: Int = 0) {
        if (isRequesting) return
        // When the login helper returns false, the dialog closes without sending and the guard
        // stays clear.
        if (!getMContext().isNoLoginToLogin()) {
            isRequesting = false
            dismiss()
            return
        }
        if (listUserId.isNullOrEmpty()) {
            showDialogLoading(true)
            setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(100f))
        }
        isRequesting = true

        if (isFromChatRoom()) {
            val baoxiangSelect = isBaoxiangSelect()
            val beibaoSelect = isBeibaoSelect()

            // A baoxiang request carries the room id but no recipient. Its observer gets a null
            // list, so it never chains.
            if (baoxiangSelect) {
                BaseRequestUtil.apply {
                    ChatRoomInfo().apply {
                        this.chatRoomId = this@SendGiftDialogFragment.chatRoomId.toString()
                        this.giftId = giftId.toString()
                        this.num = num.toString()
                        requestApiEntity(httpApi.kaiBaoxiangNum(this), getMContext(), this@SendGiftDialogFragment, MyHttpObserverSendGift(giftInfoOut, giftId, num, null, 0, beibaoSelect, baoxiangSelect, getMContext(), this@SendGiftDialogFragment))
                    }
                }
            } else {
                // Preset-recipient path: the recipient is the preset person when chatRoomInfo is
                // non-null, otherwise chatOwnerId. The beibao category uses
                // sendGiftMessageByBeibao, and everything else uses sendGiftChatRoom.
                if (selectPersonInfo != null && selectPersonInfo?.userId != 0 && selectPersonInfo?.userId != getUserId(getMContext())) {
                    BaseRequestUtil.apply {
                        ChatRoomInfo().apply {
                            this.chatRoomId = this@SendGiftDialogFragment.chatRoomId.toString()
                            this.toUserId = (if (this@SendGiftDialogFragment.chatRoomInfo != null && selectPersonInfo != null && selectPersonInfo?.userId != 0) selectPersonInfo!!.userId else chatOwnerId).toString()
                            this.giftId = giftId.toString()
                            this.num = num.toString()
                            // Each abort path clears isRequesting and both loading dialogs before
                            // returning, so the next confirm tap is not blocked.
                            if (this.toUserId == "0" || this.toUserId == null) {
                                isRequesting = false
                                getMContext().showDialogLoading(false)
                                showDialogLoading(false)
                                getMContext().showToast("请选择赠送对象", true)
                                return
                            }
                            requestApiEntity(if (isBeibaoSelect()) httpApi.sendGiftMessageByBeibao(this) else httpApi.sendGiftChatRoom(this), getMContext(), this@SendGiftDialogFragment, MyHttpObserverSendGift(giftInfoOut, giftId, num, listUserId, pos, beibaoSelect, baoxiangSelect, getMContext(), this@SendGiftDialogFragment))
                        }
                    }
                    // This return keeps the multi-seat path below from also running for a preset
                    // recipient.
                    return
                }
                // With no valid preset and no room info there is no recipient source, so the send
                // stops with a prompt.
                if (selectPersonInfo == null || selectPersonInfo?.userId == 0 || selectPersonInfo?.userId == getUserId(getMContext())) {
                    if (chatRoomInfo == null) {
                        isRequesting = false
                        getMContext().showDialogLoading(false)
                        showDialogLoading(false)
                        getMContext().showToast("请选择赠送对象", true)
                        return
                    }
                }
                val listUserIdNew = ArrayList<String>()
                val realToUserId =
                        if (listUserId.isNullOrEmpty()) {
                            mListPerson.forEach {
                                if (it.isSelectBase && it.userInfo.userId != 0 && it.userInfo.userId != getUserId(getMContext())) {
                                    listUserIdNew.add(it.userInfo.userId.toString())
                                }
                            }
                            if (listUserIdNew.isNullOrEmpty()) {
                                isRequesting = false
                                getMContext().showDialogLoading(false)
                                showDialogLoading(false)
                                getMContext().showToast("还没人上麦呢", true)
                                return
                            }

                            listUserIdNew[0]
                        } else if (pos in 0..listUserId.size - 1) listUserId[pos] else "0"


                BaseRequestUtil.apply {
                    ChatRoomInfo().apply {
                        this.chatRoomId = this@SendGiftDialogFragment.chatRoomId.toString()
                        this.toUserId = realToUserId
                        this.giftId = giftId.toString()
                        this.num = num.toString()
                        if (this.toUserId == "0" || this.toUserId == null) {
                            isRequesting = false
                            getMContext().showDialogLoading(false)
                            showDialogLoading(false)
                            getMContext().showToast("请选择赠送对象", true)
                            return
                        }
                        var myHttpObserver: MyHttpObserverSendGift
                        // The first call passes the freshly built list with pos 0 so the observer
                        // can continue the chain. Later calls pass on the list and pos they
                        // received.
                        if (listUserId.isNullOrEmpty()) {
                            myHttpObserver = MyHttpObserverSendGift(giftInfoOut, giftId, num, listUserIdNew, 0, beibaoSelect, baoxiangSelect, getMContext(), this@SendGiftDialogFragment)
                        } else {
                            myHttpObserver = MyHttpObserverSendGift(giftInfoOut, giftId, num, listUserId, pos, beibaoSelect, baoxiangSelect, getMContext(), this@SendGiftDialogFragment)
                        }

                        requestApiEntity(if (isBeibaoSelect()) httpApi.sendGiftMessageByBeibao(this) else httpApi.sendGiftChatRoom(this), getMContext(), this@SendGiftDialogFragment, myHttpObserver)
                    }
                }
            }
        } else {
            // One-to-one branch: baoxiang is sent without a room id, and other gifts go to
            // chatOwnerId through sendGiftMessage or the beibao endpoint. No chaining happens here
            // because listUserId is never built.
            val baoxiangSelect = isBaoxiangSelect()
            val beibaoSelect = isBeibaoSelect()
            if (baoxiangSelect) {
                BaseRequestUtil.apply {
                    ChatRoomInfo().apply {
                        this.giftId = giftId.toString()
                        this.num = num.toString()
                        requestApiEntity(httpApi.kaiBaoxiangNum(this), getMContext(), this@SendGiftDialogFragment, MyHttpObserverSendGift(giftInfoOut, giftId, num, null, 0, beibaoSelect, baoxiangSelect, getMContext(), this@SendGiftDialogFragment))
                    }
                }
            } else {
                BaseRequestUtil.apply {
                    ChatRoomInfo().apply {
                        this.toUserId = chatOwnerId.toString()
                        this.giftId = giftId.toString()
                        this.num = num.toString()
                        if (this.toUserId == "0" || this.toUserId == null) {
                            isRequesting = false
                            getMContext().showDialogLoading(false)
                            showDialogLoading(false)
                            getMContext().showToast("请选择赠送对象", true)
                            return
                        }
                        requestApiEntity(if (isBeibaoSelect()) httpApi.sendGiftMessageByBeibao(this) else httpApi.sendGiftMessage(this), getMContext(), this@SendGiftDialogFragment, MyHttpObserverSendGift(giftInfoOut, giftId, num, listUserId, pos, beibaoSelect, baoxiangSelect, getMContext(), this@SendGiftDialogFragment))
                    }
                }
            }
        }

    }

    /**
     * Copies the category's gifts into mList. addAll copies references, so flags and sumCount
     * changes also show up in the category's giftList. After clearing flags it selects the first
     * gift, scrolls to the top and switches between the empty tip and the action bar.
     */
    private fun requestData(giftList: ArrayList<GiftListInfoBean.GiftListBean>) {
        mList.clear()
        mList.addAll(giftList)
        if (isBeibaoSelect()) {//背包去掉已经为0的礼物
            // Going from the end keeps removeAt from shifting entries that have not been visited
            // yet. Beibao gifts with sumCount 0 or below are dropped.
            for (i in mList.size - 1 downTo 0) {
                val giftLocalInfo = mList[i]
                giftLocalInfo.isSelectBase = false
                if (giftLocalInfo.sumCount <= 0) mList.removeAt(i)
            }

        } else mList.forEach {
            it.isSelectBase = false
        }
        if (mList.isNotEmpty()) {
            mList[0].isSelectBase = true
            calcPrice(getNumText())
        }

        mAdapter?.notifyDataSetChanged()
        // The scroll is posted so it runs after the refreshed adapter has been laid out.
        getMView()?.findViewById<RecyclerView>(R.id.recycler_view_gift)?.post(object : Runnable {
            override fun run() {
                getMView()?.findViewById<RecyclerView>(R.id.recycler_view_gift)?.scrollToPosition(0)
            }
        })


        BaseRequestUtil.nextInfoCommon(getMContext(), this, null)

        if (mList.isEmpty()) {
            getMView()?.findViewById<TextViewApp>(R.id.no_liwu_tip_text)?.visibility = View.VISIBLE
            // INVISIBLE keeps the action bar's space in the layout, while the empty tip has the
            // grid's fixed height.
            getMView()?.findViewById<LinearLayout>(R.id.action_bot_layout)?.visibility = View.INVISIBLE
        } else {
            getMView()?.findViewById<TextViewApp>(R.id.no_liwu_tip_text)?.visibility = View.GONE
            getMView()?.findViewById<LinearLayout>(R.id.action_bot_layout)?.visibility = View.VISIBLE
        }
    }

    /**
     * Sets up the bottom bar for the current category. Baoxiang hides the recipient picker, shows
     * the quantity, activates confirm and shows the intro button. Other categories show the picker
     * under the same condition initView used and set the confirm label from the seat selection;
     * without the picker, the label is plain and fully opaque.
     */
    private fun showSelectLayout() {
        if (!isInitRoot()) return
        if (isBaoxiangSelect()) {
            getMView()?.findViewById<LinearLayout>(R.id.select_name_text_layout)?.visibility = View.GONE
            getMView()?.findViewById<TextViewApp>(R.id.num_text)?.visibility = View.VISIBLE

            getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.alpha = 1f
            getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.text = "开宝箱"

            getMView()?.findViewById<ImageView>(R.id.baoxiang_jieshao_tip_text)?.visibility = View.VISIBLE
            // The intro button opens XieyiActivity with type 11. The listener is set again on
            // every baoxiang selection, which just replaces it.
            getMView()?.findViewById<ImageView>(R.id.baoxiang_jieshao_tip_text)?.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                XieyiActivity.newInstance(getMContext(), 11, "宝箱介绍")
            }
        } else {
            getMView()?.findViewById<TextViewApp>(R.id.num_text)?.visibility = if (getSelectGiftIsBaoxiang()) View.GONE else View.VISIBLE

            if (isFromChatRoom() && chatRoomInfo != null && (selectPersonInfo == null || selectPersonInfo?.userId == 0 || selectPersonInfo?.userId == getUserId(getMContext()))) {
                getMView()?.findViewById<LinearLayout>(R.id.select_name_text_layout)?.visibility = View.VISIBLE
                if (getSelectPersonList().isNotEmpty()) {
                    getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.alpha = 1f
                    getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.text = "送给选择的麦位"

                } else {
                    getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.alpha = 0.6f
                    getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.text = "请选择赠送对象"
                }

            } else {
                getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.alpha = 1f
                getMView()?.findViewById<LinearLayout>(R.id.select_name_text_layout)?.visibility = View.GONE
                getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.text = "赠送"
            }

            getMView()?.findViewById<ImageView>(R.id.baoxiang_jieshao_tip_text)?.visibility = View.GONE
        }
    }

    fun calcPrice(num: Int) {

    }

    /**
     * Returns a new list that holds the selected seat entries themselves, not copies. It is empty
     * when nothing is selected.
     */
    fun getSelectPersonList(): ArrayList<PersonInfoBean> {
        val list = ArrayList<PersonInfoBean>()
        mListPerson.forEach {
            if (it.isSelectBase) list.add(it)
        }
        return list
    }

    /**
     * Public so code outside the fragment can refresh the seat strip.
     */
    var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Horizontal seat strip with multi-select: each tap toggles one entry. Example: three seats
     * with two selected leaves one unselected, giving "全选"; tapping the third leaves zero
     * unselected, giving "取消". The confirm state follows getSelectPersonList, as in the
     * RefreshMaiweiListEvent handler.
     */
    private fun initMainPersonRecyclerAdapter(recyclerView: RecyclerView, giftList: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        lateinit var adapter: BaseRecyclerAdapter<PersonInfoBean>
        recyclerView.clipToPadding = false

        adapter = MicPersonRecyclerAdapter(this, giftList, R.layout.custom_chat_item_send_gift_person_list_top, giftList)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mSelectGiftKind = giftList[position]
                mSelectGiftKind.isSelectBase = !mSelectGiftKind.isSelectBase
                adapter.notifyDataSetChanged()
                var unselectedNum = 0
                giftList.forEach {
                    if (!it.isSelectBase) unselectedNum++
                }
                if (unselectedNum > 0) getMView()?.findViewById<TextViewApp>(R.id.quanxuan_tip_text)?.text = "全选" else getMView()?.findViewById<TextViewApp>(R.id.quanxuan_tip_text)?.text = "取消"

                if (getSelectPersonList().isNotEmpty()) {
                    getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.alpha = 1f
                    getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.text = "送给选择的麦位"

                } else {
                    getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.alpha = 0.6f
                    getMView()?.findViewById<TextViewApp>(R.id.confirm_text)?.text = "请选择赠送对象"
                }
            }
        })

        //水平
        val linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Gifts of the selected category. Exactly one is flagged whenever the list is non-empty after
     * requestData.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private val mListKind = ArrayList<GiftListInfoBean>()
    private var mAdapterKind: BaseRecyclerAdapter<GiftListInfoBean>? = null
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private val mListKaibaoxiang = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Eligible recipients only: occupied seats other than the current user. Public so callers can
     * read or change the seat selection.
     */
    val mListPerson = ArrayList<PersonInfoBean>()
    private var balance: Double = 0.0
    /**
     * Set just before a request is made and cleared by each abort path and by both observer
     * callbacks. requestSendGift returns at once while it is true.
     */
    private var isRequesting: Boolean = false
    /**
     * Defaults to true but is always overwritten in onCreate from the "isCancel" argument.
     */
    private var isCancel = true


    companion object {
        const val ENTRY_TYPE_FROM_CHAT = 0//单聊
        const val ENTRY_TYPE_FROM_CHAT_ROOM = 1//群组

        /**
         * Room info and the preset person travel only through the sticky event, which is posted
         * only when chatRoomInfo is non-null. Example: a call with chatRoomInfo = null and a
         * person gives no event, so selectPersonInfo stays null and the room send path prompts for
         * a recipient.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_FROM_CHAT, chatRoomId: Int = 0, chatOwnerId: Int = 0, chatRoomInfo: DataInfoBean? = null, selectPersonInfo: PersonInfoBean? = null, isFromXingiu: Boolean = false, isCancel: Boolean = true): SendGiftDialogFragment {
            chatRoomInfo?.let {
                EventBusUtil.postSticky(ChatRoomInfoEvent().apply {
                    this.chatRoomInfo = chatRoomInfo
                    this.selectPersonInfo = selectPersonInfo
                })
            }
            return SendGiftDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putInt("chatRoomId", chatRoomId)
                    putInt("chatOwnerId", chatOwnerId)
                    putBoolean("isCancel", isCancel)
                    putBoolean("isFromXingiu", isFromXingiu)
                }
            }
        }
    }

    /**
     * Holds everything needed to repeat requestSendGift for the next recipient. Weak references
     * mean a pending request does not keep the activity or fragment alive, and both callbacks do
     * nothing if either one is gone.
     */
    class MyHttpObserverSendGift(val giftInfoOut: GiftListInfoBean.GiftListBean?,
                                 val giftId: Int,
                                 val num: Int,
                                 val listUserId: ArrayList<String>?,
                                 val pos: Int,
                                 val isBeibaoSelect: Boolean,
                                 val isBaoxiangSelect: Boolean,
                                 mContext: BaseActivity,
                                 mFragment: SendGiftDialogFragment,
                                 val listUserIdBaoxiang: ArrayList<String>? = null,
                                 val posBaoxiang: Int = 0) :
            HttpObserver<JPushBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<SendGiftDialogFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<JPushBean>) {
            weakReferenceActivity.get()?.let { mContext ->
                weakReferenceFragment.get()?.let { mFragment ->
                    if (AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
                        mFragment.subscription.clear()
                    }
                    // The guard is cleared before any chained call below, otherwise
                    // requestSendGift would return at once.
                    mFragment.isRequesting = false
                    if (mFragment.mList.isNotEmpty()) {
                        // The gift passed in is preferred; the fallback reads whichever gift is
                        // flagged at response time.
                        var mSelectGiftInfo = giftInfoOut
                        if (mSelectGiftInfo == null) {
                            mFragment.mList.forEach {
                                if (it.isSelectBase) {
                                    mSelectGiftInfo = it
                                }
                            }
                        }
                        mSelectGiftInfo?.let {
                            // openGift and openGiftList from the response are copied onto the gift
                            // object before it is given to the listener.
                            t.data?.apply {
                                it.openGift = openGift
                                it.openGiftList = openGiftList
                            }

                            // Baoxiang results refresh the beibao category and go to the
                            // two-argument onConfirmClick with code 1.
                            if (isBaoxiangSelect) {
                                if (isBaoxiangSelect) mFragment.requestKindList(true)
                                mFragment.mOnDismissListener?.onConfirmClick(1, it)
                            } else {
                                // The refresh uses the flag captured when the request was made,
                                // but the local count update below checks the current selection.
                                // Example: sumCount 3 sent with num 3 drops to 0, so the gift is
                                // removed and the first remaining gift is selected.
                                if (isBeibaoSelect) mFragment.requestKindList(true)
                                if (mFragment.isBeibaoSelect()) {
                                    //背包才进来
                                    it.sumCount = it.sumCount - it.num
                                    if (it.sumCount <= 0) {
                                        for (i in mFragment.mList.size - 1 downTo 0) {
                                            val giftLocalInfo = mFragment.mList[i]
                                            giftLocalInfo.isSelectBase = false
                                            if (giftLocalInfo.sumCount <= 0) mFragment.mList.removeAt(i)
                                        }
                                        if (mFragment.mList.isNotEmpty()) {
                                            mFragment.mList[0].isSelectBase = true
                                            mFragment.calcPrice(mFragment.getNumText())
                                        }
                                        mFragment.mAdapter?.notifyDataSetChanged()
                                        mFragment.getMView()?.findViewById<RecyclerView>(R.id.recycler_view_gift)
                                            ?.post(ScrollToTopRunnable(mFragment))
                                        if (mFragment.mList.isEmpty()) {
                                            mFragment.getMView()?.findViewById<TextViewApp>(R.id.no_liwu_tip_text)?.visibility = View.VISIBLE
                                            mFragment.getMView()?.findViewById<LinearLayout>(R.id.action_bot_layout)?.visibility = View.INVISIBLE
                                        } else {
                                            mFragment.getMView()?.findViewById<TextViewApp>(R.id.no_liwu_tip_text)?.visibility = View.GONE
                                            mFragment.getMView()?.findViewById<LinearLayout>(R.id.action_bot_layout)?.visibility = View.VISIBLE
                                        }
                                    } else {
                                        mFragment.mAdapter?.notifyDataSetChanged()
                                    }
                                }

                                // Called once per successful send, so a chain across three seats
                                // notifies the listener three times.
                                mFragment.mOnDismissListener?.onConfirmClick(it)
                            }
                        }
                    }
                    EventBusUtil.post(PaySuccessEvent())
                    // The quantity goes back to "1" after every success, and calcPrice is called
                    // with that parsed value.
                    mFragment.getMView()?.findViewById<TextViewApp>(R.id.num_text)?.text = "1"

                    val saveNum = mFragment.getMView()?.findViewById<TextViewApp>(R.id.num_text)?.text.toString().toInt()
                    mFragment.calcPrice(saveNum)

                    // The chain continues while pos + 1 is a valid index. The loading dialogs are
                    // hidden only after the last recipient.
                    if (listUserId.isNullOrEmpty() || pos + 1 !in 0..listUserId.size - 1) {
                        mContext.showDialogLoading(false)
                        mFragment.showDialogLoading(false)
                    } else mFragment.requestSendGift(giftInfoOut, giftId, num, listUserId, pos + 1)
                }
            }
        }

        /**
         * Any error clears the guard, shows the message and hides loading. A message containing
         * "不足" stops the chain, and outside the beibao category it also calls onConfirmClick() and
         * closes the dialog. Any other error moves on to the next recipient without showing the
         * loader again.
         */
        override fun error(errorInfo: String?) {
            weakReferenceActivity.get()?.let { mContext ->
                weakReferenceFragment.get()?.let { mFragment ->
                    mFragment.isRequesting = false
                    mContext.showToast(errorInfo, true)
                    mContext.showDialogLoading(false)
                    mFragment.showDialogLoading(false)
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                        if (!mFragment.isBeibaoSelect()) {
                            mFragment.mOnDismissListener?.onConfirmClick()
                            mFragment.dismiss()
                        }
                    }

                    if (errorInfo.isNullOrEmpty() || !errorInfo.contains("不足")) {
                        if (!listUserId.isNullOrEmpty() && pos + 1 in 0..listUserId.size - 1) {
                            mFragment.requestSendGift(giftInfoOut, giftId, num, listUserId, pos + 1)
                        }
                    }
                }
            }
        }

    }

    /**
     * Loads categories. The payload must be a non-empty List, otherwise a toast is shown and the
     * dialog closes. A beibao refresh swaps only the beibao entry, keeps it selected only if
     * beibao is the current category, and does not reload mList. A full load replaces every
     * category, selects the first one and loads its gifts.
     */
    private class MyHttpObserverGiftKind(val isRefreshBeibao: Boolean, mContext: BaseActivity, mFragment: SendGiftDialogFragment) : HttpObserver<Any?>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<SendGiftDialogFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<Any?>) {
            weakReferenceActivity.get()?.let { mContext ->
                weakReferenceFragment.get()?.let { mFragment ->
                    if (t.data is List<*> && (t.data as List<*>).isNotEmpty()) {
                        if (isRefreshBeibao) {
                            var giftKind: GiftListInfoBean? = null
                            // If several entries carry the beibao category id, the last one is
                            // used for the swap.
                            for (item in t.data as List<GiftListInfoBean>) {
                                if (item.categoryId == Constant.CATEGORY_ID_LIWU_BEIBAO) {
                                    item.isSelectBase = mFragment.isBeibaoSelect()
                                    giftKind = item
                                }
                            }
                            for (i in mFragment.mListKind.size - 1 downTo 0) {
                                val giftLocalInfo = mFragment.mListKind[i]
                                if (giftKind != null && giftLocalInfo.categoryId == Constant.CATEGORY_ID_LIWU_BEIBAO) {
                                    mFragment.mListKind[i] = giftKind
                                }
                            }
                            mFragment.mAdapterKind?.notifyDataSetChanged()
                        } else {
                            mFragment.mListKind.clear()
                            mFragment.mListKind.addAll(t.data as List<GiftListInfoBean>)
                            if (mFragment.mListKind.isNotEmpty()) {
                                // The first category is selected before showSelectLayout and
                                // requestData run, because both read the selection through
                                // getSelectKind.
                                mFragment.mListKind[0].isSelectBase = true
                                mFragment.showSelectLayout()
                                mFragment.requestData(mFragment.mListKind[0].giftList)
                            }
                            mFragment.mAdapterKind?.notifyDataSetChanged()
                        }
                    } else {
                        mContext.showToastCenterText("暂无礼物数据", true)
                        mFragment.dismiss()
                    }
                }
            }
        }

        /**
         * A failed category load always closes the dialog after showing the message, because the
         * dialog has nothing to show without categories.
         */
        override fun error(errorInfo: String?) {
            weakReferenceActivity.get()?.let { mContext ->
                weakReferenceFragment.get()?.let { mFragment ->
                    mContext.showToast(errorInfo, true)
                    mFragment.dismiss()
                }
            }
        }

    }


    /**
     * Carries the room data and preset person from newInstance to the sticky subscriber.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
        var selectPersonInfo: PersonInfoBean? = null
    }

    /**
     * Carries a new seat list. The handler keeps earlier selections by matching wheatBit.
     */
    class RefreshMaiweiListEvent {
        var currentMaiweiPersonList: ArrayList<PersonInfoBean>? = null
    }
}
