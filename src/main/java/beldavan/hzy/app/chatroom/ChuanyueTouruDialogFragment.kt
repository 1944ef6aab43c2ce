/*
 * Builds a hammer-staking input dialog on top of InputContentDialogFragment. newInstance reuses
 * that class's argument bundle for the title, hint and input limits. It then attaches a dismiss
 * listener whose confirm handler sends the entered count with the room id and the planet type. On
 * success the server message is shown and PaySuccessEvent is posted; on error the error text is
 * shown.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.common.InputContentDialogFragment
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

/**
 * Stakes hammers on a planet of star travel (type 1 金星 … 5 土星): the count entered is sent with
 * touruChuizi; on success PaySuccessEvent is posted (the star-travel dialog reloads).
 */
class ChuanyueTouruDialogFragment : InputContentDialogFragment() {

    companion object {
        /**
         * Planet names are indexed by type - 1, so type 1 is 金星 and type 5 is 土星;
         * ChuanyueJiluDialogFragment reads the same array.
         */
        val names = arrayOf("金星", "木星", "水星", "火星", "土星")

        fun newInstance(chatRoomId: Int, type: Int): ChuanyueTouruDialogFragment {
            val fragment = ChuanyueTouruDialogFragment()
            // getOrElse gives an empty name for a type outside 1..5, so type 6 yields the bare
            // title 投入. The bundle built by InputContentDialogFragment.newInstance becomes this
            // fragment's arguments.
            fragment.arguments = InputContentDialogFragment.newInstance("投入${names.getOrElse(type - 1) { "" }}", "输入投入的锤子数量", "1", 8,
                true, false, false, true, 1).requireArguments()
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    val mContext = fragment.mContext
                    // The confirmed content must parse as an Int, or toInt throws, and the host
                    // activity must implement BaseView for the cast to succeed.
                    BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.touruChuizi(chatRoomId, type, content.toInt()),
                        mContext, mContext as BaseView, object : HttpObserver<Any>(mContext) {
                            override fun next(t: BaseResponse<Any>) {
                                mContext.showToastCenterText(t.msg)
                                EventBusUtil.post(PaySuccessEvent())
                            }

                            override fun error(errorInfo: String?) {
                                mContext.showToastCenterText(errorInfo ?: "")
                            }
                        })
                }
            }
            return fragment
        }
    }
}
