/*
 * On a click, opens ChatRoomUserInfoDialogFragment for the message sender. It passes the room role
 * flags, ids and chatRoomInfo read from adapter.instance.mFragment.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil

class SendUserClickListener(val adapter:MainCommentAdapter,val info:JPushBean) : View.OnClickListener{
    override fun onClick(v: View) {
        // A sendUserId of zero or below means there is no sender to show, so the click does
        // nothing.
        if (info.details.sendUserId <= 0) {
        } else {
            // When AppUtil.isFastClick reports true, the method returns before a second dialog is
            // created.
            if (AppUtil.isFastClick()) {
                return
            }
            // The dialog is shown on the activity's supportFragmentManager, tagged with its own
            // class name.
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
