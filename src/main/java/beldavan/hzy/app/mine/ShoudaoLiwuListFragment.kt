/*
 * A fragment that loads the gifts received by the user whose id it was created with, and shows
 * them as a four-column grid. The id travels in the arguments bundle and is read in onCreate. The
 * root layout is built in onCreateView when the fragment is already visible. Otherwise
 * setUserVisibleHint builds it the first time the fragment becomes visible after its view exists.
 * initData requests the list and refills mList in place, and LiwuAdapter holds that same list, so
 * notifying the adapter is enough to show the new data.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * The gift wall of a user (a profile tab, and the 收到礼物 page): each gift they received, with how
 * many in all.
 */
class ShoudaoLiwuListFragment : BaseFragment() {
    companion object {
        fun newInstance(userId: Int): ShoudaoLiwuListFragment {
            val fragment = ShoudaoLiwuListFragment()
            val bundle = Bundle()
            // Keeping the id in the arguments bundle lets it survive the system recreating the
            // fragment.
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** The profile handed to the 收到礼物 page, posted sticky before it opens. */
    class UserInfoEvent {
        var info: PersonInfoBean? = null
    }

    /**
     * This stays 0 until onCreate reads the argument, and getInt also gives 0 when the key is
     * missing.
     */
    private var userId = 0
    /**
     * LiwuAdapter shares this list by reference, so it is cleared and refilled rather than
     * replaced.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    override fun getLayoutId() = R.layout.mine_fragment_shoudao_liwu_list

    override fun getEmptyLayout(): View = mView.findViewById<RecyclerView>(R.id.recycler_view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { userId = it.getInt("userId") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here only when the fragment is already visible; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root only once the view exists, and the isInitRoot check keeps repeated
        // visibility changes from building it twice.
        if (isInitView() && isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.adapter = LiwuAdapter(mList, R.layout.mine_item_user_liwu_list, mList)
    }

    override fun initData() {
        showEmptyLoading()
        // Always asks for page 1, and the answer replaces the whole list, so nothing here pages
        // further.
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.shoudaoGiftList(userId, 1), mContext, this,
            object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShoudaoLiwuListFragment)
                    mList.clear()
                    // A null data field counts as an empty list, which then shows the no-data
                    // view.
                    mList.addAll(t.data ?: ArrayList())
                    mView.findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShoudaoLiwuListFragment, errorInfo)
                }
            })
    }
}
