/*
 * Toggles the stored pingbi-liwu flag and mirrors its new value into the selected state of
 * pingbi_liwu_tip_img under thisWith. It then shows one of two toasts. The icon and the toast both
 * re-read the stored flag rather than holding a local copy.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import beldavan.hzy.app.R
import hzy.app.networklibrary.util.getPingbiLiwuTip
import hzy.app.networklibrary.util.setPingbiLiwuTip
import hzy.app.networklibrary.util.showToast

internal  class ChatRoomXingqiuFragmentPingbiClickListener(val thisWith: View, val fragment: ChatRoomXingqiuFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // The write happens before the three reads, so each read sees the new value.
        setPingbiLiwuTip(fragment.mContext, !getPingbiLiwuTip(fragment.mContext))
        thisWith.findViewById<ImageView>(R.id.pingbi_liwu_tip_img)?.isSelected = getPingbiLiwuTip(
            fragment.mContext
        )
        if (getPingbiLiwuTip(fragment.mContext)) {
            showToast(fragment.mContext, "已屏蔽特效")
        } else {
            showToast(fragment.mContext, "取消屏蔽特效")
        }
    }    }
