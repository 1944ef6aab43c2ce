/*
 * Runs the same checks and opens the same ChatRoomMusicListDialogFragment as
 * MusicListClickListener. It shows a toast and returns early if the user is not on the mic or the
 * mic is muted; otherwise it opens the music list.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

class MusicListGuangboClickListener(
    private val layout : FrameLayout,
    private val fragment: ChatRoomXingqiuFragment,
    private val info : DataInfoBean
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (fragment.isHasShangmai == 0) {
            fragment.mContext.showToastCenterText("请先上麦")
            return
        }
        val shengyinTipView = layout.findViewById<ImageView>(R.id.shengyin_tip_img)
        // MicToggleClickListener sets this selection when muting, so the mute state is read from
        // the view rather than from info.
        if (shengyinTipView.isSelected) {
            fragment.mContext.showToastCenterText("请先打开麦克风")
            return
        }

        val musicListDialog = ChatRoomMusicListDialogFragment.newInstance()

        musicListDialog.show(fragment.mContext.supportFragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
    }
}
