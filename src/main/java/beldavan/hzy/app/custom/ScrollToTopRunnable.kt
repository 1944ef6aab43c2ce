/*
 * When run, scrolls the fragment's gift RecyclerView to its first item, looked up from mView.
 */
package beldavan.hzy.app.custom

import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R

internal class ScrollToTopRunnable(
    private val fragment: SendGiftDialogFragment,
) : Runnable {
    override fun run() {
        fragment.mView.findViewById<RecyclerView>(R.id.recycler_view_gift).scrollToPosition(0)
    }
}
