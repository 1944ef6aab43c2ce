/*
 * Opens ToutiaoInputDialogFragment through the fragment's supportFragmentManager, tagged with the
 * dialog's class name. It attaches a dismiss listener that sends the confirmed text back to the
 * fragment.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

internal class ChatRoomXingqiuFragmentToutiaoClickListener(val fragment: ChatRoomXingqiuFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        // A click that AppUtil.isFastClick flags returns before any dialog is created.
        if (AppUtil.isFastClick()) {
            return
        }

        ToutiaoInputDialogFragment.newInstance().also {dialog->
            dialog.mOnDismissListener =
                ChatRoomXingqiuFragmentToutiaoDismissListener(
                    this
                )
            dialog.show(
                fragment.mContext.supportFragmentManager,
                ToutiaoInputDialogFragment::class.java.name
            )
        }
    }
}
