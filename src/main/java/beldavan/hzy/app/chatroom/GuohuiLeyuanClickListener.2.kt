/*
 * Handles taps on the tip image wired up by GuohuiLeyuanObserver. It replaces any showing
 * ChoujiangDialogFragment with a fresh one for the fragment's objectId, shown through the
 * observer's activity.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.util.AppUtil

class GuohuiLeyuanClickListener(val observer: GuohuiLeyuanObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(AppUtil.isFastClick()){
            return
        }
        // Dismissing first keeps at most one such dialog open. The field is then overwritten, so
        // the observer can later find and dismiss the new instance.
        if(observer.chatRoomFragment.mChoujiangDialogFragment != null && observer.chatRoomFragment.mChoujiangDialogFragment!!.dialog != null && observer.chatRoomFragment.mChoujiangDialogFragment!!.dialog!!.isShowing){
            observer.chatRoomFragment.mChoujiangDialogFragment!!.dismiss()
        }
        observer.chatRoomFragment.mChoujiangDialogFragment = ChoujiangDialogFragment.newInstance(observer.chatRoomFragment.objectId)
        observer.chatRoomFragment.mChoujiangDialogFragment?.show(observer.mContext.supportFragmentManager, ChoujiangDialogFragment::class.java.name)
    }
}
