/*
 * Same flow as the non-Alt listener, but the host's dialog confirms through
 * GonggaoDismissListenerAlt. The host check decides whether the notice opens as an editable
 * GonggaoDialogFragment or a read-only GonggaoTipDialogFragment. Confirmed text ends in the
 * fragment's requestUpdateGonggao.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class GonggaoClickListenerAlt(
    val fragment: ChatRoomXingqiuFragment,
    val info: DataInfoBean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Flagged fast clicks return early, so neither dialog is created.
        if (AppUtil.isFastClick()) return

        if (fragment.isHost()) {
            // Null notice text falls back to an empty string for both dialog types.
            val gonggaoDialog =
                GonggaoDialogFragment.newInstance(
                    info.chatRoomDetails.noticeText ?: "",
                )

            // Only the host path sets a dismiss listener, so only hosts can send an update.
            gonggaoDialog.mOnDismissListener =
                GonggaoDismissListenerAlt(clickListener = this)

            gonggaoDialog.show(
                fragment.mContext.supportFragmentManager,
                GonggaoDialogFragment::class.java.name,
            )
        } else {
            val gonggaoDialog =
                GonggaoTipDialogFragment.newInstance(
                    info.chatRoomDetails.noticeText ?: "",
                )
            gonggaoDialog.show(
                fragment.mContext.supportFragmentManager,
                GonggaoTipDialogFragment::class.java.name,
            )
        }
    }
}
