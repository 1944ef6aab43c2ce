/*
 * A single shared click listener whose onClick does nothing with the clicked view.
 */
package beldavan.hzy.app.chatroom

import android.view.View

internal object ChatRoomXingqiuFragmentTopInfoNoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
