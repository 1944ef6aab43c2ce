/*
 * Opens the mode selection dialog built from the room's current wheatServingType and sends the
 * confirmed choice back to the fragment through a ShangmaiDismissListener.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/** 选择上麦模式按钮
 * @param   fragment    ChatRoomXingqiuFragment
 * @param   info        DataInfoBean
 * */
class ShangmaiClickListener( // 选择上麦模式按钮
    val fragment: ChatRoomXingqiuFragment,
    private val info: DataInfoBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val dialog =
            ShangmaimoshiDialogFragment.newInstance(info.chatRoomDetails.wheatServingType)
        // Set before show, so that a confirm reaches this listener's fragment.
        dialog.mOnDismissListener = ShangmaiDismissListener(this)
        dialog.show(
            fragment.mContext.supportFragmentManager,
            ShangmaimoshiDialogFragment::class.java.name
        )
    }
}
