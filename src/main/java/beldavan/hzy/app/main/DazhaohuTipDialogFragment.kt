/*
 * Holds a centered confirm dialog that lists the nicknames of the people it was given. Cancel only
 * dismisses. Confirm hands the same list to the listener and then dismisses. The list travels as a
 * field set by newInstance, not through arguments.
 */
package beldavan.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp

/** The people who greeted me; confirm greets them all back (onConfirmClick(list)). */
class DazhaohuTipDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(list: ArrayList<PersonInfoBean>): DazhaohuTipDialogFragment {
            val fragment = DazhaohuTipDialogFragment()
            // The list lives in a field, not in arguments. A copy recreated by the system starts
            // with the empty default list.
            fragment.list = list
            return fragment
        }
    }

    private var list = ArrayList<PersonInfoBean>()

    override fun getLayoutId() = R.layout.main_fragment_dialog_dazhaohu_tip

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // This is applied in onStart, when the dialog's window exists: content height, centered.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    override fun initView(mView: View) {
        // A null nickname becomes an empty entry. Nicknames A and B give "A、B 向你打了招呼", and an
        // empty list gives just " 向你打了招呼".
        mView.findViewById<TextViewApp>(R.id.name_list_text).text = list.joinToString("、") { it.nickname ?: "" } + " 向你打了招呼"
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // With no listener set, confirm only closes the dialog.
            mOnDismissListener?.onConfirmClick(list)
            dismiss()
        }
    }
}
