package beldavan.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.TextViewApp

/**
 * A list of posts (entryType 0 推荐, 1 关注, 2 one user's). The posts are not part of this program:
 * the page shows its title and what it was handed.
 */
class DongtaiListFragment : BaseFragment() {

    companion object {
        fun newInstance(entryType: Int, userId: Int, isShowFabu: Boolean = true): DongtaiListFragment {
            val fragment = DongtaiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            bundle.putBoolean("isShowFabu", isShowFabu)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var userId = 0

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_dongtai_list
    }

    override fun getEmptyLayout(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val title = when (entryType) {
            0 -> "推荐动态"
            1 -> "关注动态"
            else -> "用户${userId}的动态"
        }
        mView.findViewById<TextViewApp>(R.id.dongtai_list_text).text = title
    }

    override fun initData() {
    }
}
