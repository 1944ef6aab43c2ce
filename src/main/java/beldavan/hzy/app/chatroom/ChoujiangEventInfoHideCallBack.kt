package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.util.ExecutorObj

/**
 * Runs 10 seconds after ChoujiangEventInfoFocusCallBack. It reaches the fragment through that
 * callback's owner.
 */
class ChoujiangEventInfoHideCallBack(private val owner: ChoujiangEventInfoFocusCallBack) :
    ExecutorObj.DelayCallBack {

    override fun callBack() {
        if (owner.fragment.activity != null && owner.fragment.isAdded) {
            // Passes false to setFocusTrue, undoing the true set earlier. The text stays focusable
            // and still requests focus.
            owner.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.setFocusTrue(
                false)
            owner.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusable =
                true
            owner.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.isFocusableInTouchMode =
                true
            owner.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).floatContentText.requestFocus()

            // INVISIBLE rather than GONE, so both views keep their layout space.
            owner.fragment.mView.findViewById<LinearLayout>(R.id.zhongjiang_tip_layout).visibility =
                View.INVISIBLE
            owner.fragment.mView.findViewById<FloatBaoxiangViewLayout>(R.id.float_baoxiang_view).visibility =
                View.INVISIBLE
        }

    }

}
