/*
 * Dialog that hosts exactly one child page in fragment_layout, chosen by entryType: the two rules
 * types load ChoujiangGuizeTipFragment, and every other value loads ChoujiangJiluListFragment for
 * objectId. isCancel decides whether an outside touch, a tap on the top spacer or the back key may
 * close the dialog. The close button dismisses it whatever isCancel is, apart from ignoring rapid
 * repeat taps. newInstance packs the three arguments, onCreate reads them back, and onStart sizes
 * and animates the window each time the dialog starts.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

class ChoujiangJiluDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var isCancel: Boolean = true
    private var objectId: Int = 0
    private var entryType: Int = ENTRY_TYPE_CHOUJIANG_JILU
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // getBoolean yields false for a missing key, but newInstance always writes it,
            // defaulting to true.
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }

    }

    /**
     * Only types 1 and 2 count as rules; 0 and any unknown value fall through to the record list.
     */
    private fun isFromChoujiangGuize(): Boolean {
        return entryType == ENTRY_TYPE_CHOUJIANG_GUIZE ||
                entryType == ENTRY_TYPE_XINGQIU_GUIZE
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // The !isInitRoot() guard stops a later visibility hint from building the root again after
        // onCreateView has already done so.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Both the host activity window and the dialog window are set to ADJUST_NOTHING, so
        // neither is resized or panned when the soft keyboard opens.
        mContext.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        dialog?.window?.apply {
            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key only when the dialog is not cancelable; every other
        // key, and back on a cancelable dialog, is passed on.
        dialog?.setOnKeyListener { di, i, event ->
            if (i == KeyEvent.KEYCODE_BACK && !isCancel) {

                true
            } else {
                false
            }
        }

        // Dismisses on the first ACTION_DOWN when cancelable, but returns false so the touch event
        // is not consumed.
        mView.findViewById<View>(R.id.view_temp_comment_list)!!.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }
        // Height is one sixth of the display height, for example 2400 px gives 400 px; a width of
        // -1 equals MATCH_PARENT.
        viewSetLayoutParamsWh(mView.findViewById(R.id.view_temp_comment_list)!!, -1, AppUtil.getDisplayH() / 6)
        mView.findViewById<View>(R.id.view_temp_comment_list)!!.visibility = View.GONE
        mView.findViewById<ImageView>(R.id.close_img)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    dismiss()
                }
            })

        if (isFromChoujiangGuize()) {
            // agreement type requested by ChoujiangGuizeTipFragment
            val fragment = ChoujiangGuizeTipFragment.newInstance(
                when (entryType) {
                    // XINGQIU rules map to 15 and CHOUJIANG rules to 13, the two values the tip
                    // fragment's initView distinguishes.
                    ENTRY_TYPE_XINGQIU_GUIZE -> {
                        15
                    }

                    else -> {
                        13
                    }
                }
            )
            // replace swaps out any page already in the container instead of stacking a second
            // one, and commitAllowingStateLoss avoids an exception if the state has already been
            // saved.
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, fragment)
                .commitAllowingStateLoss()
        } else {
            val fragment = ChoujiangJiluListFragment.newInstance(
                objectId
            )
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, fragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window is re-sized on every onStart, using the full-screen content height reported
        // by AppUtil.
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(),
            80,
            ViewGroup.LayoutParams.MATCH_PARENT,
            R.style.AnimToUp,
            0,
            0,
            false
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }


    override fun getLayoutId(): Int
        = R.layout.chatroom_fragment_dialog_choujiang_jilu


    private fun initData() {
    }

    companion object {
        //抽奖规则
        const val ENTRY_TYPE_CHOUJIANG_GUIZE = 1
        const val ENTRY_TYPE_CHOUJIANG_JILU = 0

        //星球规则
        const val ENTRY_TYPE_XINGQIU_GUIZE = 2
        /**
         * Called with no arguments, this gives a cancelable record-list dialog for objectId 0.
         */
        fun newInstance(
            entryType: Int = 0,
            objectId: Int = 0,
            isCancel: Boolean = true
        ): ChoujiangJiluDialogFragment {
            val fragment = ChoujiangJiluDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }
}
