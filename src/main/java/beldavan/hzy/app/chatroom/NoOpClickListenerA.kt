/*
 * Calls AppUtil.isFastClick() on each click and ignores its result.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

val NoOpClickListenerA = View.OnClickListener {
    if (AppUtil.isFastClick()) {
    }
}
