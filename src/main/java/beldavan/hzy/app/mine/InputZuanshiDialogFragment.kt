/*
 * A dialog that reads a count from the user and submits it with a target user id through
 * `zengsongZuanshi`. The caller's `PersonInfoBean` is not put in the arguments; `newInstance`
 * posts it as a sticky EventBus event, and `eventInfo` stores it. `initView` fills the header from
 * that stored info, wires the 30-character input counter and validates the number before
 * `requestZengsong` sends it. `onStart` clears sticky events and sizes the dialog to its measured
 * content.
 */
package beldavan.hzy.app.mine

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InputZuanshiDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Only `objectId` and `isCancel` go into the Bundle, so they survive recreation. `info`
         * travels as a sticky event and is skipped when null.
         */
        fun newInstance(objectId: Int, info: PersonInfoBean?, isCancel: Boolean = true): InputZuanshiDialogFragment {
            if (info != null) {
                val infoEvent = ChatRoomInfoEvent()
                infoEvent.info = info
                EventBusUtil.postSticky(infoEvent)
            }
            val fragment = InputZuanshiDialogFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Carries the person info from `newInstance` to `eventInfo`.
     */
    class ChatRoomInfoEvent {
        var info: PersonInfoBean? = null
    }

    private var info: PersonInfoBean? = null
    private var objectId = 0
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_zuanshi_input

    /**
     * If `arguments` is null, the fields keep their defaults: `objectId` 0 and `isCancel` true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { arguments ->
            isCancel = arguments.getBoolean("isCancel")
            objectId = arguments.getInt("objectId")
        }
    }

    /**
     * Because it is sticky, the last posted `ChatRoomInfoEvent` is delivered on the main thread
     * once this fragment is registered. Only `info` is set here, so the header shows data only if
     * this runs before `initView`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomInfoEvent) {
        info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // `isInitRoot` guards this so the root is not built twice after `onCreateView` has already
        // built it.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The root is built eagerly here as well as in `setUserVisibleHint`.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // The key listener consumes BACK only when `isCancel` is false. Any other key, or BACK on
        // a cancelable dialog, passes through.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // With no info, the header views keep whatever the layout supplies.
        info?.let { info ->
            mView.findViewById<CircleImageView>(R.id.head_img).setCircleImageUrl(info.headIcon)
            mView.findViewById<TextViewApp>(R.id.name_text).text = info.nickname
            mView.findViewById<TextViewApp>(R.id.sex_age_text).apply {
                // `sex == 1` turns on the selected state. Any other value leaves it off.
                isSelected = info.sex == 1
                text = info.age.toString()
            }
            mView.findViewById<TextViewApp>(R.id.id_tip_text).text = "ID:${info.recodeCode}"
        }
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/${30}"
        AppUtil.setNumberEditNoLimit(mView.findViewById(R.id.content_edit), 30)
        // For example, with a `displayW` of 1080 and 3 px per dp, this gives 1080 − 72·2 − 96·2 =
        // 744 px.
        mView.findViewById<EditTextApp>(R.id.content_edit).maxWidth = AppUtil.displayW - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(32f) * 2

        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(mView.findViewById(R.id.content_edit), true) {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // An empty or null text shows "0/30". Otherwise the counter shows the current
                // length, such as "12/30".
                if ((mView.findViewById<EditTextApp>(R.id.content_edit)).text.isNullOrEmpty()) {
                    (mView.findViewById<TextViewApp>(R.id.content_num_tip_text)).text = "0/${30}"
                } else {
                    (mView.findViewById<TextViewApp>(R.id.content_num_tip_text)).text = "${(mView.findViewById<EditTextApp>(R.id.content_edit)).text.length}/${30}"
                }
            }
        })

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // A repeated quick tap is dropped, so the same request is not sent twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // When the check fails, nothing is sent. The method is given a message string and
            // `false`.
            if (!AppUtil.getContentIsNumber(mContext, mView.findViewById<EditTextApp>(R.id.content_edit), "请输入正确的赠送数量", false)) {
                return@setOnClickListener
            }
            requestZengsong(mView.findViewById<EditTextApp>(R.id.content_edit).text.toString())
        }
    }

    private fun initData() {

    }

    /**
     * The entered text is sent as a string, and `objectId` is converted to a string.
     */
    private fun requestZengsong(content: String) {
        showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        body.toUserId = objectId.toString()
        body.num = content
        BaseRequestUtil.requestApiAny(
                BaseRequestUtil.httpApi.zengsongZuanshi(
                        body
                ), mContext, mContext as BaseView,
                object : HttpObserver<Any>(mContext, false) {
                    override fun next(t: BaseResponse<Any>) {
                        // The response can arrive after the fragment is detached. Touching the UI
                        // then is skipped.
                        if (activity != null && isAdded) {
                            showDialogLoading(false)
                            mContext.showToastCenterText(t.msg)
                            dismiss()
                        }
                    }

                    // On error, the dialog stays open with the input intact so the user can retry.
                    override fun error(errorInfo: String?) {
                        if (activity != null && isAdded) {
                            mContext.showToast(errorInfo)
                            showDialogLoading(false)
                        }
                    }
                }
        )
    }


    /**
     * Clearing sticky events stops a later `newInstance` call without info from receiving this
     * stale event.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        // Measuring with 0 (UNSPECIFIED) gives the content's natural height, which becomes the
        // dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        // Nothing follows this early return.
        if (!isInitRoot()) return
    }
}
