/*
 * Handles the response that says whether a chat room needs a password. The shared completion step
 * runs on both success and error before anything else. A non-empty string is treated as the room's
 * password and opens an input dialog whose dismiss listener checks it; otherwise the room opens
 * directly.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.mine.InputPasswordDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import android.widget.Toast

class PasswordRequestObserver(private val fragment: BaseFragment,
                              internal val info: DataInfoBean,
                              activity: BaseActivity) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        // The shared completion step runs first, before the dialog or activity is launched.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        val data = t.data
        // A null data value and an empty data value both count as "no password".
        if (!data.isNullOrEmpty()) {
            // 带密码
            val passwordDialog = InputPasswordDialogFragment.newInstance(info)
            // 校验输入的密码
            passwordDialog.mOnDismissListener = PasswordDismissListener(this, data)
            val supportFragmentManager = mContext.supportFragmentManager
            passwordDialog.show(supportFragmentManager,
                    InputPasswordDialogFragment::class.java.name)
        } else {
            // The third argument is 0 here, the same value the password listener passes.
            ChatRoomActivity.newInstance(mContext, info.chatRoomId,
                    0, info.chatRoomType)
        }
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show()
    }

}
