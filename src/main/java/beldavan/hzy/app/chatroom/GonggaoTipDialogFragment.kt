/*
 * Shows the room notice in a centred dialog that cannot be edited. Its argument handling and
 * window setup are the same as the edit dialog's, but it uses the chatroom_dialog_gonggao_tip
 * layout.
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

/** The room notice, to read only. */
class GonggaoTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(notice: String): GonggaoTipDialogFragment {
            val fragment = GonggaoTipDialogFragment()
            fragment.arguments = Bundle().apply { putString("notice", notice) }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_dialog_gonggao_tip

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
        val notice = requireArguments().getString("notice")
        // A null or empty notice shows the placeholder 暂无公告. A notice made only of spaces is not
        // empty, so it is shown as blank text.
        mView.findViewById<TextView>(R.id.content_text).text = if (notice.isNullOrEmpty()) "暂无公告" else notice
        // The confirm button only closes the dialog. No listener is told anything.
        mView.findViewById<TextView>(R.id.confirm_text).setOnClickListener { dismiss() }
    }
}
