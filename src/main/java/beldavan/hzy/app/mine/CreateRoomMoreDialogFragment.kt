/*
 * Holds a bottom dialog with two choices and a cancel button. All three labels are set in code
 * rather than in the layout. Each choice calls choose with its type number, which reports that
 * number to the listener and closes the dialog. Cancel closes it without reporting.
 */
package beldavan.hzy.app.mine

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
 * Which room to create: onConfirmClick(1) a personal room, onConfirmClick(2) a business room.
 */
class CreateRoomMoreDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance() = CreateRoomMoreDialogFragment()
    }

    override fun getLayoutId() = R.layout.mine_fragment_dialog_create_room_more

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
        mView.findViewById<TextView>(R.id.geren_text).apply {
            text = "个人房间"
            // Only 1 and 2 ever reach choose.
            setOnClickListener { choose(1) }
        }
        mView.findViewById<TextView>(R.id.shangjia_text).apply {
            text = "商家房间"
            setOnClickListener { choose(2) }
        }
        mView.findViewById<TextView>(R.id.cancel_text).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        }
    }

    /**
     * The listener hears the type before dismiss runs. A null listener means the tap only closes
     * the dialog.
     */
    private fun choose(type: Int) {
        mOnDismissListener?.onConfirmClick(type)
        dismiss()
    }
}
