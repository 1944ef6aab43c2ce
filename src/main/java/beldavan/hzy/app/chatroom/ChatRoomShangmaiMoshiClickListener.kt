/*
 * Click handler that opens ShangmaimoshiDialogFragment seeded with the room's current
 * wheatServingType. When the dialog confirms with an Int type, it passes that type to
 * fragment.requestUpdateShangmaiMoshi. Repeat clicks that isFastClick flags return before any
 * dialog is built.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

internal class ChatRoomShangmaiMoshiClickListener(
    private val fragment: ChatRoomFragment,
    private val info: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val dialogFragment = ShangmaimoshiDialogFragment.newInstance(
            info.chatRoomDetails.wheatServingType
        )
        // Only the Int confirm is overridden, so any other callback the dialog fires uses the
        // interface default.
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                fragment.requestUpdateShangmaiMoshi(type)
            }
        }
        dialogFragment
            .show(fragment.mContext.supportFragmentManager, ShangmaimoshiDialogFragment::class.java.name)
    }

}
