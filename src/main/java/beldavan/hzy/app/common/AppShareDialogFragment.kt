/*
 * A share sheet that maps four buttons to type numbers. A tap reports its type through
 * onConfirmClick and closes the sheet; cancel closes it without reporting anything.
 */
package beldavan.hzy.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp

/** The share sheet: the platform tapped is reported as onConfirmClick(type), 2 朋友圈, 3 微信, 4 QQ, 5 QQ空间. */
class AppShareDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = AppShareDialogFragment()
    }

    override fun getLayoutId() = R.layout.common_fragment_dialog_app_share

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // Only the height is set here, to wrap the content; placement is left to the base class.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initView(mView: View) {
        // Each button's click listener captures its own type from this map.
        mapOf(R.id.pengyouquan_text to 2, R.id.weixin_text to 3, R.id.qq_text to 4, R.id.qqkongjian_text to 5).forEach { (id, type) ->
            mView.findViewById<TextViewApp>(id).setOnClickListener {
                mOnDismissListener?.onConfirmClick(type)
                dismiss()
            }
        }
        // Cancel only closes the sheet; the listener gets no onConfirmClick.
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { dismiss() }
    }
}
