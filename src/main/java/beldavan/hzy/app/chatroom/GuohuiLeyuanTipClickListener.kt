/*
 * Handles each click by first applying the fast-click guard, then swapping the dialog reference
 * stored on observer.chatRoom, so a second wheel dialog is not left open.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.util.AppUtil

/** The room's lucky-wheel entry: opens a new ChoujiangDialogFragment, closing one still showing. */
class GuohuiLeyuanTipClickListener(private val observer: GuohuiLeyuanTipObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // Only a dialog whose window is showing gets dismissed. A held fragment that is not
        // showing is just replaced.
        if (observer.chatRoom.mChoujiangDialogFragment?.dialog?.isShowing == true) {
            observer.chatRoom.mChoujiangDialogFragment!!.dismiss()
        }
        observer.chatRoom.mChoujiangDialogFragment = ChoujiangDialogFragment.newInstance(observer.chatRoom.objectId)
        observer.chatRoom.mChoujiangDialogFragment?.show(observer.mContext.supportFragmentManager, ChoujiangDialogFragment::class.java.name)
    }
}
