/*
 * Decides how to enter a chat room from a request that returns a string. Non-empty data opens
 * InputPasswordDialogFragment with a dismiss listener. Null or empty data opens ChatRoomActivity
 * straight away. Both success and error first pass the fragment to BaseRequestUtil's common
 * handlers.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.mine.InputPasswordDialogFragment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class NeedPasswordToutiaoObserver(val chatRoomFragment: ChatRoomXingqiuFragment, val info : DataInfoBean, activity: BaseActivity)
    : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        // This runs before the branch, so the common handling happens on both the password and
        // no-password paths.
        BaseRequestUtil.nextInfoCommon(mContext, chatRoomFragment, null, 1)
        val input = t.data
        // A non-empty response means the room is password protected
        if(!input.isNullOrEmpty()){
            val dialogFragment = InputPasswordDialogFragment.newInstance(info)
            // The dismiss listener is built from this observer and the response string, so what
            // happens after the dialog closes is left to it, not done here.
            dialogFragment.mOnDismissListener = NeedPasswordToutiaoDismissListener(this, input)
            dialogFragment.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
        }else{
            // The room id and type come from info; the 2 is passed to newInstance as it stands.
            ChatRoomActivity.newInstance(mContext, info.chatRoomId,2, info.chatRoomType)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, chatRoomFragment, errorInfo, null, 1)
    }
}
