/*
 * Shows a two-option dialog at the bottom of the screen for wheatServingType. The current mode is
 * passed in through the arguments. initView marks the matching option as selected and gives each
 * option a click handler. Only a change of mode is reported back.
 */
package beldavan.hzy.app.chatroom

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
 * Pick the room's mic-up mode (wheatServingType 0: anyone takes a free seat, 1: taking a seat
 * asks the host first); the current one shows selected. A pick reports onConfirmClick(type).
 */
class ShangmaimoshiDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(wheatServingType: Int): ShangmaimoshiDialogFragment {
            val fragment = ShangmaimoshiDialogFragment()
            // The mode is stored as an Int. getInt gives 0 when the key is absent, which would
            // select the first option.
            fragment.arguments = Bundle().apply { putInt("wheatServingType", wheatServingType) }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_dialog_shangmaimoshi

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // The window wraps its content and sits at the bottom of the screen.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    override fun initView(mView: View) {
        val current = requireArguments().getInt("wheatServingType")
        // Pairs each mode with its option view: 0 with ziyou_shangmai_text and 1 with
        // shenqing_shangmai_text. A current value other than 0 or 1 leaves neither option
        // selected.
        for ((type, id) in listOf(0 to R.id.ziyou_shangmai_text, 1 to R.id.shenqing_shangmai_text)) {
            val text = mView.findViewById<TextView>(id)
            text.isSelected = type == current
            text.setOnClickListener {
                // Tapping the option that is already selected just closes the dialog. For example,
                // with current 0, tapping the 1 option calls onConfirmClick(1) and then dismiss.
                if (type != current) mOnDismissListener?.onConfirmClick(type)
                dismiss()
            }
        }
    }
}
