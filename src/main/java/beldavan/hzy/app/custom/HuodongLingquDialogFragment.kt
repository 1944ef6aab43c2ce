package beldavan.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

/**
 * What an opened box gave: each gift of info.openGiftList with its count.
 */
class HuodongLingquDialogFragment : BaseDialogFragment() {

    private var info: GiftListInfoBean.GiftListBean? = null

    companion object {
        fun newInstance(info: GiftListInfoBean.GiftListBean) = HuodongLingquDialogFragment().apply { this.info = info }
    }

    override fun getLayoutId() = R.layout.common_fragment_dialog_app_tip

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
        mView.findViewById<TextView>(R.id.title_text).text = "恭喜获得"
        mView.findViewById<TextView>(R.id.content_text).text =
            info?.openGiftList?.joinToString("\n") { "${it.name}X${Math.max(1, it.num)}" } ?: ""
        mView.findViewById<TextView>(R.id.cancel_text).visibility = View.GONE
        mView.findViewById<TextView>(R.id.confirm_text).apply {
            text = "确定"
            setOnClickListener { dismiss() }
        }
    }
}
