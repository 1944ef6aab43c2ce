/*
 * Shows a bottom dialog that lists persons from the searchPersonList API, ten per page, with
 * pull-to-refresh, load-more and a keyword search box, and lets the user add a listed person to
 * the chat room given by objectId through addZhuchiren. newInstance packs the arguments, onCreate
 * reads them, and onCreateView builds the views. initData does nothing until requestSearchData has
 * set isSearch to false, so the first load comes from a requestSearchData call. Every search
 * action goes through insertHistory, which stores the keyword and reloads from page one; responses
 * pass from requestData into initViewData, which fills mList, the list the adapter shares. A row's
 * action button asks for confirmation first, then marks that bean as admin and redraws only its
 * row.
 */
package beldavan.hzy.app.chatroom

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import beldavan.hzy.app.R
import beldavan.hzy.app.common.AppTipDialogFragment
import beldavan.hzy.app.mine.UserInfoActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

class AddZhuchiListDialogFragment : BaseDialogFragment(){

    /**
     * Chat room id sent as chatRoomId when adding a person; stays 0 if no arguments were set.
     */
    private var objectId= 0

    /**
     * When false, touching outside, tapping the blank area and the back key all leave the dialog
     * open.
     */
    private var isCancel=true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // getBoolean falls back to false if the key is absent, not to the field's default of
            // true; newInstance always writes both keys.
            isCancel=getBoolean("isCancel")
            objectId=getInt("objectId")
        }
    }


    /**
     * Loading and no-data states are drawn inside content_info_layout, so mView must already be
     * inflated when the base class asks for it.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onDestroyAct() {

    }
    /**
     * Reloads from page one with whatever keyword is currently set.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_add_zhuchi_list
    }



    /**
     * Builds the root only once, and only after the view exists and the dialog is visible, so
     * visibility changes cannot run initRootLayout and initData twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //软键盘弹出时不调整布局
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // initData here only loads if isSearch has already been cleared by requestSearchData.
        initRootLayout()
        initData()
        return mView
    }


    private var isFirstResume=true

    override fun onResume() {
        super.onResume()
        isFirstResume=false
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so back cannot close the dialog while isCancel is
        // false; other keys and back with isCancel true fall through.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                return (i == KeyEvent.KEYCODE_BACK&&!isCancel)
            }
        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        // Passing false keeps the current page number, so results are appended rather than
        // replacing the list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
        // Returns false so the touch still reaches any other handlers after the dismiss check.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {//点击空白区域关闭弹窗
                if (isCancel) dismiss()
            }
            false
        }

        // The adapter holds the same mList instance that initViewData mutates, so the notify calls
        // there are enough to refresh rows.
        mAdapter = initMainRecyclerAdapter(
            mView.findViewById(R.id.recycler_view),
            mList
        )
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()
            }
        })
        // Drops emoji input and caps the keyword at 50 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).setFilters(
            arrayOf(
                AppUtil.getInputFilterEmoji(),
                InputFilter.LengthFilter(50)
            )
        )
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Hides the keyboard before searching with the box's current text, which may be
                // empty and then gives the unfiltered list.
                AppUtil.hideInput((mContext as Activity))
                EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
                val search = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(search)
            }
        })
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput((mContext as Activity))
                EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
                val search = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(search)
            }
        })
        // Returns false so normal focus and cursor handling still run after setRect sees the
        // event.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                setRect(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), event)
                return false
            }
        })
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                setDrawable(
                    mContext,
                    mContext,
                    mView.findViewById<EditTextApp>(R.id.search_edit),
                    R.drawable.input_delete
                )
                // Clearing the box resets the keyword to empty and reloads, which sends a null
                // keyword and so requests the unfiltered list.
                if (s.isNullOrEmpty()) {
                    insertHistory("")
                }
            }
        })
        // Returning false lets the default editor action handling run after the search starts.
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput((mContext as Activity))
                    EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
                    val search = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                    insertHistory(search)
                }
                return false
            }
        })
    }

    /**
     * Keeps no history itself; it stores the keyword and reloads from page one with the loading
     * indicator chosen by requestSearchData.
     */
    private fun insertHistory(keyWord: String) {
        setKeyWord(keyWord)
        requestSearchData(true)
    }

    /**
     * Height is set twice: first to the full-screen content height so the window can lay out,
     * then, once root_layout has been measured in the posted runnable, to that measured height so
     * the dialog fits its content.
     */
    override fun onStart() {
        super.onStart()
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(),
            80,
            ViewGroup.LayoutParams.MATCH_PARENT,
            R.style.AnimToUp,
            0,
            0,
            true
        )
        mView!!.findViewById<LinearLayout>(R.id.root_layout)
            .post(object : Runnable {
                override fun run() {
                    val height: Int =
                        mView!!.findViewById<LinearLayout>(R.id.root_layout).getHeight()
                    setDialogHeight(
                        height,
                        80,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        R.style.AnimToUp,
                        0,
                        0,
                        true
                    )
                }
            })
    }


    /**
     * Guarded by isSearch, so calls made before requestSearchData runs do not send a request.
     */
    private fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }


    /**
     * Starts true so the view setup does not fire a request by itself; requestSearchData sets it
     * false for good.
     */
    private var isSearch=true
    /**
     * Returns early while the root is not built, though isSearch is cleared first. Shows the
     * full-area loader when there is nothing to display yet, otherwise a dialog spinner, but only
     * while the dialog is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch=false
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            showDialogLoading(true)
        }
        requestData(isFirst)
    }
    /**
     * isFirst resets pageNum to 1 for refresh and new searches; load-more keeps the page that
     * initViewData advanced.
     */
    private fun requestData(isFirst: Boolean=true) {
        if (isFirst) {
            setPageNum(1)
        }

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().searchPersonList(pageNum, 10, if(keyWord.isEmpty()){
                null
            }else{
                keyWord
            }),
            mContext, this,
            object : HttpObserver<ArrayList<hzy.app.networklibrary.basbean.PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<hzy.app.networklibrary.basbean.PersonInfoBean>>) {
                    // The response can arrive after the fragment is detached; returning here
                    // avoids touching mContext and mView!! then.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(
                        mContext, this@AddZhuchiListDialogFragment, mView!!.findViewById<SmartRefreshLayout>(
                            R.id.srl
                        )
                    )
                    // A null data list leaves mList, pageNum and the last-page flag unchanged.
                    t.data?.run {
                        initViewData(isFirst,t.total,this)
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@AddZhuchiListDialogFragment, errorInfo, mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? =null

    private val mList = ArrayList<PersonInfoBean>()
    /**
     * pageNum advances after each successful page. Example with total 25: the first load returns
     * 10 rows, so pageNum goes 1 to 2 and load-more stays on; the second adds 10 (20 < 25); the
     * third adds 5, mList reaches 25 >= 25 and load-more is turned off.
     */
    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {
        setPageNum(pageNum + 1)
        if (isFirst) {
            mList.clear()
        }
        // Captured before addAll so the insert range starts at the first new row: 10 existing rows
        // plus 10 new gives notifyItemRangeInserted(10, 10).
        val currentPosition=mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(currentPosition, list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the list is empty, when it has reached the server total, or when this
        // page came back empty.
        setLastPage(mList.isEmpty() || mList.size >= total || list.isNullOrEmpty())
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(
            !isLastPage
        )
    }








    /**
     * Builds a vertical list of person rows bound to the given list, with a tap on a row opening
     * that user's profile.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<hzy.app.networklibrary.basbean.PersonInfoBean> {
        recyclerView.clipToPadding = false
        val mainAdapter: BaseRecyclerAdapter<hzy.app.networklibrary.basbean.PersonInfoBean> = object :
            BaseRecyclerAdapter<hzy.app.networklibrary.basbean.PersonInfoBean>(
                R.layout.chatroom_item_add_zhuchi_list,
                list
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads from the list passed in, which is mList, so positions match what
                    // initViewData notified.
                    val bean = list[position]
                    (itemView.findViewById<CircleImageView>(R.id.head_img)).setCircleImageUrl(
                        bean.headIcon,
                        R.drawable.morentouxiang
                    )
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img)
                        .setImageURL(bean.currentIcoUrl)
                    // The badge and its spacer view are hidden together when there is no icon URL.
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility =
                        if (bean.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.findViewById<View>(R.id.view_temp_juewei).visibility =
                        if (bean.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    // A colored nickname setting overrides the text color; otherwise gray_3 is set
                    // explicitly so a recycled row does not keep an earlier color.
                    if (bean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(
                            mContext,
                            bean.useInColorNickName.colorValue,
                            itemView.findViewById<TextViewApp>(R.id.name_text),
                            R.color.gray_3
                        )
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.name_text)
                            .setTextColor(itemView.resources.getColor(R.color.gray_3))
                    }

                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = bean.age.toString()
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
                        bean.sex == 1
                    // Shown for any non-zero isOnline value.
                    itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility =
                        if (bean.isOnline != 0) View.VISIBLE else View.GONE

                    itemView.findViewById<TextViewApp>(R.id.id_tip_text).text =
                        "ID:" + bean.recodeCode
                    itemView.findViewById<TextViewApp>(R.id.id_tip_text).visibility =
                        View.VISIBLE
                    // This row shows the ID line instead; sex_age_text is hidden after being
                    // filled.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).visibility =
                        View.GONE

                    // The action button appears only for isAdmin == 0, so after a successful add
                    // the row redraws without it.
                    itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility =
                        if (bean.isAdmin == 0) View.VISIBLE else View.GONE
                    itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).setText("设为主持人")
                    itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                // position is the one captured at bind time and is later used to
                                // redraw this row.
                                deleteTipDialog(bean, position)
                            }
                        })

                }
            }


        }
        mainAdapter.onItemClickListener =
            object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(
                    position: Int,
                    holder: RecyclerView.ViewHolder
                ) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val bean = list[position]
                    UserInfoActivity.newInstance(mContext, bean.userId)
                }
            }

        val layoutManager =
            LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration makes notifyItemChanged redraw the row without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
        return mainAdapter
    }


    /**
     * Opens a confirmation dialog; the add request is sent only from its confirm callback, never
     * on plain dismissal.
     */
    private fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        val deleteDialog = AppTipDialogFragment.newInstance("确定设为主持人吗?")
        deleteDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info,position)
            }
        }
        deleteDialog.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
    }

    /**
     * Sends objectId as chatRoomId and the bean's userId as toUserId, both as strings. On success
     * it shows the server message, sets isAdmin to 1 on the shared bean and refreshes only that
     * position; on error the bean is left unchanged.
     */
    private fun requestDeleteData(info: PersonInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        val model = BaseRequestBody.ChatRoomInfo()
        model.chatRoomId=objectId.toString()
        model.toUserId = info.userId.toString()
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi()
                .addZhuchiren(model),mContext, this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@AddZhuchiListDialogFragment, null, 1)
                    mContext.showToastCenterText(t.msg)
                    info.isAdmin=1
                    mAdapter?.notifyItemChanged(position)
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@AddZhuchiListDialogFragment, errorInfo, null, 1)
                }

            })
    }


    companion object {
        /**
         * isCancel defaults to true, so the dialog closes on outside touches and back unless the
         * caller passes false.
         */
        fun newInstance(objectId:Int, isCancel: Boolean=true): AddZhuchiListDialogFragment{
            val args = Bundle()
            val fragment = AddZhuchiListDialogFragment()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            fragment.setArguments(args)
            return fragment
        }
    }

}
