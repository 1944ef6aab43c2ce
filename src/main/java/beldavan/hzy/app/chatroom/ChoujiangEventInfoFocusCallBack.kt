/*
 * Delayed callback that first checks that the fragment is still attached. It then makes the
 * floating box's marquee text focused and focusable, and schedules the hide callback ten seconds
 * later on the fragment's marquee executor.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.R

import hzy.app.networklibrary.util.ExecutorObj

/**
 * Gives the floating marquee text focus, then hides the prize tip after a delay.
 */
class ChoujiangEventInfoFocusCallBack(val fragment: ChoujiangDialogFragment) :
    ExecutorObj.DelayCallBack {

    override fun callBack() {
        // The activity and isAdded check stops the callback from touching the views of a fragment
        // that was detached while the delay ran.
        if (fragment.activity != null && fragment.isAdded) {
            fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(true)
            fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
            fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
            fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
            fragment.executorObjInstanceMarquee?.delayInvoke(fragment.mContext,
                10000L,
                ChoujiangEventInfoHideCallBack(this))
        }


    }
}
