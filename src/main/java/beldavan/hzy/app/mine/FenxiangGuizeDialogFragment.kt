/*
 * Holds a centered dialog that shows a rules text and closes on its confirm button. newInstance
 * stores the text in the arguments Bundle under "rules", so it survives the fragment being
 * recreated. initView reads it back.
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
import hzy.app.networklibrary.view.TextViewApp

/** The invite rules text. */
class FenxiangGuizeDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(rules: String): FenxiangGuizeDialogFragment {
            val fragment = FenxiangGuizeDialogFragment()
            val bundle = Bundle()
            bundle.putString("rules", rules)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.mine_fragment_dialog_fenxiang_guize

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
        // requireArguments throws if the fragment was built without newInstance.
        mView.findViewById<TextViewApp>(R.id.guize_text).text = requireArguments().getString("rules")
        // Confirm only dismisses; nothing is reported to a listener.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener { dismiss() }
    }
}
