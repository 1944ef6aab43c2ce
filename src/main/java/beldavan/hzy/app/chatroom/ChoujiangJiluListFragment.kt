/*
 * Shows one room's lucky-wheel draw records as a single block of text. newInstance stores the room
 * id in the arguments. initView sets the title, and initData reads the id back and passes the
 * gameJiluList request to showJilu. showJilu writes one choujiangJiluRow line per record into
 * content_text, or 暂无记录 when the list is empty.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.view.TextViewApp

/** 我抽中的记录 of the lucky wheel: my draws in the room (objectId), newest first. */
class ChoujiangJiluListFragment : BaseFragment() {
    companion object {
        /**
         * The room id is kept in the arguments bundle, which the platform restores when the
         * fragment is recreated.
         */
        fun newInstance(objectId: Int): ChoujiangJiluListFragment {
            val fragment = ChoujiangJiluListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_fragment_choujiang_jilu_list

    /**
     * The title text view is what this fragment hands the base class as its empty layout.
     */
    override fun getEmptyLayout(): View = mView.findViewById<TextViewApp>(R.id.jilu_title_text)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.jilu_title_text).text = "我抽中的记录"
    }

    override fun initData() {
        // requireArguments throws if the fragment has no arguments, and getInt yields 0 when the
        // objectId key is absent.
        showJilu(BaseRequestUtil.httpApi.gameJiluList("choujiang", requireArguments().getInt("objectId")), mContext, this, mView.findViewById(R.id.content_text), ::choujiangJiluRow)
    }
}
