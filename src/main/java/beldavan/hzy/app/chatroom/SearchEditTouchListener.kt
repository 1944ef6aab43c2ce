package beldavan.hzy.app.chatroom

import android.view.MotionEvent
import android.view.View
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp

/**
 * The search box of a list page: a tap on its clear icon empties it.
 */
class SearchEditTouchListener(private val rootView: View, private val fragment: BaseFragment) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        fragment.mContext.setRect(rootView.findViewById<EditTextApp>(R.id.search_edit), event)
        return false
    }

}
