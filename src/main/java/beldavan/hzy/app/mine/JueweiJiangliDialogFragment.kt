/*
 * Holds a centered dialog that shows one level's name with 奖励 appended, plus its icon. newInstance
 * copies both values from the bean into arguments. initView reads them back with requireArguments.
 * Confirm only closes it.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

/** The reward of a level; what a level rewards is not part of this program: it shows the level it was handed. */
class JueweiJiangliDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(bean: JueweiInfoBean): JueweiJiangliDialogFragment {
            val fragment = JueweiJiangliDialogFragment()
            val bundle = Bundle()
            // Only name and icoUrl travel in the Bundle, so later changes to the bean do not reach
            // the dialog.
            bundle.putString("name", bean.name)
            bundle.putString("icoUrl", bean.icoUrl)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.mine_fragment_dialog_juewei_jiangli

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
        // A level named 黄金 gives 黄金奖励; a missing name joins as the text "null", giving null奖励.
        mView.findViewById<TextViewApp>(R.id.title_text).text = requireArguments().getString("name") + "奖励"
        // setImageURL receives null when icoUrl was null.
        mView.findViewById<ImageView>(R.id.dengji_img).setImageURL(requireArguments().getString("icoUrl"))
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener { dismiss() }
    }
}
