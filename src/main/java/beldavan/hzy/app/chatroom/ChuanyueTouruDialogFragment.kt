package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

/**
 * Stakes hammers on a planet of star travel (type 1 金星 … 5 土星): the count entered is sent with
 * touruChuizi; on success the dialog posts PaySuccessEvent (the star-travel dialog reloads) and closes.
 */
class ChuanyueTouruDialogFragment : BaseDialogFragment() {

    companion object {
        private val names = arrayOf("金星", "木星", "水星", "火星", "土星")

        fun newInstance(chatRoomId: Int, type: Int): ChuanyueTouruDialogFragment {
            val fragment = ChuanyueTouruDialogFragment()
            val bundle = Bundle()
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.chatroom_dialog_input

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
        val type = requireArguments().getInt("type")
        mView.findViewById<TextView>(R.id.title_text).text = "投入${names.getOrElse(type - 1) { "" }}"
        val edit = mView.findViewById<EditText>(R.id.content_edit)
        edit.hint = "输入投入的锤子数量"
        edit.inputType = InputType.TYPE_CLASS_NUMBER
        edit.setText("1")
        mView.findViewById<TextView>(R.id.confirm_text).apply {
            text = "投入"
            setOnClickListener {
                val num = edit.text.toString().toIntOrNull() ?: 0
                if (num <= 0) {
                    mContext.showToastCenterText("请输入投入的锤子数量")
                    return@setOnClickListener
                }
                BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.touruChuizi(requireArguments().getInt("chatRoomId"), type, num),
                    mContext, this@ChuanyueTouruDialogFragment, object : HttpObserver<Any>(mContext) {
                        override fun next(t: BaseResponse<Any>) {
                            mContext.showToastCenterText(t.msg)
                            EventBusUtil.post(PaySuccessEvent())
                            dismiss()
                        }

                        override fun error(errorInfo: String?) {
                            mContext.showToastCenterText(errorInfo ?: "")
                        }
                    })
            }
        }
    }
}
