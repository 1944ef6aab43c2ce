/*
 * A single shared click listener whose onClick ignores every click.
 */
package beldavan.hzy.app.chatroom

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
