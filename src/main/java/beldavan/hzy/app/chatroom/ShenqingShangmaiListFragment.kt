package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseFragment

/**
 * 上麦申请列表：这一部分的程序只打开它并交给它搜索词，列表本身不在其中；显示标题、房间和搜索词。
 */
class ShenqingShangmaiListFragment : BaseFragment() {

    companion object {
        fun newInstance(chatRoomId: Int): ShenqingShangmaiListFragment {
            val fragment = ShenqingShangmaiListFragment()
            fragment.arguments = Bundle().apply { putInt("chatRoomId", chatRoomId) }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_fragment_shenqing_shangmai_list

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
        requestSearchData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        mView.findViewById<TextView>(R.id.content_text).text =
            "房间：${requireArguments().getInt("chatRoomId")}" + if (getKeyWord().isEmpty()) "" else "\n搜索：${getKeyWord()}"
    }
}
