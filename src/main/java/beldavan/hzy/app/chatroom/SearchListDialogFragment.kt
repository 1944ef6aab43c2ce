/*
 * Shows a bottom dialog that hosts a ShenqingShangmaiListFragment for one objectId and drives it
 * from a search box. newInstance puts objectId and isCancel into the arguments, and onCreate reads
 * them back before any view is built. initView creates the child list fragment and wires the
 * search controls. The search button, the search text and the keyboard search action all hand the
 * typed keyword to that child through insertHistory. Clearing the box sends an empty keyword the
 * same way. isCancel decides whether a back press, an outside tap or a tap on the top strip may
 * close the dialog.
 */
package beldavan.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

class SearchListDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_search_list
    }

    /**
     * Stays at its default of true unless the arguments carry "isCancel"; when false, a back press
     * is consumed and outside taps do nothing.
     */
    private var isCancel = true
    private var objectId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
        }
    }

    /**
     * Builds the root only when the view already exists, the fragment is visible and the root has
     * not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // ADJUST_NOTHING is set on both the host window and the dialog window, so the keyboard
        // opening does not resize or pan either window.
        val softMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING

        mContext?.window?.setSoftInputMode(softMode)
        dialog?.window?.setSoftInputMode(softMode)

        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so a back press closes the dialog only when isCancel
        // is true.
        dialog?.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        // Returns false, so the touch still reaches other handlers after the dismiss.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        // The strip is sized to a quarter of the display height, then hidden by the next line.
        viewSetLayoutParamsWh(mView.findViewById(R.id.view_temp_comment_list), -1, AppUtil.displayH/4)
        mView.findViewById<View>(R.id.view_temp_comment_list).visibility = View.GONE

        //头部
        mView.findViewById<ImageView>(R.id.close_img_bot).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            dismiss()
        }

        // Only the bottom header is shown; its close_img_bot and the hidden header's close_img
        // both dismiss the dialog.
        mView.findViewById<LinearLayout>(R.id.header_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.header_layout_bot).visibility = View.VISIBLE

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            dismiss()
        }

        // The child is recreated with objectId each time initView runs, and it replaces whatever
        // sits in fragment_layout.
        mFragment = ShenqingShangmaiListFragment.newInstance(objectId)

        val beginTransaction = childFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the swap go through even after the host state is saved;
        // that state is then not restored.
        beginTransaction.replace(R.id.fragment_layout, mFragment!!).commitAllowingStateLoss()

        //搜索
        val searchEdit = mView.findViewById<EditTextApp>(R.id.search_edit)
        // Blocks the emoji characters that AppUtil.inputFilterEmoji rejects and caps the keyword
        // at 50 characters.
        val filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(50))
        searchEdit.filters = filters

        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
            val s = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            // The keyword is sent as typed, with no trimming, so a blank or all-space query also
            // triggers a search.
            insertHistory(s)
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
            val s = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            insertHistory(s)
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mContext.setDrawable(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)

                // When the box is emptied, for example from "abc" to "", the child is searched
                // again with an empty keyword.
                if (s == null || s.isEmpty()) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
                val s = mView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                insertHistory(s)
            }
            // Returning false leaves the action to the default handling as well, even after a
            // search has run.
            false
        }
    }

    /**
     * Nothing is stored here; the keyword goes to the child, which is then asked to search with
     * the flag true. Before initView creates mFragment, both safe calls do nothing.
     */
    private fun insertHistory(keyword: String ) {
        mFragment?.setKeyWord(keyword)
        mFragment?.requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the height of 480 dp, converted to pixels, and the AnimToUp
        // style are applied again each time the dialog becomes visible.
        setDialogHeight(AppUtil.dp2px(480f), 80, -1, R.style.AnimToUp, 0, 0, false)
    }


    /**
     * Null until initView runs, and set again on each run.
     */
    private var mFragment: ShenqingShangmaiListFragment? = null


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    private fun initData() {

    }

    companion object {

        /**
         * isCancel defaults to true, so callers that pass only objectId get a dialog that back
         * presses and outside taps can close.
         */
        fun newInstance(objectId: Int, isCancel: Boolean = true): SearchListDialogFragment {
            val fragment = SearchListDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
