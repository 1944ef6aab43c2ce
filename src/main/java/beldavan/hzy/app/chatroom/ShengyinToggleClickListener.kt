/*
 * Flips the room sound setting on each click and applies the new state at once. The stored
 * preference and the ImageView's selected flag are each negated from their own current value, so
 * if they ever disagree they stay opposite. The view's flag then picks the toast text and is
 * passed to muteRemoteAudio for each room member and the house user.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.getPingbiRoomShengyinTip
import hzy.app.networklibrary.util.setPingbiRoomShengyinTip
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 声音
 */
internal class ShengyinToggleClickListener(
        private val layout: FrameLayout,
        private val roomFragment: ChatRoomFragment,
        private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // Reads the stored preference and writes back its negation.
        roomFragment.getMContext().setPingbiRoomShengyinTip(!roomFragment.getMContext().getPingbiRoomShengyinTip())
        (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).setSelected(!(layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).isSelected())


        // Read after the flip, so the toast shows the new state: the first text when selected, the
        // second when not.
        if ((layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).isSelected()) {
            roomFragment.getMContext().showToastCenterText("\u58f0\u97f3\u5df2\u5173\u95ed")
        } else {
            roomFragment.getMContext().showToastCenterText("\u58f0\u97f3\u5df2\u6253\u5f00")
        }
        // Every mListRoom entry with a nonzero userId gets the new selected flag; entries with
        // userId 0 are skipped.
        for (bean in roomFragment.mListRoom) {
            if (bean.getUserInfo().userId != 0) {
                ChatRoomInstance.muteRemoteAudio(roomFragment.getMContext(), bean.getUserInfo().userId.toString(), (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).isSelected())
            }
        }
        // A null houseUserInfo or a userId of 0 skips this call.
        if (roomFragment.houseUserInfo != null) {
            if (roomFragment.houseUserInfo!!.userInfo.userId != 0) {
                ChatRoomInstance.muteRemoteAudio(roomFragment.getMContext(), roomFragment.houseUserInfo!!.userInfo.userId.toString(), (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).isSelected())
            }
        }
    }
}
