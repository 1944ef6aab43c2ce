/*
 * Turns an Int count from a request into the visibility of the lianai_cb_tip_img entry. It
 * attaches LianaiChengbaoClickListener, which opens LianaiCbDialogFragment and stores it in the
 * fragment's mLianaiCbDialogFragment. This observer only reads that field, closing the dialog when
 * the count falls to 0 or the request fails.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class LianaiChengbaoObserver(val chatRoomFragment: ChatRoomXingqiuFragment, activity: BaseActivity) : HttpObserver<Int>(activity) {
    override fun next(t: BaseResponse<Int>) {
        // Null data is treated as 0, so a response without data hides the entry. For example, null
        // gives GONE, while 2 gives VISIBLE.
        val newLightNum = t.data ?: 0
        val lianaiCbTipImg = chatRoomFragment.mView.findViewById<ImageView>(R.id.lianai_cb_tip_img)
        lianaiCbTipImg.visibility = if (newLightNum == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // An open dialog is dismissed whenever the count is 0, so it cannot stay up after its
        // entry disappears.
        if (newLightNum == 0 && chatRoomFragment.mLianaiCbDialogFragment != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog!!.isShowing) {
            chatRoomFragment.mLianaiCbDialogFragment!!.dismiss()
        }
        val tipImg = chatRoomFragment.mView.findViewById<ImageView>(R.id.lianai_cb_tip_img)
        // The listener is set on every response regardless of visibility, so a hidden image
        // already has it when a later response shows it.
        tipImg.setOnClickListener(LianaiChengbaoClickListener(this))
    }

    /**
     * On error the entry is hidden and any showing dialog closed, matching the count-0 path.
     */
    override fun error(errorInfo: String?) {
        val lianaiCbTipImg = chatRoomFragment.mView.findViewById<ImageView>(R.id.lianai_cb_tip_img)
        lianaiCbTipImg.visibility = View.GONE
        if (chatRoomFragment.mLianaiCbDialogFragment != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog != null && chatRoomFragment.mLianaiCbDialogFragment!!.dialog!!.isShowing) {
            chatRoomFragment.mLianaiCbDialogFragment!!.dismiss()
        }
    }
}
