/*
 * Switches the lower part of the screen between two panel sets when a tab is chosen. The position
 * is stored in fragment.mTabPosition. Position 0 shows the comment info layout and bot_layout. Any
 * other position shows the guangbo info layout and bot_layout_guangbo.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import beldavan.hzy.app.R
import hzy.app.networklibrary.view.xtablayout.XTabLayout

internal class ChatRoomXingqiuFragmentTabSelectedListener(
    val thisWith: View,
    val fragment: ChatRoomXingqiuFragment
): XTabLayout.OnTabSelectedListener
{
    override fun onTabSelected(tab: XTabLayout.Tab?) {
        // A null tab is ignored, and mTabPosition keeps its previous value.
        if (tab != null) {
            // The position is stored before the views change, so the fragment holds the current
            // tab index even if a view lookup returns null.
            fragment.mTabPosition = tab.position
            // Only index 0 is treated specially; with three tabs, positions 1 and 2 both get the
            // guangbo panels.
            if (fragment.mTabPosition == 0) {

                thisWith.findViewById<FrameLayout>(R.id.fangjian_comment_info_layout)?.visibility =
                    android.view.View.VISIBLE
                thisWith.findViewById<LinearLayout>(R.id.bot_layout)?.visibility =
                    android.view.View.VISIBLE
                // bot_layout_pingbi is set to GONE in both branches, so selecting a tab never
                // shows it.
                thisWith.findViewById<LinearLayout>(R.id.bot_layout_pingbi)?.visibility =
                    android.view.View.GONE
                thisWith.findViewById<android.widget.FrameLayout>(R.id.fangjian_guangbo_info_layout)?.visibility =
                    android.view.View.GONE
                thisWith.findViewById<LinearLayout>(R.id.bot_layout_guangbo)?.visibility =
                    android.view.View.GONE
            } else{

                thisWith.findViewById<FrameLayout>(R.id.fangjian_comment_info_layout)?.visibility =
                    android.view.View.GONE
                thisWith.findViewById<LinearLayout>(R.id.bot_layout)?.visibility =
                    android.view.View.GONE
                thisWith.findViewById<LinearLayout>(R.id.bot_layout_pingbi)?.visibility =
                    android.view.View.GONE
                thisWith.findViewById<android.widget.FrameLayout>(R.id.fangjian_guangbo_info_layout)?.visibility =
                    android.view.View.VISIBLE
                thisWith.findViewById<LinearLayout>(R.id.bot_layout_guangbo)?.visibility =
                    android.view.View.VISIBLE
            }
        }
    }

    // Reselecting a tab does not re-run the switch, so visibility changed elsewhere after
    // selection is left alone.
    override fun onTabUnselected(tab: XTabLayout.Tab?) {
    }

    override fun onTabReselected(tab: XTabLayout.Tab?) {
    }
}
