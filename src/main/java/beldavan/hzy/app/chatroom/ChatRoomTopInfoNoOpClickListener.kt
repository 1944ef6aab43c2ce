/*
 * Single shared listener, set where a click should have no effect.
 */
package beldavan.hzy.app.chatroom

import android.view.View

object ChatRoomTopInfoNoOpClickListener: View.OnClickListener {
    override fun onClick(view: View) {
        // do nothing
    }
}
