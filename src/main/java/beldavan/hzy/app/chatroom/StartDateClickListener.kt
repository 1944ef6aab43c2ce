/*
 * Ignores a too-quick repeat tap, then calls the fragment's changeDate with the start-date text
 * view found in rootView and the flag true.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import beldavan.hzy.app.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 补贴: picks the 开始日期 of the query.
 */
class StartDateClickListener(private val rootView: View, private val fragment: ChatRoomButieFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        fragment.changeDate(rootView.findViewById<TextViewApp>(R.id.kaishiriqi_text), true)
    }

}
