/*
 * Shows a user's relationships in two three-column grids inside one pull-to-refresh layout. Groups
 * whose name contains "CP" or "恋人" (ignoring case) go to the first grid, and all other groups go
 * to the second. The fragment reads userId and entryType from its arguments and builds both
 * adapters in initView. requestData fetches the full list, refills both backing lists in place,
 * notifies both adapters and shows each grid's own empty tip. The root layout is built lazily,
 * from onCreateView or from setUserVisibleHint, and tapping a cell opens UserInfoActivity for that
 * person's toUserId.
 */
package beldavan.hzy.app.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R
import beldavan.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.httpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiList
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil.dp2px
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.main_fragment_user_guanxi_list.view.*
import kotlinx.android.synthetic.main.main_item_user_guanxi_list.view.*

class GuanxiListFragment : BaseFragment() {
    // mAdapter drives recycler_view from mList, and mAdapterQita drives recycler_view_qita from
    // mListQita; both are created once in initView.
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mAdapterQita: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var userId : Int = 0
    private var entryType = 0
    private var isFirstResume = true

    // The adapters hold these exact list instances, so requestData must clear and addAll rather
    // than assign new lists, or the grids would keep showing stale data.
    private val mList = java.util.ArrayList<PersonInfoBean>()
    private val mListQita = java.util.ArrayList<PersonInfoBean>()
    override fun getLayoutId(): Int = R.layout.main_fragment_user_guanxi_list

    companion object {
        /**
         * entryType defaults to 0; both values are stored in the argument Bundle and read back in
         * onCreate.
         */
        fun newInstance(userId : Int, entryType : Int = 0) = GuanxiListFragment().also {
            val args = Bundle()
            args.putInt("userId", userId)
            args.putInt("entryType", entryType)
            it.arguments = args
        }
    }

    override fun getEmptyLayout(): View = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, userId and entryType stay 0, and the request is made for user 0.
        arguments?.let {
            userId = it.getInt("userId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()

        // Until the root layout is initialized, srl and recycler_view are not touched.
        if(!isInitRoot())
            return

        //刷新
        if(mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is 1 only for the programmatic autoRefresh, which starts with zero
            // delay, and is set back to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //Fragment第一次初始化时会先走这里
        if(!isInitView())
            // Once the view exists, becoming visible builds the root layout a single time;
            // isInitRoot prevents a second build.
            return

        if(isVisibleToUser && !isInitRoot()) {
            initRootLayout()//触发到 view页面
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // This covers a fragment that is already visible when its view is created, because
        // setUserVisibleHint returned early before the view existed.
        if(isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, false)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList, true)
        mAdapterQita = initMainRecyclerAdapter(mView.recycler_view_qita, mListQita, false)

        mView.srl.setOnRefreshListener{ requestData() }
        // Load-more keeps the current page number, but the success handler still clears and
        // refills both lists, so the result replaces the grids rather than appending to them.
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()

        if(!isInitRoot())
            return

        isFirstResume = false
    }

    override fun retry() {
        // Loading restarts only when isNoLoginToLogin(mContext) returns true.
        if(isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    fun requestData(isFirst : Boolean = true) {
        if(isFirst) {
            // The page resets to 1 only on a fresh load; only userId is sent to getGuanxiInfoList.
            setPageNum(1)
        }

        requestApiList(httpApi.getGuanxiInfoList(userId), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {

                @SuppressLint("SetTextI18n")
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {

                    // Shared success handling for this fragment and srl runs before the data is
                    // applied.
                    nextInfoCommon(mContext, this@GuanxiListFragment, mView.srl)

                    // If data is null, the lists, adapters and empty tips keep their previous
                    // state.
                    t.data?.let { arrays ->
                        mListQita.clear()
                        mList.clear()
                        // Example: a group named "cp" or "恋人" goes to mList, and a group named
                        // "好友" goes to mListQita. In both branches each person's name is
                        // overwritten with the group name, which the cell shows as its title.
                        arrays.forEach { item ->
                            if(!item.name.contains("CP", true) && !item.name.contains("恋人", true)) {
                                item.userInfoList.forEach {
                                    it.name = item.name
                                }
                                mListQita.addAll(item.userInfoList)
                            }
                            else {
                                item.userInfoList.forEach {
                                    it.name = item.name
                                }
                                mList.addAll(item.userInfoList)
                            }
                        }
                        // Both adapters are notified only after both lists are fully rebuilt, so
                        // neither grid reads a half-filled list.
                        mAdapter?.notifyDataSetChanged()
                        mAdapterQita?.notifyDataSetChanged()

                        // Each grid has its own empty tip, shown exactly when its list is empty.
                        if(mList.isNotEmpty()) {
                            mView.no_data_tip_text_qinmi.visibility = View.GONE
                        }
                        else {
                            mView.no_data_tip_text_qinmi.visibility = View.VISIBLE
                        }

                        if(mListQita.isNotEmpty()) {
                            mView.no_data_tip_text_qinmi_qita.visibility = View.GONE
                        }
                        else {
                            mView.no_data_tip_text_qinmi_qita.visibility = View.VISIBLE
                        }
                    }

                }

                override fun error(errorInfo: String) {
                    // Shared error handling for this fragment and srl, using the message from the
                    // observer.
                    errorInfoCommon(mContext, this@GuanxiListFragment, errorInfo, mView.srl)
                }

            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: java.util.ArrayList<PersonInfoBean>) {

    }

    //区分亲密关系
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: java.util.ArrayList<PersonInfoBean>, isQinmi : Boolean)
            : BaseRecyclerAdapter<PersonInfoBean> {
        // An 8dp side padding with clipToPadding off lets items scroll through the padding area.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(dp2px(8f), 0, dp2px(8f), 0)

        val qinmiBgs = arrayOf(R.drawable.qinmiguanxi_bg_1,R.drawable.qinmiguanxi_bg_2)
        val qitaBgs = arrayOf(R.drawable.qinmiguanxi_bg_3,R.drawable.qinmiguanxi_bg_4,R.drawable.qinmiguanxi_bg_5)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_user_guanxi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MainViewHolder) {
                    holder.itemView.apply {
                        val bean = list[position]
                        if(isQinmi) {
                            // Backgrounds cycle by position: two for the intimate grid and three
                            // for the other. For example, position 4 gives qinmiBgs[0] and
                            // qitaBgs[1].
                            liwu_info_layout.setBackgroundResource(qinmiBgs[position%2])
                        }else{
                            liwu_info_layout.setBackgroundResource(qitaBgs[position%3])
                        }
                        title_tip_text.text = bean.name
                        header_icon_img_qinmi.setCircleImageUrl(bean.toUserHeadPortrait)
                        // endTime is turned into a long by timToLong and shown as yyyy-MM-dd under
                        // a fixed label line.
                        content_tip_text.text = "关系结束时间\n" + timToLong(bean.endTime).toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))

                    }
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                // Rapid repeated taps are ignored, so only one profile screen opens.
                if(isFastClick())
                    return

                // This is the same captured backing list, so the position matches what the cell
                // shows.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.toUserId)
            }
        })

        // Three columns with vertical scrolling; both grids share this setup.
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL

        (recyclerView.itemAnimator)?.run {
            // A change duration of 0 turns off the item change animation.
            changeDuration = 0
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

}
