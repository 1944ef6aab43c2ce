/*
 * A bottom dialog that builds one tappable row per KindInfoBean in mList when initView runs, or
 * shows the empty text when the list is empty. Tapping a row reports that bean and closes the
 * dialog.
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
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

/**
 * 星动结缘: pick who bonds with the boss seat, from the list it is handed (id, name); a pick
 * reports onConfirmClick(info) with that KindInfoBean.
 */
class XingdongJieyuanDialogFragment : BaseDialogFragment() {

    /**
     * The list is kept in memory, not in the arguments, so it holds only what newInstance put into
     * it.
     */
    private val mList = ArrayList<KindInfoBean>()

    companion object {
        fun newInstance(list: ArrayList<KindInfoBean>): XingdongJieyuanDialogFragment {
            val fragment = XingdongJieyuanDialogFragment()
            // The caller's elements are copied into this list, so adding to or removing from the
            // caller's list later does not change the rows.
            fragment.mList.addAll(list)
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_dialog_xingdong_jieyuan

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
        mView.findViewById<TextView>(R.id.empty_text).visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        val listLayout = mView.findViewById<LinearLayout>(R.id.list_layout)
        for (info in mList) {
            val text = TextView(mContext)
            // Each row is full width and 44dp high, with 8dp above it, on the app's selector
            // background.
            text.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(44f)).apply { topMargin = AppUtil.dp2px(8f) }
            text.setBackgroundResource(R.drawable.chatroom_xuanze_selector)
            text.gravity = Gravity.CENTER
            text.text = info.name
            // The click captures this row's info. With no listener set, the dialog still closes.
            text.setOnClickListener {
                mOnDismissListener?.onConfirmClick(info)
                dismiss()
            }
            listLayout.addView(text)
        }
    }
}
