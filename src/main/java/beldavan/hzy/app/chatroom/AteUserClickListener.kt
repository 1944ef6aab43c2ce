/*
 * Handles a tap that mentions a chat-room user. Rapid repeat taps are ignored. Otherwise it posts
 * an AteUserInfoEvent carrying the dialog's chatRoomUserInfo on the event bus, then dismisses the
 * parent only if it is a ChatRoomUserInfoDialogFragment.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import androidx.fragment.app.Fragment

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

/**
 * 文件描述：@用户
 */
internal class AteUserClickListener(private val parent: Fragment, private val userInfoFragment: UserInfoDialogFragment, private val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val event = UserInfoDialogFragment.AteUserInfoEvent()
        event.userInfo = userInfoFragment.chatRoomUserInfo
        EventBusUtil.post(event)
        if (parent is ChatRoomUserInfoDialogFragment) {
            parent.dismiss()
        }
    }
}
