/*
 * Runs when a delay set by ChoujiangDialogFragment ends. If the fragment still has an activity and
 * is added, it makes the text of float_baoxiang_view focusable and requests focus. It then asks
 * the marquee executor to run ChoujiangGiftListHideCallBack 10000 ms later.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.R

import hzy.app.networklibrary.util.ExecutorObj

/**
 * Gives the floating marquee text focus, then hides the prize tip after a delay.
 */
class ChoujiangGiftListFocusCallBack(val fragment: ChoujiangDialogFragment) :
    ExecutorObj.DelayCallBack {

    override fun callBack() {
        // When this check fails, nothing changes and no hide callback is scheduled.
        if (fragment.activity != null && fragment.isAdded) {
            fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(true)
            fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable = true
            fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode = true
            fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()
            // Skipped when executorObjInstanceMarquee is null; the hide callback is handed this
            // instance.
            fragment.executorObjInstanceMarquee?.delayInvoke(fragment.mContext,
                10000L,
                ChoujiangGiftListHideCallBack(this))
        }


    }
}
