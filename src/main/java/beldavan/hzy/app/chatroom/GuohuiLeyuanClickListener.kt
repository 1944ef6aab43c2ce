/*
 * Handles a click by ignoring rapid repeats and dismissing any dialog still showing in the outer
 * observer's fragment. It then creates a fresh ChoujiangDialogFragment for that fragment's
 * objectId and shows it.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.util.AppUtil

class GuohuiLeyuanClickListener(private val outer: RequestIsShowGuohuiLeyuanObserver) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Each null check must pass before dismiss runs, so nothing happens when no fragment or
        // dialog exists yet, and the old instance is closed before the field is replaced.
        if (outer.fragment.mChoujiangDialogFragment != null && outer.fragment.mChoujiangDialogFragment!!.dialog != null && outer.fragment.mChoujiangDialogFragment!!.dialog!!.isShowing) {
            outer.fragment.mChoujiangDialogFragment!!.dismiss()
        }
        outer.fragment.mChoujiangDialogFragment =
            ChoujiangDialogFragment.newInstance(outer.fragment.objectId)
        outer.fragment.mChoujiangDialogFragment?.run {
            show(
                outer.mContext.supportFragmentManager,
                ChoujiangDialogFragment::class.java.name
            )
        }
    }
}
