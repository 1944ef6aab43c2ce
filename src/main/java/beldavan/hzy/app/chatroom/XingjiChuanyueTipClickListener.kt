/*
 * On each tap of the tip image set up by XingjiChuanyueTipObserver, replaces
 * chatRoom.mChuanyueDialogFragment with a new XingjiChuanyueDialogFragment for chatRoom.objectId
 * and shows it.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.util.AppUtil

class XingjiChuanyueTipClickListener(private val lolBurn: XingjiChuanyueTipObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tap for which AppUtil.isFastClick() is true returns before any dialog work.
        if (AppUtil.isFastClick()) return
        // Any showing dialog is dismissed before the field is overwritten.
        if (lolBurn.chatRoom.mChuanyueDialogFragment != null) {
            if (lolBurn.chatRoom.mChuanyueDialogFragment!!.dialog != null) {
                if (lolBurn.chatRoom.mChuanyueDialogFragment!!.dialog!!.isShowing) {
                    lolBurn.chatRoom.mChuanyueDialogFragment!!.dismiss()
                }
            }
        }
        lolBurn.chatRoom.mChuanyueDialogFragment = XingjiChuanyueDialogFragment.newInstance(lolBurn.chatRoom.objectId)
        lolBurn.chatRoom.mChuanyueDialogFragment
            ?. show(lolBurn.mContext.supportFragmentManager, XingjiChuanyueDialogFragment::class.java.name)

    }
}
