/*
 * Click listener that only checks AppUtil.isFastClick and does nothing else with the click.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

object FastClickIgnoreListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
    }
}
