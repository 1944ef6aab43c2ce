/*
 * A bottom dialog that reuses the shared input layout with a headline title, a hint and a send
 * button. Tapping send checks the trimmed text, reports it to mOnDismissListener and dismisses.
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
import hzy.app.networklibrary.util.showToastCenterText

/**
 * Enter a headline: send reports the text through onConfirmClick(content) and closes; empty text
 * is not sent.
 */
class ToutiaoInputDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): ToutiaoInputDialogFragment = ToutiaoInputDialogFragment()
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
        // The dialog wraps its content height and sits at the bottom of the screen.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.title_text).text = "发头条"
        val edit = mView.findViewById<EditText>(R.id.content_edit)
        edit.hint = "说点什么，所有房间都能看到"
        mView.findViewById<TextView>(R.id.confirm_text).apply {
            text = "发送"
            setOnClickListener {
                // The text is trimmed, so input of only spaces counts as empty and gets the toast.
                // What is sent has no leading or trailing spaces.
                val content = edit.text.toString().trim()
                if (content.isEmpty()) {
                    mContext.showToastCenterText("请输入头条内容")
                    return@setOnClickListener
                }
                // With no listener set the text goes nowhere, but the dialog still closes.
                mOnDismissListener?.onConfirmClick(content)
                dismiss()
            }
        }
    }
}
