/*
 * Applies the Int result of a chat-room request to the guohui_leyuan_tip_img image in
 * chatRoom.mView. A result of 0, or a failed request, hides the image and closes
 * chatRoom.mChoujiangDialogFragment if its dialog is showing. Any other result, null included,
 * keeps the image visible. Both callbacks dereference mView with !!, so it must be set when the
 * response arrives.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class GuohuiLeyuanTipObserver(val chatRoom: ChatRoomFragment, activity: BaseActivity) : HttpObserver<Int>(activity) {
    override fun next(t: BaseResponse<Int>) {
        val leyuanSwitch = t.data
        // Only an exact 0 hides the image: data 0 gives GONE, while data null or 3 gives VISIBLE.
        chatRoom.mView!!.findViewById<ImageView>(R.id.guohui_leyuan_tip_img).visibility =
            if (leyuanSwitch == null || leyuanSwitch != 0) View.VISIBLE else View.GONE
        if (leyuanSwitch != null && leyuanSwitch == 0) {
            if (chatRoom.mChoujiangDialogFragment != null) {
                if (chatRoom.mChoujiangDialogFragment!!.dialog != null) {
                    if (chatRoom.mChoujiangDialogFragment!!.dialog!!.isShowing) {
                        chatRoom.mChoujiangDialogFragment!!.dismiss()
                    }
                }
            }
        }
        // The listener is attached on every success, even while the image is GONE, and replaces
        // any earlier listener.
        val guohuiLeyuanTipImg = chatRoom.mView!!.findViewById<ImageView>(R.id.guohui_leyuan_tip_img)
        guohuiLeyuanTipImg.setOnClickListener(GuohuiLeyuanTipClickListener(this))
    }

    override fun error(errorInfo: String?) {
        chatRoom.mView!!.findViewById<ImageView>(R.id.guohui_leyuan_tip_img).visibility = View.GONE
        if (chatRoom.mChoujiangDialogFragment != null) {
            if (chatRoom.mChoujiangDialogFragment!!.dialog != null) {
                if (chatRoom.mChoujiangDialogFragment!!.dialog!!.isShowing) {
                    chatRoom.mChoujiangDialogFragment!!.dismiss()
                }
            }
        }
    }

}
