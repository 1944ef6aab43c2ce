/*
 * Holds a centered input dialog built from three strings passed through arguments: title, hint and
 * content. initView shows the title, puts the hint on the box and pre-fills it with content.
 * Confirm trims the input. An empty result is refused with a toast of the hint; any other result
 * is reported to the listener and the dialog closes. Cancel closes it without reporting.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

/** Asks for an invite code under title, hint in the empty box; confirm reports onConfirmClick(content). */
class InputYaoqingmaDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(title: String, hint: String, content: String): InputYaoqingmaDialogFragment {
            val fragment = InputYaoqingmaDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("hint", hint)
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.mine_fragment_dialog_input_yaoqingma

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
        // This local hides the fragment's arguments property; requireArguments throws if
        // newInstance was not used.
        val arguments = requireArguments()
        mView.findViewById<TextViewApp>(R.id.title_text).text = arguments.getString("title")
        mView.findViewById<EditTextApp>(R.id.content_edit).hint = arguments.getString("hint")
        // The box starts with content, and the hint shows only while the box is empty.
        mView.findViewById<EditTextApp>(R.id.content_edit).setText(arguments.getString("content"))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Trimming comes before the check, so "  " counts as empty and " AB12 " is reported as
            // "AB12".
            val content = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString().trim()
            if (content.isEmpty()) {
                // The hint doubles as the error message, and the dialog stays open.
                mContext.showToast(arguments.getString("hint"))
                return@setOnClickListener
            }
            // The trimmed text is reported before dismiss; a null listener only closes the dialog.
            mOnDismissListener?.onConfirmClick(content)
            dismiss()
        }
    }
}
