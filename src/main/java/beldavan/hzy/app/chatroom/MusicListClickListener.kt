/*
 * Opens the music list dialog only when the user is on the mic and not muted. Otherwise it shows a
 * centered toast and returns without opening anything.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

class MusicListClickListener(
    private val layout : FrameLayout,
    private val fragment: ChatRoomXingqiuFragment,
    private val info : DataInfoBean
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // An isHasShangmai of 0 blocks the dialog before the mic state is checked at all.
        if (fragment.isHasShangmai == 0) {
            fragment.mContext.showToastCenterText("请先上麦")
            return
        }
        val shengyinTipView = layout.findViewById<ImageView>(R.id.shengyin_tip_img)
        // A selected shengyin_tip_img is how MicToggleClickListener marks a muted microphone.
        if (shengyinTipView.isSelected) {
            fragment.mContext.showToastCenterText("请先打开麦克风")
            return
        }

        // A fresh dialog is created on each accepted click.
        val musicListDialog = ChatRoomMusicListDialogFragment.newInstance()

        musicListDialog.show(fragment.mContext.supportFragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
    }
}
