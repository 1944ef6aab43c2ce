/*
 * Toggles room sound from a tip image click, saving the choice and applying it to remote audio at
 * once. The stored flag read by getPingbiRoomShengyinTip is inverted and saved. Then the tip
 * image's selected state is flipped and a centered toast shows one of two messages for the new
 * state. That selected state is then passed as the mute flag to ChatRoomInstance.muteRemoteAudio
 * for each listed room user, the house user and the laoban user.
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

internal class ChatRoomXingqiuFragmentTipToggleListener(private val layout: FrameLayout, private val fragment: ChatRoomXingqiuFragment, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(view: View) {
        setPingbiRoomShengyinTip(fragment.mContext,!getPingbiRoomShengyinTip(fragment.mContext))
        // The view state is flipped on its own, not copied from the stored value; for example,
        // selected false becomes true, and every call below then mutes.
        layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected = !layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected
        if (layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected) {
            showToastCenterText(fragment.mContext,"声音已关闭")
        }else{
            showToastCenterText(fragment.mContext,"声音已打开")
        }
        // Ids of 0 are skipped; the house and laoban users are handled separately below, each only
        // when non-null.
        for (item in fragment.mListRoomTemp){
            if (item.userInfo.userId != 0){
                ChatRoomInstance.muteRemoteAudio(fragment.mContext,item.userInfo.userId.toString(),layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
            }
        }
        if (fragment.houseUserInfo != null){
            if (fragment.houseUserInfo!!.userInfo.userId != 0){
                ChatRoomInstance.muteRemoteAudio(fragment.mContext,fragment.houseUserInfo!!.userInfo.userId.toString(),layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
            }
        }
        if (fragment.laobanUserInfo != null){
            if (fragment.laobanUserInfo!!.userInfo.userId != 0){
                ChatRoomInstance.muteRemoteAudio(fragment.mContext,fragment.laobanUserInfo!!.userInfo.userId.toString(),layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
            }
        }
    }

}
