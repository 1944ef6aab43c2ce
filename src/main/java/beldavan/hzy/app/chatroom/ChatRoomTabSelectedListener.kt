/*
 * Switches the chat room's lower area between two layouts when the XTabLayout reports a selection:
 * the tab index is stored on the fragment, then a fixed set of views is shown or hidden. Position
 * 0 shows the comment info layout and bot_layout. Any other position shows the guangbo info layout
 * and bot_layout_guangbo. bot_layout_pingbi is hidden in both cases.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import beldavan.hzy.app.R
import hzy.app.networklibrary.view.xtablayout.XTabLayout

class ChatRoomTabSelectedListener internal constructor(
    private val root: View,
    private val fragment: ChatRoomFragment
) : XTabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }

    /**
     * A null tab changes nothing, so mTabPosition and every visibility stay as they were.
     */
    override fun onTabSelected(tab: XTabLayout.Tab?) {
        if (tab != null) {
            fragment.mTabPosition = tab.position
            // Only index 0 is treated specially, so with three tabs, positions 1 and 2 both
            // produce the guangbo layout.
            if (fragment.mTabPosition == 0) {
                root.findViewById<FrameLayout>(R.id.fangjian_comment_info_layout).visibility =
                    View.VISIBLE
                root.findViewById<LinearLayout>(R.id.bot_layout).visibility = View.VISIBLE
                root.findViewById<LinearLayout>(R.id.bot_layout_pingbi).visibility = View.GONE

                root.findViewById<FrameLayout>(R.id.fangjian_guangbo_info_layout).visibility =
                    View.GONE
                root.findViewById<LinearLayout>(R.id.bot_layout_guangbo).visibility = View.GONE
            } else {
                root.findViewById<FrameLayout>(R.id.fangjian_comment_info_layout).visibility =
                    View.GONE
                root.findViewById<LinearLayout>(R.id.bot_layout).visibility = View.GONE
                root.findViewById<LinearLayout>(R.id.bot_layout_pingbi).visibility = View.GONE

                root.findViewById<FrameLayout>(R.id.fangjian_guangbo_info_layout).visibility =
                    View.VISIBLE
                root.findViewById<LinearLayout>(R.id.bot_layout_guangbo).visibility = View.VISIBLE
            }
        }
    }
}
