/*
 * Holds a centered dialog that shows a room's name and returns whatever the user types.
 * newInstance puts only dataInfo.name into the arguments. onCreate reads it into name, using empty
 * when the key is absent. Confirm skips fast repeat taps, hides the keyboard, reports the raw text
 * to the listener and dismisses. Cancel only dismisses. The dialog's height is the root layout's
 * measured height rather than wrap content.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

/**
 * Asks for the password of a room; confirm reports the text typed to onConfirmClick(content),
 * where the caller compares it with the room's password.
 */
class InputPasswordDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(dataInfo: DataInfoBean): InputPasswordDialogFragment {
            val fragment = InputPasswordDialogFragment()
            val args = Bundle()
            // Only the name is passed, so the room's password never reaches this dialog.
            args.putString("name", dataInfo.name)
            fragment.arguments = args
            return fragment
        }
    }

    private var name = ""

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_input_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { name = it.getString("name") ?: "" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.name_text).text = name
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The keyboard is hidden before the dialog goes away.
            AppUtil.hideInput(mContext)
            // The text is reported untrimmed and may be empty; unlike the invite-code dialog,
            // nothing checks it here.
            mOnDismissListener?.onConfirmClick(mView.findViewById<EditTextApp>(R.id.content_edit).text.toString())
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) means UNSPECIFIED for both sides, so measuredHeight is the layout's
        // natural height. The next line uses it as a fixed dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER)
    }
}
