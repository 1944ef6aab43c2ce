/*
 * A centered confirm dialog configured entirely by its arguments. newInstance stores the text and
 * options in a Bundle, and initView reads them onto the views. The confirm button sets isAction
 * before reporting and dismissing. onDismiss passes isAction on at every close, so the listener
 * learns whether the dialog closed by confirm or some other way.
 */
package beldavan.hzy.app.common

import android.content.DialogInterface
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
 * A question with a confirm and a cancel button. Confirm reports onConfirmClick(); either way the
 * listener hears onDismiss(isAction), isAction true when confirmed.
 * colorRes: colour of the confirm text (0: the default); isShowTitle, isShowCancel: whether the
 * title and the cancel button show.
 */
class AppTipDialogFragment : BaseDialogFragment() {

    /**
     * This stays false until confirm is tapped; any other way of closing leaves it false.
     */
    private var isAction = false

    companion object {
        fun newInstance(
            tips: String,
            title: String = "提示",
            colorRes: Int = 0,
            isShowTitle: Boolean = true,
            isShowCancel: Boolean = true,
            confirmText: String = "确定",
            cancelText: String = "取消"
        ): AppTipDialogFragment {
            val fragment = AppTipDialogFragment()
            // The options are kept in the arguments, which the fragment manager restores with the
            // fragment, rather than in fields.
            fragment.arguments = Bundle().apply {
                putString("tips", tips)
                putString("title", title)
                putInt("colorRes", colorRes)
                putBoolean("isShowTitle", isShowTitle)
                putBoolean("isShowCancel", isShowCancel)
                putString("confirmText", confirmText)
                putString("cancelText", cancelText)
            }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.common_fragment_dialog_app_tip

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    override fun initView(mView: View) {
        val arguments = requireArguments()
        mView.findViewById<TextView>(R.id.title_text).apply {
            text = arguments.getString("title")
            visibility = if (arguments.getBoolean("isShowTitle")) View.VISIBLE else View.GONE
        }
        mView.findViewById<TextView>(R.id.content_text).text = arguments.getString("tips")
        mView.findViewById<TextView>(R.id.cancel_text).apply {
            text = arguments.getString("cancelText")
            visibility = if (arguments.getBoolean("isShowCancel")) View.VISIBLE else View.GONE
            // Cancel only dismisses, and onDismiss then reports false.
            setOnClickListener { dismiss() }
        }
        mView.findViewById<TextView>(R.id.confirm_text).apply {
            text = arguments.getString("confirmText")
            // 0 means the layout's own colour is kept; any other value is read as a colour
            // resource id.
            if (arguments.getInt("colorRes") != 0) setTextColor(resources.getColor(arguments.getInt("colorRes")))
            setOnClickListener {
                // This is set before dismiss, so the onDismiss that follows reports true.
                isAction = true
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss(isAction)
    }
}
