/*
 * Starts a keyword search when the keyboard's search action is pressed, taking the keyword from
 * the search_edit field.
 */
package beldavan.hzy.app.chatroom

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

class SearchEditorActionListener(private val rootView: View, private val fragment: BaseFragment) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard is hidden before the text is read and the request is sent.
            AppUtil.hideInput(fragment.mContext)
            //搜索框输入纪录
            val st = rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            // Even an empty field is stored as the keyword and searched.
            fragment.keyWord = st
            fragment.requestSearchData(true)
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false
    }

}
