/*
 * Shows the room-notice editor as a centred dialog that reuses the chatroom_dialog_input layout.
 * newInstance puts the current notice into the arguments. initView reads that notice back to fill
 * the edit box and sets up the save button. The notice reaches the caller only through the dismiss
 * listener.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment

/** Edit the room notice: it opens with the current notice, save reports the text through onConfirmClick(content). */
class GonggaoDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(notice: String): GonggaoDialogFragment {
            val fragment = GonggaoDialogFragment()
            // The notice goes in the arguments bundle under "notice", so it survives the fragment
            // being recreated. initView reads it with requireArguments().
            fragment.arguments = Bundle().apply { putString("notice", notice) }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_dialog_input

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base call comes before initRootLayout, and mView is returned in place of the base's
        // result.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart, once the dialog window exists, so the window wraps its content
        // and is centred.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.title_text).text = "房间公告"
        val edit = mView.findViewById<EditText>(R.id.content_edit)
        edit.hint = "请输入公告内容"
        edit.setText(requireArguments().getString("notice"))
        mView.findViewById<TextView>(R.id.confirm_text).apply {
            text = "保存"
            setOnClickListener {
                // The text is trimmed, so a notice of only spaces is reported as an empty string.
                // The listener is called before dismiss, and nothing is reported when no listener
                // is set.
                mOnDismissListener?.onConfirmClick(edit.text.toString().trim())
                dismiss()
            }
        }
    }
}
