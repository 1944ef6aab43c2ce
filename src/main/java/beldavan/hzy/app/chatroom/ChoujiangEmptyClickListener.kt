/*
 * Provides one shared click listener that ignores every click.
 */
package beldavan.hzy.app.chatroom

import android.view.View

object ChoujiangEmptyClickListener: View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
