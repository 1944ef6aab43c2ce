/*
 * Shows a centered two-button tip that the balance is short. Cancel only closes it, while confirm
 * reports onConfirmClick to mOnDismissListener and then closes. It reuses the common tip layout
 * and fills in its own title, message and button texts in initView.
 */
package beldavan.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * The top-up tip shown when the balance is short: confirm reports onConfirmClick() (the caller
 * opens the wallet) and closes it; the listener hears onDestroy() when it is gone.
 */
class ChongzhiTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance() = ChongzhiTipDialogFragment()
    }

    override fun getLayoutId() = R.layout.common_fragment_dialog_app_tip

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // super.onCreateView comes first so that initRootLayout works on what it prepared. The
        // view returned is mView, not super's return value.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // The dialog is sized in onStart, when its window exists: it wraps its content's height
        // and is centered.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.title_text).text = "钻石不足"
        mView.findViewById<TextView>(R.id.content_text).text = "您的钻石不足，是否前往充值？"
        mView.findViewById<TextView>(R.id.cancel_text).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        }
        mView.findViewById<TextView>(R.id.confirm_text).apply {
            text = "去充值"
            setOnClickListener {
                // The listener hears the confirm before dismiss, while the dialog is still shown.
                // With no listener set, the tip just closes.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        }
    }
}
