/*
 * Reads isOpenPlanet from a KindInfoBean response and uses it to show or hide the
 * xingji_chuanyue_tip_img entry. It attaches XingjiChuanyueClickListener, which opens
 * XingjiChuanyueDialogFragment and stores it in the fragment's mChuanyueDialogFragment. This
 * observer only reads that field, dismissing the dialog when isOpenPlanet is 0 or the request
 * fails.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class XingjiChuanyueObserver(val chatRoomFragment: ChatRoomXingqiuFragment, activity: BaseActivity) : HttpObserver<KindInfoBean>(activity) {
    override fun next(t: BaseResponse<KindInfoBean>) {
        // A null response body or null isOpenPlanet both become 0. Any non-zero value, such as 1,
        // makes the entry visible.
        val chuanyueType = t.data?.isOpenPlanet ?: 0
        val chuanyueTipImg = chatRoomFragment.mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img)
        chuanyueTipImg.visibility = if (chuanyueType == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // When the feature reports 0, an open dialog is closed along with the hidden entry, so it
        // does not stay on screen.
        if (chuanyueType == 0 && chatRoomFragment.mChuanyueDialogFragment != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog!!.isShowing) {
            chatRoomFragment.mChuanyueDialogFragment!!.dismiss()
        }
        val tipImg = chatRoomFragment.mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img)
        // The listener is reattached on each response, whatever the visibility, so the image
        // responds as soon as a later response shows it.
        tipImg.setOnClickListener(XingjiChuanyueClickListener(this))
    }

    /**
     * A failed request hides the entry and closes any open dialog, the same result as isOpenPlanet
     * being 0.
     */
    override fun error(errorInfo: String?) {
        val chuanyueTipImg = chatRoomFragment.mView.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img)
        chuanyueTipImg.visibility = View.GONE
        if (chatRoomFragment.mChuanyueDialogFragment != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog != null && chatRoomFragment.mChuanyueDialogFragment!!.dialog!!.isShowing) {
            chatRoomFragment.mChuanyueDialogFragment!!.dismiss()
        }
    }
}
