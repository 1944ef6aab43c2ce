package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.TextViewApp

/**
 * The gift wall of a user (a profile tab, and the 收到礼物 page). Its content is not part of this
 * program: it shows its title and the user it was opened for.
 */
class ShoudaoLiwuListFragment : BaseFragment() {
    companion object {
        fun newInstance(userId: Int): ShoudaoLiwuListFragment {
            val fragment = ShoudaoLiwuListFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** The profile handed to the 收到礼物 page, posted sticky before it opens. */
    class UserInfoEvent {
        var info: PersonInfoBean? = null
    }

    private var userId = 0

    override fun getLayoutId() = R.layout.mine_fragment_shoudao_liwu_list

    override fun getEmptyLayout(): View = mView.findViewById<TextViewApp>(R.id.liwu_user_text)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { userId = it.getInt("userId") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.liwu_user_text).text = "礼物墙\n用户ID：$userId"
    }

    override fun initData() {
    }
}
