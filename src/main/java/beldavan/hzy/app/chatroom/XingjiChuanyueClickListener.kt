/*
 * Handles taps on the xingji_chuanyue_tip_img entry set by XingjiChuanyueObserver. It swaps any
 * showing XingjiChuanyueDialogFragment for a new one built from the fragment's objectId.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.util.AppUtil

class XingjiChuanyueClickListener(val observer: XingjiChuanyueObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(AppUtil.isFastClick()){
            return
        }
        // Dismissing before reassigning keeps only one dialog visible, and leaves the field
        // pointing at the dialog that is actually open.
        if(observer.chatRoomFragment.mChuanyueDialogFragment != null && observer.chatRoomFragment.mChuanyueDialogFragment!!.dialog != null && observer.chatRoomFragment.mChuanyueDialogFragment!!.dialog!!.isShowing){
            observer.chatRoomFragment.mChuanyueDialogFragment!!.dismiss()
        }
        observer.chatRoomFragment.mChuanyueDialogFragment = XingjiChuanyueDialogFragment.newInstance(observer.chatRoomFragment.objectId)
        observer.chatRoomFragment.mChuanyueDialogFragment?.show(observer.mContext.supportFragmentManager, XingjiChuanyueDialogFragment::class.java.name)
    }
}
