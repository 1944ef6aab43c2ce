/*
 * Opens a dialog from a room tip and applies the sound choice it returns to the remote audio of
 * the people in the room. The click creates a ChatRoomBotMoreDialogFragment with the room's
 * objectId and the tip image's current selected state. It then sets a dismiss listener and shows
 * the dialog. When the dialog reports a confirm type, the listener sets the tip image's selected
 * flag, which acts as the muted flag. It then passes that flag to ChatRoomInstance.muteRemoteAudio
 * for each listed room user, the house user and the laoban user.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

internal class ChatRoomXingqiuFragmentTipOpenListener(private val layout: FrameLayout, private val fragment: ChatRoomXingqiuFragment, private val info: DataInfoBean) : View.OnClickListener {
    override fun onClick(view: View) {
        // Returns early when AppUtil.isFastClick reports a repeated tap, so rapid taps do not open
        // several dialogs.
        if (AppUtil.isFastClick()) return;
        // The second argument is the tip image's selected flag; in this code, selected means
        // remote audio is muted.
        val dialog = ChatRoomBotMoreDialogFragment.newInstance(fragment.objectId, layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
        // The listener is assigned before show, so it is in place while the dialog is displayed.
        dialog.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick(type: Int) {
                // 2 turns room sound on, 3 turns it off
                when(type){
                    ChatRoomBotMoreDialogFragment.SHENGYIN_KAIQI -> {
                        // Clearing the flag first means each muteRemoteAudio call below reads
                        // false and unmutes that user.
                        layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected = false
                        for (item in fragment.mListRoomTemp){
                            // Users whose id is 0 are skipped and get no mute call.
                            if (item.userInfo.userId != 0){
                                ChatRoomInstance.muteRemoteAudio(fragment.mContext,item.userInfo.userId.toString(),layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected)
                            }
                        }
                        // The house user and the laoban user are held outside mListRoomTemp, so
                        // each gets its own call, but only when it is non-null and its id is
                        // nonzero.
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
                    ChatRoomBotMoreDialogFragment.SHENGYIN_GUANBI -> {
                        // Setting the flag to true makes every call below mute its user; the same
                        // three groups are covered as in the branch above.
                        layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text).isSelected = true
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
            }

        }
        // The dialog's class name serves as the fragment tag.
        dialog.show(fragment.mContext.supportFragmentManager,ChatRoomBotMoreDialogFragment::class.java.name)
    }

}
