/*
 * Shows a bottom-anchored dialog whose fragment_layout container holds a UserInfoDialogFragment
 * for one user in one chat room. newInstance posts the optional room info as a sticky event, then
 * puts the role flags and ids into the arguments. onCreate reads them back, and initView passes
 * six of them on to the child fragment. isCancel decides whether an outside touch, the back key or
 * the top spacer can close the dialog. onStart sets the dialog height to 372dp each time it
 * starts.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

class ChatRoomUserInfoDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            isOwner: Int, isAdmin: Int, isEmcee: Int, objectId: Int, chatRoomId: Int, ownerId: Int,
            chatRoomInfo: DataInfoBean? = null,
            isCancel: Boolean = true
        ): ChatRoomUserInfoDialogFragment {
            // The room info is posted as a sticky event before the dialog exists, so a subscriber
            // that registers later can still get it; nothing is posted when it is null.
            if (chatRoomInfo != null) {
                val chatRoomInfoEvent = UserInfoDialogFragment.ChatRoomInfoEvent()
                chatRoomInfoEvent.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(chatRoomInfoEvent)
            }

            val fragment = ChatRoomUserInfoDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("chatRoomId", chatRoomId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These are defaults only; onCreate overwrites them from the arguments.
     */
    private var isCancel = true
    private var objectId = 0
    private var chatRoomId = 0
    private var isOwner = 0
    private var isAdmin = 0
    private var isEmcee = 0
    private var ownerId = 0

    override fun getEmptyLayout(): View {
        return getMView()!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_userinfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match the ones written in newInstance; a missing key reads as 0 or false.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            chatRoomId = it.getInt("chatRoomId")

            ownerId = it.getInt("ownerId")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            isOwner = it.getInt("isOwner")

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // The root is built only once, when the dialog first becomes visible after its view
        // exists.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //软键盘不会挤压布局
        getMContext().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The mode is set on the host activity's window and also on the dialog's own window.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Unlike the visibility callback, this path builds the root layout every time, whatever
        // the visibility.
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // When isCancel is false, returning true for the back key consumes it, so back cannot
        // close the dialog; otherwise the key goes to default handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // On ACTION_DOWN the dialog is dismissed when isCancel is true; returning false leaves the
        // event unconsumed.
        mView.findViewById<View>(R.id.view_temp_comment_list)
            .setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    //只有是只许点击外面取消并且区域为外面才取消
                    if (isCancel) {
                        dismiss()
                    }
                }
                false
            }

        // Height is one sixth of the display height, e.g. 1920 px gives 320 px.
        viewSetLayoutParamsWh(
            mView.findViewById(R.id.view_temp_comment_list),
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppUtil.getDisplayH() / 6
        )
        // Set to GONE, so the view takes no space and gets no touches until it is made visible.
        mView.findViewById<View>(R.id.view_temp_comment_list).visibility = View.GONE


        //点击关闭按钮
        mView.findViewById<ImageButton>(R.id.close_img)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                dismiss()
            }

        // The room info is not passed here; the child gets it through the sticky event posted in
        // newInstance.
        val mInfoDialogFragment =
            UserInfoDialogFragment.newInstance(
                isOwner,
                isAdmin,
                isEmcee,
                objectId,
                chatRoomId,
                ownerId
            )
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // transaction can then be lost on restore.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_layout, mInfoDialogFragment
            )
            .commitAllowingStateLoss()
    }

    /**
     * Uses the same settings as onStart but with the caller's height; the next onStart puts the
     * height back to 372dp.
     */
    fun setDialogHeightCustom(height: Int) {
        setDialogHeight(
            height,
            Gravity.BOTTOM,
            ViewGroup.LayoutParams.MATCH_PARENT,
            R.style.AnimToUp,
            0,
            0,
            false
        )
    }

    override fun onStart() {
        super.onStart()
        // 372dp is converted to pixels, e.g. 1116 px at density 3, and applied again on every
        // start.
        setDialogHeight(
            AppUtil.dp2px(372f),
            Gravity.BOTTOM,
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
            return
        }
    }

    private fun initData() {
    }

}
