/*
 * Opens ChatRoomBotMoreDialogFragment when clicked and applies the choice made in it to the room's
 * remote audio. The selected flag of the shengyin_pingpi_tip_text ImageView is the shared state:
 * it seeds the dialog, the confirm callback sets it, and each muteRemoteAudio call then reads it
 * back. The calls go first to every member of roomFragment.mListRoom and then to the houseUserInfo
 * user. Users whose userId is 0 get no call.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 打开底部更多弹窗，根据选择屏蔽或恢复房间声音
 */
internal class BotMoreClickListener(
        private val layout: FrameLayout,
        private val roomFragment: ChatRoomFragment,
        private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // Returns before any dialog is built when AppUtil.isFastClick() reports true, so a flagged
        // repeat tap opens nothing.
        if (AppUtil.isFastClick()) return
        // The dialog gets the room's objectId and the ImageView's current selected state as its
        // starting value.
        val mBotForbidSetFragment = ChatRoomBotMoreDialogFragment.newInstance(roomFragment.objectId,
                (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).isSelected)
        // Only onConfirmClick is overridden; type picks the branch, and any value other than the
        // two constants changes nothing.
        mBotForbidSetFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    // Clears the selection first, so every muteRemoteAudio call below receives
                    // false.
                    ChatRoomBotMoreDialogFragment.SHENGYIN_KAIQI -> {
                        (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).setSelected(false)
                        // The flag is set on the view before this loop, because each call reads
                        // the view rather than a local value.
                        for (bean in roomFragment.mListRoom) {
                            if (bean.getUserInfo().userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(roomFragment.getMContext(), bean.getUserInfo().userId.toString(), (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).isSelected())
                            }
                        }
                        // The house user is handled after the list; a null houseUserInfo or a
                        // userId of 0 sends no call, and a user also in mListRoom is called twice.
                        if (roomFragment.houseUserInfo != null) {
                            if (roomFragment.houseUserInfo!!.userInfo.userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(roomFragment.getMContext(), roomFragment.houseUserInfo!!.userInfo.userId.toString(), (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).isSelected())
                            }
                        }
                    }
                    // Mirrors the branch above but sets the selection, so every call receives
                    // true.
                    ChatRoomBotMoreDialogFragment.SHENGYIN_GUANBI -> {
                        (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).setSelected(true)
                        for (bean in roomFragment.mListRoom) {
                            if (bean.getUserInfo().userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(roomFragment.getMContext(), bean.getUserInfo().userId.toString(), (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).isSelected())
                            }
                        }
                        if (roomFragment.houseUserInfo != null) {
                            if (roomFragment.houseUserInfo!!.userInfo.userId != 0) {
                                ChatRoomInstance.muteRemoteAudio(roomFragment.getMContext(), roomFragment.houseUserInfo!!.userInfo.userId.toString(), (layout.findViewById<View>(R.id.shengyin_pingpi_tip_text) as ImageView).isSelected())
                            }
                        }
                    }
                }

            }
        })
        // The class name is used as the fragment tag.
        mBotForbidSetFragment.show(roomFragment.getMContext().supportFragmentManager, ChatRoomBotMoreDialogFragment::class.java.name)
    }

}
