package beldavan.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import beldavan.hzy.app.mine.UserInfoActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * 公会成员列表（GonghuiChengyuanTabFragment 的各页）：按 keyWord 搜索，成员页可批量选择。
 */
class GonghuiChengyListFragment : BaseFragment() {

    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var objectId = 0
    private var type = 0
    private var gonghuiHuizhangId = 0
    private var isMoreSelect = false
    internal val selectIds = HashSet<Int>()

    companion object {
        fun newInstance(objectId: Int, type: Int, gonghuiHuizhangId: Int): GonghuiChengyListFragment {
            val fragment = GonghuiChengyListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("type", type)
            bundle.putInt("gonghuiHuizhangId", gonghuiHuizhangId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            type = it.getInt("type")
            gonghuiHuizhangId = it.getInt("gonghuiHuizhangId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) showEmptyLoading() else if (isUserVisible()) mContext.showDialogLoading(true)
        requestData(isFirst)
    }

    /** Switches multi-select on or off (off clears the picks); answers whether it is now on. */
    fun isShowMoreSelect(): Boolean {
        isMoreSelect = !isMoreSelect
        if (!isMoreSelect) selectIds.clear()
        mAdapter?.notifyDataSetChanged()
        return isMoreSelect
    }

    private fun requestData(isFirst: Boolean) {
        if (isFirst) pageNum = 1
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.gonghuiPersonList(objectId, if (keyWord.isEmpty()) null else keyWord, pageNum, 10, type),
            mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiChengyListFragment, srl)
                    initViewData(isFirst, t.total, t.data ?: ArrayList())
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiChengyListFragment, errorInfo, srl)
                }
            })
    }

    private fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
            (parentFragment as? GonghuiChengyuanTabFragment)?.setPageTitle(type, total)
        }
        val start = mList.size
        mList.addAll(list)
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(start, list.size)
        if (mList.isEmpty()) showEmptyNoDataView()
        isLastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_chengy_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    setCircleImageUrl(itemView.findViewById<CircleImageView>(R.id.header_icon_img_chengy), bean.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.name_text_chengy).text = bean.nickname
                    itemView.findViewById<ImageView>(R.id.huizhang_tip_img_chengy).visibility =
                        if (bean.userId == gonghuiHuizhangId) View.VISIBLE else View.GONE
                    val selectImg = itemView.findViewById<ImageView>(R.id.select_img_chengy)
                    selectImg.visibility = if (isMoreSelect) View.VISIBLE else View.GONE
                    selectImg.isSelected = selectIds.contains(bean.userId)
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                if (isMoreSelect) {
                    if (!selectIds.remove(bean.userId)) selectIds.add(bean.userId)
                    mAdapter.notifyItemChanged(position)
                } else {
                    UserInfoActivity.newInstance(mContext, bean.userId)
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
