/*
 * Delayed step that finishes a draw after its response arrives. It clears the drawing flag and
 * timer, resets the highlight position and every item's selection, and refreshes the grid. It
 * shows the result dialog when data is present and restarts the request timer.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.custom.HuodongLingquDialogFragment

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.ExecutorObj

/**
 * Ends the draw animation, clears the selection and shows the result dialog.
 */
class ChoujiangNextCallBack(private val owner:ChoujiangRequestObserver,private val response:BaseResponse<GiftListInfoBean>):ExecutorObj.DelayCallBack {

    override fun callBack() {

        owner.fragment.isChoujiangzhong = false
        owner.fragment.cancelTimeUtilChoujiang()

        owner.fragment.currentPosition = 0
        for (item in owner.fragment.mList) {
            item.isSelectBase = false

        }
        owner.fragment.mAdapter?.notifyDataSetChanged()

        // A response with null data skips the dialog but still restarts the request timer below.
        response.data?.let {
            val choujiangResultDialogFragment =
                ChoujiangResultDialogFragment.newInstance(it)

            choujiangResultDialogFragment.show(
                owner.mContext.supportFragmentManager,
                HuodongLingquDialogFragment::class.java.name
            )
        }

        owner.fragment.startTimeUtilRequest()
    }

}
