/*
 * Starts a chat with the selected user when tapped, ignoring rapid repeat taps. It calls
 * ChatActivityCustom.newInstance with info.nickname and the dialog's objectId as a string, then
 * dismisses the parent only if it is a ChatRoomUserInfoDialogFragment.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import androidx.fragment.app.Fragment

import beldavan.hzy.app.custom.ChatActivityCustom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 文件描述：开始聊天
 */
internal class StartChatClickListener(private val parent: Fragment, private val userInfoFragment: UserInfoDialogFragment, private val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        ChatActivityCustom.newInstance(userInfoFragment.mContext, info.nickname, userInfoFragment.objectId.toString())
        if (parent is ChatRoomUserInfoDialogFragment) {
            parent.dismiss()
        }
    }
}
