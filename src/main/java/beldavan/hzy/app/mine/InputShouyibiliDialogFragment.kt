/*
 * A dialog fragment that asks for one value in an edit box, checks it, and hands the raw text to
 * `mOnDismissListener.onConfirmClick` before closing. `newInstance` packs the starting text,
 * title, hint, `entryType` and cancel flag into the arguments, and `onCreate` reads them back.
 * `initView` then applies them to the views and wires the buttons. `onStart` sizes the window to
 * the measured height of the root layout.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import beldavan.hzy.app.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutTextWithContent
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_shouyibili_input.view.*

class InputShouyibiliDialogFragment : BaseDialogFragment() {

    // Preloaded into the edit box by `initView`, with the cursor placed after its last character.
    var content = ""
    private var titleStr = ""
    private var contentHint = ""
    // Read from the arguments in `onCreate`, where `getBoolean` yields false if the key is absent,
    // so the true default matters only without arguments.
    private var isCancel: Boolean= true
    private var entryType: Int = 0



    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_shouyibili_input
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written by `newInstance`; a missing string falls back to
        // "".
        arguments?.let {
            content = it.getString("content") ?: ""
            titleStr = it.getString("titleStr") ?: ""
            contentHint = it.getString("contentHint") ?: ""
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Visibility changes before the views exist are ignored; a visible fragment whose root is
        // not yet built gets it built here.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }

    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so Back is swallowed only when `isCancel` is false;
        // every other key passes through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // The counter shows the current length over a fixed 30; typing "12.5" shows "4/30".
        mView.content_num_tip_text.text = "0/30"
        AppUtil.setFloatPriceEdit(mContext, mView.content_edit, -1.0,-1.0, 3, 6, false)

        // The width is the screen width minus 2×24dp and 2×32dp of margins, 112dp in total.
        val maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(24F) * 2 - (AppUtil.dp2px(32F)) * 2
        mView.content_edit.setMaxWidth(maxWidth)

        mView.content_edit.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(mView.content_edit, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (mView.content_edit.text.isNullOrEmpty()) {
                    mView.content_num_tip_text.text = "0/" + 30
                } else {
                    mView.content_num_tip_text.text = mView.content_edit.text.length.toString() + "/" + 30
                }
            }
        })

        mView.title_text.text = titleStr
        mView.content_text.text = "设置后主持人收益为主持期间房间收益的百分比"

        mView.content_text.setMaxWidth(AppUtil.getDisplayW() - 2 * AppUtil.dp2px(12F))

        mView.content_edit.hint = contentHint
        mView.content_edit.setText(content + "")
        // The selection is posted so it runs after `setText` has been processed, which leaves the
        // cursor at the end of the preloaded text.
        mView.content_edit.post { mView.content_edit.setSelection(content.length) }
        mView.close_img.setOnClickListener { dismiss() }
        mView.cancel_text.setOnClickListener { dismiss() }
        // The checks run in this order: fast-click guard, empty check, numeric check. The listener
        // gets the unparsed string, and the dialog closes even when no listener is set.
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val s =mView.content_edit.text.toString()
            if (TextUtils.isEmpty(s)) {
                mContext.showToast("请输入收益比例")
                return@setOnClickListener
            }

            if(!AppUtil.getContentIsNumber(mContext, s, "",false)){
                mContext.showToast("请输入正确的收益比例")
                return@setOnClickListener
            }

           mOnDismissListener?.onConfirmClick(s)
            dismiss()
        }




    }

    override fun onStart() {
        super.onStart()
        // `measure(0, 0)` passes `MeasureSpec.UNSPECIFIED` in both directions, so `measuredHeight`
        // is the content's natural height. That height then sets a centered dialog.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight, android.view.Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }


    private fun calcPrice(num: Int) {

    }

    private fun initData() {

    }








    companion object{
        /**
         * Every key is always written, so `onCreate` never relies on the `getBoolean`/`getInt`
         * fallbacks for instances made here.
         */
        fun newInstance(content:String = "", titleStr:String = "设置收益比例", contentHint:String = "输入收益比例", entryType:Int = 0, isCancel:Boolean=true): InputShouyibiliDialogFragment{
            val fragment = InputShouyibiliDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putString("titleStr", titleStr)
            bundle.putString("contentHint", contentHint)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }



}
