package beldavan.hzy.app.chatroom

import android.view.View
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

/**
 * The search button of a list page: searches the page for the text of its search box.
 */
class SearchImgClickListener(private val rootView: View, private val fragment: BaseFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        AppUtil.hideInput(fragment.mContext)
        fragment.keyWord = rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
        fragment.requestSearchData(true)
    }

}
