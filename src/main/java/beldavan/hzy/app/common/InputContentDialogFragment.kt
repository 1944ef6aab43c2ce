/*
 * A bottom input dialog that takes all its settings from the arguments: title, hint, preset text,
 * length limit, number mode, line mode, the empty rule, whether an outside touch closes it, and a
 * minimum. initView applies them to the EditText. The confirm button checks the trimmed text
 * against the empty rule and, in number mode, against the minimum, then reports the text and
 * closes.
 */
package beldavan.hzy.app.common

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.showToastCenterText

/**
 * Enter a text (or a number): confirm reports it through onConfirmClick(content) and closes. A
 * number below minNum, or an empty text when isCanEmpty is false, is not accepted.
 */
open class InputContentDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(title: String, hint: String, content: String, maxLength: Int, isNumber: Boolean, isMultiLine: Boolean,
                        isCanEmpty: Boolean, isCancel: Boolean, minNum: Int): InputContentDialogFragment {
            val fragment = InputContentDialogFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("hint", hint)
            bundle.putString("content", content)
            bundle.putInt("maxLength", maxLength)
            bundle.putBoolean("isNumber", isNumber)
            bundle.putBoolean("isMultiLine", isMultiLine)
            bundle.putBoolean("isCanEmpty", isCanEmpty)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("minNum", minNum)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_dialog_input

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        // isCancel decides whether a touch outside closes the dialog. dialog is null when the
        // fragment is not shown as a dialog, and the call is then skipped.
        dialog?.setCanceledOnTouchOutside(args.getBoolean("isCancel"))
        mView.findViewById<TextView>(R.id.title_text).text = args.getString("title")
        val edit = mView.findViewById<EditText>(R.id.content_edit)
        edit.hint = args.getString("hint")
        // The filter is set before setText, and filters apply to setText too, so preset content
        // longer than maxLength is cut down to it.
        edit.filters = arrayOf(InputFilter.LengthFilter(args.getInt("maxLength")))
        // Number mode accepts digits only, with no sign or decimal point. Otherwise the field is
        // single-line unless isMultiLine is set.
        if (args.getBoolean("isNumber")) edit.inputType = InputType.TYPE_CLASS_NUMBER
        else if (!args.getBoolean("isMultiLine")) edit.setSingleLine(true)
        edit.setText(args.getString("content"))
        mView.findViewById<TextView>(R.id.confirm_text).apply {
            text = "确定"
            setOnClickListener {
                val content = edit.text.toString().trim()
                // An empty entry is refused, with the hint shown as the toast. When isCanEmpty is
                // true, an empty entry goes through and the minimum is not checked.
                if (content.isEmpty() && !args.getBoolean("isCanEmpty")) {
                    mContext.showToastCenterText(args.getString("hint") ?: "")
                    return@setOnClickListener
                }
                // Text that does not parse as an Int, such as a number too long for Int, counts as
                // 0. With minNum 10, "5" shows 最少10 and the dialog stays open, while "12" is
                // reported.
                if (args.getBoolean("isNumber") && content.isNotEmpty() && (content.toIntOrNull() ?: 0) < args.getInt("minNum")) {
                    mContext.showToastCenterText("最少${args.getInt("minNum")}")
                    return@setOnClickListener
                }
                // The trimmed text is reported as a string, in number mode as well.
                mOnDismissListener?.onConfirmClick(content)
                dismiss()
            }
        }
    }
}
