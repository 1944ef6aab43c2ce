package beldavan.hzy.app.faxian

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp

/**
 * The points tip after publishing a post; 确定 reports onConfirmClick().
 */
class DongtaiJifenTipDialogFragment2 : BaseDialogFragment() {

    companion object {
        fun newInstance(points: Double): DongtaiJifenTipDialogFragment2 {
            val fragment = DongtaiJifenTipDialogFragment2()
            val bundle = Bundle()
            bundle.putDouble("points", points)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_dialog_dongtai_jifen_tip
    }

    override fun getEmptyLayout(): View? {
        return null
    }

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
        mView.findViewById<TextViewApp>(R.id.jifen_tip_text).text = "本次发布获得${arguments?.getDouble("points") ?: 0.0}积分"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }
}
