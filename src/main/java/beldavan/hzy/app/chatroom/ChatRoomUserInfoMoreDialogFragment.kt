/*
 * Builds the member card's "more" menu from its arguments. newInstance copies the nickname and the
 * isOwner, isShield and isCare flags into a Bundle. initView reads them back to set the title,
 * labels and visibility, and each tap hands its type to mOnDismissListener and closes the dialog.
 * The caller learns the choice only through mOnDismissListener.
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
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

/**
 * The member card's "more" choices about info: the room's admins (the owner only), report, block or
 * unblock (isShield), follow (while not followed). A pick reports onConfirmClick(type): 1 admins,
 * 3 report, 4 block, 6 follow.
 */
class ChatRoomUserInfoMoreDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(info: PersonInfoBean, isOwner: Int, isAdmin: Int, isEmcee: Int, isShield: Int, isCare: Int): ChatRoomUserInfoMoreDialogFragment {
            val fragment = ChatRoomUserInfoMoreDialogFragment()
            // Arguments survive the dialog being recreated by the fragment manager.
            fragment.arguments = Bundle().apply {
                putString("nickname", info.nickname)
                putInt("isOwner", isOwner)
                putInt("isShield", isShield)
                putInt("isCare", isCare)
            }
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_dialog_userinfo_more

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
        val arguments = requireArguments()
        mView.findViewById<TextView>(R.id.title_text).text = arguments.getString("nickname")
        // Any nonzero isOwner shows the admins row.
        mView.findViewById<TextView>(R.id.guanliyuan_text).visibility = if (arguments.getInt("isOwner") != 0) View.VISIBLE else View.GONE
        // Only the label changes with isShield; both labels report type 4.
        mView.findViewById<TextView>(R.id.pingbi_text).text = if (arguments.getInt("isShield") == 0) "加入黑名单" else "解除黑名单"
        // The follow row shows only while isCare is 0.
        mView.findViewById<TextView>(R.id.guanzhu_text).visibility = if (arguments.getInt("isCare") == 0) View.VISIBLE else View.GONE
        // Each pair binds a row to the type it reports. A hidden (GONE) row keeps its listener but
        // cannot be tapped.
        for ((type, id) in listOf(1 to R.id.guanliyuan_text, 3 to R.id.jubao_text, 4 to R.id.pingbi_text, 6 to R.id.guanzhu_text)) {
            mView.findViewById<TextView>(id).setOnClickListener {
                // A fast repeat tap is ignored, so one choice is reported once.
                if (AppUtil.isFastClick()) return@setOnClickListener
                // With no listener set, the tap only dismisses the dialog.
                mOnDismissListener?.onConfirmClick(type)
                dismiss()
            }
        }
    }
}
