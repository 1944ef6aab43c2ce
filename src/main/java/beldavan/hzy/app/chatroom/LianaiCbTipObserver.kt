/*
 * Applies the Int result of a chat-room request to the lianai_cb_tip_img image in chatRoom.mView,
 * and installs the click listener that opens chatRoom.mLianaiCbDialogFragment. A null or 0 result,
 * or a failed request, hides the image and closes that fragment's dialog if it is showing. mView
 * must be non-null when either callback runs.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class LianaiCbTipObserver(val chatRoom: ChatRoomFragment, activity: BaseActivity) : HttpObserver<Int>(activity) {
    override fun next(t: BaseResponse<Int>) {
        val leyuanSwitch = t.data
        // Null counts as off here: data 0 or null gives GONE, and data 1 gives VISIBLE.
        chatRoom.mView!!.findViewById<ImageView>(R.id.lianai_cb_tip_img).visibility =
                if (leyuanSwitch == null || leyuanSwitch == 0) View.GONE else View.VISIBLE
        if (leyuanSwitch == null || leyuanSwitch == 0) {
            // The nested checks skip a fragment that was never shown or whose dialog is already
            // hidden.
            if (chatRoom.mLianaiCbDialogFragment != null) {
                if (chatRoom.mLianaiCbDialogFragment!!.dialog != null) {
                    if (chatRoom.mLianaiCbDialogFragment!!.dialog!!.isShowing) {
                        chatRoom.mLianaiCbDialogFragment!!.dismiss()
                    }
                }
            }
        }
        val lianaiCbTipImg = chatRoom.mView!!.findViewById<ImageView>(R.id.lianai_cb_tip_img)
        lianaiCbTipImg.setOnClickListener(LianaiCbTipClickListener(this))
    }

    override fun error(errorInfo: String?) {
        chatRoom.mView!!.findViewById<ImageView>(R.id.lianai_cb_tip_img).visibility = View.GONE
        if (chatRoom.mLianaiCbDialogFragment != null) {
            if (chatRoom.mLianaiCbDialogFragment!!.dialog != null) {
                if (chatRoom.mLianaiCbDialogFragment!!.dialog!!.isShowing) {
                    chatRoom.mLianaiCbDialogFragment!!.dismiss()
                }
            }
        }
    }

}
