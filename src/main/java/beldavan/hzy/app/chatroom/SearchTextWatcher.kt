/*
 * Watches the search field. The delete drawable is reapplied on every edit, and emptying the field
 * clears the keyword and reloads the search. The other two callbacks do nothing.
 */
package beldavan.hzy.app.chatroom

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.view.EditTextApp

class SearchTextWatcher(private val rootView: View, private val fragment: BaseFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // 输入文字后，右侧显示删除按钮
        setDrawable(
            fragment.mContext,
            fragment.mContext,
            rootView.findViewById<EditTextApp>(R.id.search_edit),
            R.drawable.ic_delete_gray
        )
        // The field is read again rather than using s, so what is checked is the view's current
        // text.
        if (rootView.findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
            // Clearing the field, for example deleting the last character, sets keyWord to "" and
            // calls requestSearchData(true) without the search key being pressed.
            fragment.keyWord = ""
            fragment.requestSearchData(true)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
