/*
 * Toggles the stored pingbi liwu tip preference on each click. It then reads the value back to set
 * the icon's selected state and to show the matching toast.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import beldavan.hzy.app.R
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.setPingbiLiwuTip
import hzy.app.networklibrary.util.showToast

internal class PingbiLiwuTipClickListener internal constructor(
    private val root: View,
    private val fragment: ChatRoomFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The new value is written before any read, so the icon and the toast reflect the state
        // after the toggle.
        setPingbiLiwuTip(fragment.mContext, !getPingbiLiwuTip(fragment.mContext))
        root.findViewById<ImageView>(R.id.pingbi_liwu_tip_img).isSelected = getPingbiLiwuTip(fragment.mContext)
        if (getPingbiLiwuTip(fragment.mContext)) {
            showToast(fragment.mContext, "已屏蔽特效")
        } else {
            showToast(fragment.mContext, "取消屏蔽特效")
        }
    }
}
