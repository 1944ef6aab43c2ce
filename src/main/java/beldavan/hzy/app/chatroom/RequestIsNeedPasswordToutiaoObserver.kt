/*
 * Handles a response saying whether a chat room needs a password. A non-empty data string is taken
 * as the password, and an InputPasswordDialogFragment is shown. Its confirm callback compares the
 * typed text with that password and opens ChatRoomActivity only on an exact match. A null or empty
 * value opens the room directly, and errors only show a centered toast.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.mine.InputPasswordDialogFragment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

class RequestIsNeedPasswordToutiaoObserver(private val fragment: ChatRoomFragment,
                                           private val info: DataInfoBean,
                                           activity: BaseActivity) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String?>) {
        // The common handling runs first on every success, before either branch.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, isLoading = 1)
        if (t.data != null && t.data!!.isNotEmpty()) {
            val inputPasswordDialogFragment =
                InputPasswordDialogFragment.newInstance(dataInfo = info)
            inputPasswordDialogFragment.setMOnDismissListener(object :
                BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // The comparison is exact and case-sensitive, and t.data is read from the
                    // captured response at confirm time. A mismatch only shows a toast, and no
                    // attempts are counted.
                    if (content == t.data!!) {
                        ChatRoomActivity.newInstance(
                            mContext,
                            info.chatRoomId,
                            2,
                            info.chatRoomType
                        )
                    } else {
                        mContext.showToastCenterText("密码错误")
                    }
                }
            })
            inputPasswordDialogFragment.show(
                mContext.supportFragmentManager,
                InputPasswordDialogFragment::class.java.name
            )
        } else {
            ChatRoomActivity.newInstance(mContext, info.chatRoomId, 2, info.chatRoomType)
        }
    }

    override fun error(errorInfo: String) {
        // Errors get the same common handling as successes before the message is shown.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, isLoading = 1)
        mContext.showToastCenterText(errorInfo)
    }
}
