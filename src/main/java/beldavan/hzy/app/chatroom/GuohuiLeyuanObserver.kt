/*
 * Takes an Int count from a request and uses it to drive the guohui_leyuan_tip_img entry in the
 * fragment's view. The entry is shown unless the count is exactly 0, and GuohuiLeyuanClickListener
 * is attached so a tap opens ChoujiangDialogFragment. The fragment's mChoujiangDialogFragment
 * field is shared: the listener writes it, and this observer only dismisses it.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class GuohuiLeyuanObserver(val chatRoomFragment: ChatRoomXingqiuFragment, activity: BaseActivity) : HttpObserver<Int>(activity) {
    override fun next(t: BaseResponse<Int>) {
        val lightNum = t.data
        val guohuiLeyuanTipImg = chatRoomFragment.mView.findViewById<ImageView>(R.id.guohui_leyuan_tip_img)
        // Unlike the other observers, a null count shows the image and only 0 hides it. For
        // example, null gives VISIBLE, 3 gives VISIBLE and 0 gives GONE.
        guohuiLeyuanTipImg.visibility = if (lightNum == null || lightNum != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // When the count reaches 0, an already open dialog is closed too, so it does not outlive
        // the hidden entry.
        if (lightNum != null && lightNum == 0 && chatRoomFragment.mChoujiangDialogFragment != null && chatRoomFragment.mChoujiangDialogFragment!!.dialog != null && chatRoomFragment.mChoujiangDialogFragment!!.dialog!!.isShowing) {
            chatRoomFragment.mChoujiangDialogFragment!!.dismiss()
        }
        val tipImg = chatRoomFragment.mView.findViewById<ImageView>(R.id.guohui_leyuan_tip_img)
        // The listener is attached on every response, even when the image is GONE, so a later
        // response that shows it needs no extra wiring.
        tipImg.setOnClickListener(GuohuiLeyuanClickListener(this))
    }

    /**
     * Any failure hides the entry and closes its dialog, the same outcome as a count of 0.
     */
    override fun error(errorInfo: String?) {
        val guohuiLeyuanTipImg = chatRoomFragment.mView.findViewById<ImageView>(R.id.guohui_leyuan_tip_img)
        guohuiLeyuanTipImg.visibility = View.GONE
        if (chatRoomFragment.mChoujiangDialogFragment != null && chatRoomFragment.mChoujiangDialogFragment!!.dialog != null && chatRoomFragment.mChoujiangDialogFragment!!.dialog!!.isShowing) {
            chatRoomFragment.mChoujiangDialogFragment!!.dismiss()
        }
    }
}
