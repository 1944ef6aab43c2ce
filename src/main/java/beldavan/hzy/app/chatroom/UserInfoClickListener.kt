/*
 * Opens ChatRoomUserInfoDialogFragment for the sender on a click, the same way
 * SendUserClickListener does, using role flags and ids from adapter.instance.mFragment.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

class UserInfoClickListener(val adapter:MainCommentAdapter,val info:JPushBean) : View.OnClickListener{
    override fun onClick(v: View) {
        // A sendUserId of zero or below shows no dialog.
        if (info.details.sendUserId <= 0) {
        } else {
            // A fast repeat tap returns early, so no second dialog is opened.
            if (AppUtil.isFastClick()) {
                return
            }
            // The dialog's class name serves as its fragment tag on the activity's
            // supportFragmentManager.
            ChatRoomUserInfoDialogFragment.newInstance(
                adapter.instance.mFragment.isOwner,
                adapter.instance.mFragment.isAdmin,
                adapter.instance.mFragment.isEmcee,
                info.details.sendUserId,
                adapter.instance.mFragment.objectId,
                adapter.instance.mFragment.ownerId,
                adapter.instance.mFragment.chatRoomInfo
            )
                .show(
                    adapter.instance.mContext.supportFragmentManager,
                    ChatRoomUserInfoDialogFragment::class.java.name
                )
        }
    }
}
