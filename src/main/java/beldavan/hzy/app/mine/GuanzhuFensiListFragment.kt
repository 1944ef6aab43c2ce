/*
 * Holds a paged list of people for one entryType, which onCreate reads from the arguments. The
 * root layout is set up only once the page is visible, either at view creation or later through
 * setUserVisibleHint. requestData picks an observer class by entryType. It calls either the search
 * API with keyWord or the general list API with entryType, 10 rows per page. The observer hands
 * the rows to initViewData, which replaces or appends them and moves the page number on. Row
 * listeners reach this fragment through the adapter and call removeItem or redraw single rows.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ViewUtil

/**
 * One list of people: 1 found by the search's keyword (loaded on a search), 2 follows, 3 fans, 4 who viewed me, 5 whom I viewed, 6 friends, 7 blacklist.
 * Pull to refresh reloads page 1, scrolling to the end loads the next page.
 */
class GuanzhuFensiListFragment : BaseFragment() {
    companion object {
        fun newInstance(entryType: Int): GuanzhuFensiListFragment {
            val fragment = GuanzhuFensiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is 0 until onCreate reads the argument, and 0 matches none of the flags below.
     */
    var entryType = 0
    val isFromFensiList get() = entryType == 3
    val isFromShuikanguowo get() = entryType == 4
    val isFromWokanguoshui get() = entryType == 5
    val isFromHeimingdan get() = entryType == 7

    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: GuanzhuFensiListMainAdapter? = null

    override fun getLayoutId() = R.layout.mine_fragment_guanzhu_fensi_list

    override fun getEmptyLayout(): View = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { entryType = it.getInt("entryType") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a visible page sets up its root now; a hidden tab waits for setUserVisibleHint, so
        // its loading starts when it is shown.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A hint can arrive before the view exists; nothing happens until it does.
        if (!isInitView()) return
        // isInitRoot keeps the setup from running a second time when the tab is shown again.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.initSrlRecycler(srl, recyclerView, true)
        srl.setOnRefreshListener(GuanzhuFensiListRefreshListener(this))
        srl.setOnLoadmoreListener(GuanzhuFensiListLoadmoreListener(this))
        // The adapter and the item click listener hold the same mList, so the changes made by
        // initViewData and removeItem reach both.
        mAdapter = GuanzhuFensiListMainAdapter(this, mList, R.layout.mine_item_guanzhu_fensi_list, mList)
        mAdapter!!.setOnItemClickListener(GuanzhuFensiListItemClickListener(this, mList))
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        // A search list (1) has no keyword yet; it loads only through requestSearchData.
        if (entryType == 1) return
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        // A search that arrives before the root is set up is ignored.
        if (!isInitRoot()) return
        showEmptyLoading()
        requestData(isFirst)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    fun requestData(isFirst: Boolean) {
        // A first page resets the counter to 1. Load-more keeps the page that initViewData already
        // advanced to.
        if (isFirst) {
            setPageNum(1)
        }
        // The three observer classes run the same steps. Types 2 and 3 share one, 4 and 5 another,
        // and the third handles every other type, search included.
        val observer: HttpObserver<ArrayList<PersonInfoBean>> = when (entryType) {
            2, 3 -> GuanzhuFensiListFollowsFansObserver(this, isFirst, mContext)
            4, 5 -> GuanzhuFensiListKanguoObserver(this, isFirst, mContext)
            else -> GuanzhuFensiListOthersObserver(this, isFirst, mContext)
        }
        // Both calls ask for 10 rows. The search call ignores entryType, and the list call ignores
        // keyWord.
        BaseRequestUtil.requestApiList(if (entryType == 1) BaseRequestUtil.httpApi.searchPersonList(getPageNum(), 10, keyWord)
            else BaseRequestUtil.httpApi.guanzhuFensiList(entryType, getPageNum(), 10), mContext, this, observer)
    }

    fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // The page moves on with each response, so after page 1 loads, the next request asks for
        // page 2.
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }
        // size is the insert position, taken before adding. With 10 rows and 10 new ones, 10 items
        // are inserted at 10.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // A search shows the found users above its rooms, and nothing where none is found.
        if (entryType == 1) mView.visibility = if (mList.isEmpty()) View.GONE else View.VISIBLE
        // It is the last page when a page comes back empty or the rows reach total. With total 25
        // and pages of 10, 10 and 5, 25 ≥ 25 turns load-more off.
        setLastPage(data.isEmpty() || mList.size >= total)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }

    /** Takes a row off the list, as when someone leaves the blacklist. */
    fun removeItem(position: Int) {
        // A position no longer inside the list is ignored instead of throwing.
        if (position !in mList.indices) return
        mList.removeAt(position)
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }
}
