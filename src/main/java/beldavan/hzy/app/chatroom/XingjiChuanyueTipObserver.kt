/*
 * Reads isOpenPlanet from a KindInfoBean response to decide whether the xingji_chuanyue_tip_img
 * image in chatRoom.mView shows, and wires that image to XingjiChuanyueTipClickListener. A zero or
 * missing flag, or a failed request, hides the image and closes chatRoom.mChuanyueDialogFragment
 * if its dialog is on screen. mView is dereferenced with !!, so it must be set before either
 * callback runs.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class XingjiChuanyueTipObserver(val chatRoom: ChatRoomFragment, activity: BaseActivity) : HttpObserver<KindInfoBean>(activity) {
    override fun next(t: BaseResponse<KindInfoBean>) {
        // A null bean and a null isOpenPlanet both yield null, so a response without data hides
        // the tip: isOpenPlanet 1 shows it, and 0 or a missing value hides it.
        val leyuanSwitch = t.data?.isOpenPlanet
        chatRoom.mView!!.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).visibility =
                if (leyuanSwitch == null || leyuanSwitch == 0) View.GONE else View.VISIBLE
        if (leyuanSwitch == null || leyuanSwitch == 0) {
            if (chatRoom.mChuanyueDialogFragment != null) {
                if (chatRoom.mChuanyueDialogFragment!!.dialog != null) {
                    if (chatRoom.mChuanyueDialogFragment!!.dialog!!.isShowing) {
                        chatRoom.mChuanyueDialogFragment!!.dismiss()
                    }
                }
            }
        }
        val leyuanTip = chatRoom.mView!!.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img)
        leyuanTip.setOnClickListener(XingjiChuanyueTipClickListener(this))
    }

    override fun error(errorInfo: String?) {
        chatRoom.mView!!.findViewById<ImageView>(R.id.xingji_chuanyue_tip_img).visibility = View.GONE
        if (chatRoom.mChuanyueDialogFragment != null) {
            if (chatRoom.mChuanyueDialogFragment!!.dialog != null) {
                if (chatRoom.mChuanyueDialogFragment!!.dialog!!.isShowing) {
                    chatRoom.mChuanyueDialogFragment!!.dismiss()
                }
            }
        }
    }

}
