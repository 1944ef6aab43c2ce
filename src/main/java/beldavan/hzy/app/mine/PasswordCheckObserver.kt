/*
 * Handles the reply to a password query for info's chat room. With no password returned it opens
 * the room directly; otherwise it shows InputPasswordDialogFragment and leaves the decision to
 * PasswordCheckDismissListener.
 */
package beldavan.hzy.app.mine

import beldavan.hzy.app.chatroom.ChatRoomActivity

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class PasswordCheckObserver(
    private val fragment: UserInfoFragment,
    internal val info: DataInfoBean,
    activity: BaseActivity
) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)

        // A non-empty response is the room password, which must be entered before joining
        val data = t.data
        if (!data.isNullOrEmpty()) {
            val dialog = InputPasswordDialogFragment.newInstance(info)
            // The listener keeps this observer so it can reach mContext and info later, and keeps
            // the password string to compare against.
            dialog.mOnDismissListener = PasswordCheckDismissListener(this@PasswordCheckObserver, data)
            dialog.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)

        } else {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 0, info.chatRoomType)
        }
    }

    override fun error(errorInfo: String?) {
        // Errors only run the shared finish handling, so no room is opened.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
    }

}
