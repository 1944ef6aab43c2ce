/*
 * Holds a tab fragment that inflates its layout and sets up the base root layout as soon as its
 * view is created. Its view and data hooks are empty, so the tab shows only what the layout itself
 * holds.
 */
package beldavan.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseFragment

/**
 * 公会广场：这一部分的程序只打开它，页面本身不在其中，显示标题。
 */
class GonghuiGuangcTabFragment : BaseFragment() {

    companion object {
        fun newInstance(): GonghuiGuangcTabFragment {
            return GonghuiGuangcTabFragment()
        }
    }

    override fun getLayoutId() = R.layout.gonghui_fragment_gonghui_guangc_tab

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This runs on every view creation, with no visibility check, unlike the people list that
        // waits until its tab is shown.
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
    }
}
