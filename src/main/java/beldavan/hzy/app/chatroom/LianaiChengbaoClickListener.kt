/*
 * Handles taps on the lianai_cb_tip_img entry set up by LianaiChengbaoObserver. It replaces any
 * showing LianaiCbDialogFragment with a new one built from the fragment's objectId.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.util.AppUtil

class LianaiChengbaoClickListener(val observer: LianaiChengbaoObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(AppUtil.isFastClick()){
            return
        }
        // Closing the old dialog before reassigning the field keeps a single instance on screen
        // and in the field the observer checks.
        if(observer.chatRoomFragment.mLianaiCbDialogFragment != null && observer.chatRoomFragment.mLianaiCbDialogFragment!!.dialog != null && observer.chatRoomFragment.mLianaiCbDialogFragment!!.dialog!!.isShowing){
            observer.chatRoomFragment.mLianaiCbDialogFragment!!.dismiss()
        }
        observer.chatRoomFragment.mLianaiCbDialogFragment = LianaiCbDialogFragment.newInstance(observer.chatRoomFragment.objectId)
        observer.chatRoomFragment.mLianaiCbDialogFragment?.show(observer.mContext.supportFragmentManager, LianaiCbDialogFragment::class.java.name)
    }
}
