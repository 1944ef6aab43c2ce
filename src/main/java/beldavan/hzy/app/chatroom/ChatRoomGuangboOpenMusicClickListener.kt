/*
 * Click handler that opens the music list dialog, but only once two checks pass. The fragment's
 * isHasShangmai flag must be non-zero, and the shengyin_tip_img view in the given layout must not
 * be selected. ChatRoomMicToggleClickListener sets that view as selected while the local
 * microphone is muted.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

class ChatRoomGuangboOpenMusicClickListener(private val layout: FrameLayout, private val chatRoomFragment: ChatRoomFragment, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        // A zero isHasShangmai stops here with a toast and shows no dialog.
        if (chatRoomFragment.isHasShangmai == 0){
            chatRoomFragment.mContext.showToastCenterText("请先上麦")
            return
        }
        val shengyinTipImg = layout.findViewById<ImageView>(R.id.shengyin_tip_img)
        // A selected icon means the microphone is muted, and the toggle pauses music at that time,
        // so the list is refused.
        if (shengyinTipImg.isSelected) {
            chatRoomFragment.mContext.showToastCenterText("请先打开麦克风")
            return
        }
        val dialog = ChatRoomMusicListDialogFragment.newInstance()
        // The class name serves as the fragment tag.
        dialog.show(chatRoomFragment.mContext.supportFragmentManager, ChatRoomMusicListDialogFragment::class.java.name)
    }
}
