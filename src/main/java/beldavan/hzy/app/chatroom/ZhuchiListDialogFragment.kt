/*
 * Shows the hosts of the chat room given by objectId in a bottom dialog. Hosts are paged from the
 * server ten at a time into a RecyclerView, and each row lets the user open a profile or earnings
 * detail, edit the share ratio or remove the host. Loading starts from onCreateView, retry,
 * pull-to-refresh and load-more, which all go through requestData; its success callback passes the
 * page to initViewData, which fills mList (the list the adapter reads) and moves the page counter
 * forward. Removals and ratio edits call the server first and patch mList or the bean only on
 * success, then notify the adapter at the row's captured position. isCancel comes from the
 * arguments and decides whether back, outside taps and the top area may close the dialog.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import beldavan.hzy.app.R
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.common.ViewPagerActivity
import beldavan.hzy.app.mine.InputShouyibiliDialogFragment
import beldavan.hzy.app.mine.UserInfoActivity
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

class ZhuchiListDialogFragment : BaseDialogFragment() {
    /**
     * When false, the back key is swallowed, outside taps do not cancel and the top touch area
     * does not dismiss.
     */
    private var isCancel = true
    /**
     * Chat room id, sent with every list, delete and ratio request and passed on to the add dialog
     * and the detail page.
     */
    var objectId = 0
    /**
     * The refresh layout is handed to the base class as the area for its loading, empty and error
     * states.
     */
    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_zhuchi_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay as they are: cancelable, with room id 0.
        arguments?.run {
            isCancel = getBoolean("isCancel");objectId = getInt("objectId")
        }
    }

    companion object {
        /**
         * Both values are put in the arguments, so onCreate can read them back, including after
         * the fragment is recreated.
         */
        fun newInstance(objectId: Int,isCancel:Boolean=true): ZhuchiListDialogFragment {
            val instance = ZhuchiListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            instance.arguments = bundle
            return instance
        }
    }

    /**
     * Loads only when the view exists, the fragment is visible and the base class reports that the
     * root is not yet built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    /**
     * Builds the root and starts the first page load at once, without waiting for a visibility
     * hint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so back does nothing only while the dialog is not
        // cancelable.
        dialog?.setOnKeyListener { di, i, keyEvent ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // A touch-down here closes a cancelable dialog; returning false leaves the event
        // unconsumed.
        mView.findViewById<View>(R.id.view_temp_comment_list)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN && isCancel) {
                        dismiss()
                    }
                    return false
                }
            })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at page 1 and replaces the list.
                requestData();
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Load-more keeps the current page number and appends to the list.
                requestData(false);
            }
        })

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter shares mList, so initViewData and the delete callback change exactly what
        // the rows show.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Adding a host moves to a separate dialog for the same room, and this one closes.
                AddZhuchiListDialogFragment.newInstance(objectId).show(
                    getMContext().supportFragmentManager, AddZhuchiListDialogFragment::class.java.name
                )
                dismiss()
            }
        })
    }


    override fun onStart() {
        super.onStart()
        // Sizes the dialog to the full content height first, then after layout measures
        // root_layout and applies that height, so the dialog fits its content.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), 80, -1, R.style.AnimToUp, 0, 0, true)
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            val height =
                mView.findViewById<LinearLayout>(R.id.root_layout).height
            setDialogHeight(height, 80, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    private fun initData() {
        // Shows the loading state before the first request; retry does the same after an error.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirst resets the page to 1; the page counter is read at call time and the page size is 10.
     * For example, the first load asks for page 1, success sets the counter to 2, and the next
     * load-more asks for page 2.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) setPageNum(1)
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().zhuchirenList(objectId,getPageNum(), 10), mContext,
            this,object:HttpObserver<ArrayList<PersonInfoBean>>(mContext){
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // Skips the UI work if the response arrives after the fragment has left its
                    // activity.
                    if (activity != null && isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ZhuchiListDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        // If data is null, the list and the page counter stay unchanged even
                        // though the common success handling has already run.
                        t.data?.run { initViewData(isFirst, t.total,this) }
                    }

                }

                override fun error(errorInfo: String) {
                    if (activity != null && isAdded) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ZhuchiListDialogFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                }

            })

    }

    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    val mList = ArrayList<PersonInfoBean>()
    /**
     * Called only from a successful list response. Example with total 25: page 1 brings 10 rows
     * (10 < 25, load-more stays on), page 2 brings 20, and page 3 brings 5, reaching 25, which
     * marks the last page and turns load-more off. An empty page also ends paging.
     */
    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }
        // The size before addAll is the start index for the range-insert notification.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else mAdapter?.notifyItemRangeInserted(size, data.size)

        if (mList.isEmpty()) showEmptyNoDataView()

        // Paging ends on an empty list, on reaching the server total or on a page with no rows.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage())
    }


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // The 8dp top and left padding sits inside the scroll area because clipToPadding is off,
        // so rows scroll under it.
        recyclerView.clipToPadding = false
        val dp8 = AppUtil.dp2px(8f)
        recyclerView.setPadding(dp8, dp8, 0, 0)
        val mAdapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.chatroom_item_zhuchi_list, list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // The bean is looked up by the bind position in the shared list.
                    val bean = list[position]

                    itemView.findViewById<CircleImageView>(R.id.content_image_bot).setCircleImageUrl(bean.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    itemView.findViewById<TextViewApp>(R.id.shouyi_text).text = "收益 ${
                        AppUtil.formatPrice4WithRmb(bean.subjoinParameter.sumEarningsRmb)
                    }(${AppUtil.formatPrice(bean.subjoinParameter.sumEarnings)}积分)"
                    // The duration is multiplied by 1000 for a formatter that takes milliseconds,
                    // so sumDuration is read as seconds; 90 becomes 90000.
                    itemView.findViewById<TextViewApp>(R.id.shichang_tip_text).text = "时长：${
                        FormatTimeUtil.formatTimeMsToDHmsEnChina(bean.subjoinParameter.sumDuration * 1000)
                    }"
                    itemView.findViewById<TextViewApp>(R.id.fangjian_mingxi_text).text = "收益明细"
                    itemView.findViewById<TextViewApp>(R.id.fangjian_mingxi_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Opens the pager screen with this room id and the row's user id.
                        ViewPagerActivity.newInstance(
                            mContext,
                            39,
                            objectId,
                            bean.userId
                        )
                    }
                    // scale is stored as a fraction and shown as a percentage
                    itemView.findViewById<TextViewApp>(R.id.fangjian_butie_text).text =
                        "${AppUtil.formatPrice(
                            bean.subjoinParameter.scale * 100
                        )}%"
                    // The ratio is edited as a percentage, and the entered text is divided by 100
                    // before it is sent; entering 30 stores 0.3.
                    itemView.findViewById<TextViewApp>(R.id.fangjian_butie_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        InputShouyibiliDialogFragment.newInstance(
                            AppUtil.formatPrice(
                                bean.subjoinParameter.scale * 100
                            )
                        ).apply {
                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(content: String) {
                                    // The position captured at bind time identifies the row to
                                    // refresh once the update succeeds.
                                    requestUpdateBili(bean, position, content.toDouble() / 100f)
                                }
                            }
                        }.show(
                            getMContext().supportFragmentManager, InputShouyibiliDialogFragment::class.java.name
                        )
                    }
                    itemView.findViewById<TextViewApp>(R.id.yichu_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Removal is confirmed in a tip dialog before any request is sent.
                        deleteTipDialog(bean, position)
                    }
                    // Opens the same ratio editor as the percentage label, with the same callback.
                    itemView.findViewById<TextViewApp>(R.id.shouyi_bili_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        InputShouyibiliDialogFragment.newInstance(
                            AppUtil.formatPrice(
                                bean.subjoinParameter.scale * 100
                            )
                        ).apply {
                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(content: String) {
                                    requestUpdateBili(bean, position, content.toDouble() / 100f)
                                }
                            }
                        }.show(
                            getMContext().supportFragmentManager, InputShouyibiliDialogFragment::class.java.name
                        )
                    }
                }
            }

        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // A row tap opens that host's profile by user id.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A zero change duration makes notifyItemChanged after a ratio edit redraw the row
            // with no crossfade.
            itemAnimator.changeDuration = 0
        }
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * The request is sent only when the user confirms the tip dialog; cancelling does nothing.
     */
    fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        AppTipDialogFragment.newInstance(
            "确定移除主持人吗?"
        ).apply {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(info, position)
                }
            })
        }.show(
            mContext.supportFragmentManager, AppTipDialogFragment::class.java.name
        )
    }


    /**
     * Tears down ExecutorObj, the helper that schedules the delayed refresh after a removal.
     */
    override fun onDestroyAct() {
        ExecutorObj.destroy()
    }

    /**
     * Shows a blocking loading dialog and sends the room id and the host's user id as strings. The
     * row leaves the local list only after the server reports success.
     */
    private fun requestDeleteData(info: PersonInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        val info1 =  BaseRequestBody.ChatRoomInfo().apply {
            chatRoomId = objectId.toString()
            toUserId = info.userId.toString()
        }
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().deleteZhuchiren(info1), mContext,
            this,object:HttpObserver<Any>(mContext){
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@ZhuchiListDialogFragment, null, 1
                    )
                    mContext.showToastCenterText(t.msg)
                    // Uses the position captured when the row was bound, so the list and the
                    // adapter drop the same index.
                    mList.removeAt(position)
                    mAdapter?.notifyItemRemoved(position)
                    if (mList.isEmpty()) showEmptyNoDataView()
                    // notifyItemRemoved does not rebind the rows after it, so their click
                    // listeners still hold old positions; the full refresh half a second later
                    // rebinds every row with current positions.
                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ZhuchiListDialogFragment, errorInfo, null, 1
                    )
                }

            })

    }


    /**
     * The scale is sent as a fraction in string form. The local bean keeps its old value until the
     * server accepts the change, and after success only that row is rebound.
     */
    fun requestUpdateBili(info: PersonInfoBean, position: Int, scale: Double) {
        mContext.showDialogLoading(true)
        val info1 =  BaseRequestBody.ChatRoomInfo().apply {
            chatRoomId = objectId.toString()
            toUserId = info.userId.toString()
            this.scale = scale.toString()
        }
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().xiugaiZhuchirenBili(info1), mContext,
            this,object:HttpObserver<Any>(mContext){
                override fun next(t: BaseResponse<Any>) {
                    mContext.showToastCenterText(t.msg)
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@ZhuchiListDialogFragment, null, 1
                    )
                    // Updating the bean in place is enough because the adapter reads the same
                    // object from mList when it rebinds.
                    info.subjoinParameter.scale=scale
                    mAdapter?.notifyItemChanged(position)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ZhuchiListDialogFragment, errorInfo, null, 1
                    )
                }

            })

    }
}
