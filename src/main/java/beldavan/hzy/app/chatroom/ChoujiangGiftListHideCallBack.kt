/*
 * Hides the lottery-win banner once its delay has run out. It hands focus back to the banner's
 * scrolling text, then hides both the win tip and the banner.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.util.ExecutorObj

/**
 * Runs 10 seconds after ChoujiangGiftListFocusCallBack. It reaches the fragment through that
 * callback.
 */
class ChoujiangGiftListHideCallBack(private val focusCallBack: ChoujiangGiftListFocusCallBack) :
    ExecutorObj.DelayCallBack {

    override fun callBack() {
        // The delay can end after the fragment has left its activity, so the mView lookups run
        // only while it is still attached.
        if (focusCallBack.fragment.activity != null && focusCallBack.fragment.isAdded) {
            // Turns off the text's own focus flag first, then makes it focusable again and
            // requests focus. Every step looks the banner up again by id.
            focusCallBack.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(
                false)
            focusCallBack.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable =
                true
            focusCallBack.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode =
                true
            focusCallBack.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()

            // INVISIBLE rather than GONE keeps the space of both views in the layout, so the page
            // does not shift.
            focusCallBack.fragment.mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility =
                View.INVISIBLE
            focusCallBack.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility =
                View.INVISIBLE
        }

    }

}
