/*
 * Handles the draw request. On success it defers ChoujiangNextCallBack by one second on the draw
 * executor. On failure it shows the error at once, stops the draw, clears every selection and
 * restarts the request timer.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast

class ChoujiangRequestObserver(val fragment: ChoujiangDialogFragment,activity: BaseActivity):HttpObserver<GiftListInfoBean>(activity) {
    override fun next(t: BaseResponse<GiftListInfoBean>) {

        // If the fragment is detached, or executorObjInstanceChouj is null, the success result is
        // dropped and the draw state is not reset.
        if (fragment.activity != null && fragment.isAdded) {
            fragment.executorObjInstanceChouj?.delayInvoke(mContext,1000L,
                ChoujiangNextCallBack(this,t))

        }

    }

    override fun error(errorInfo: String?) {

        mContext.showToast(errorInfo)

        fragment.isChoujiangzhong = false
        fragment.cancelTimeUtilChoujiang()


        fragment.currentPosition = 0
        for (item in fragment.mList) {
            item.isSelectBase = false

        }
        fragment.mAdapter?.notifyDataSetChanged()

        fragment.startTimeUtilRequest()

        // Insufficient balance: offer the top-up dialog
        if(!errorInfo.isNullOrEmpty() && errorInfo.contains("余额不足")) {
            fragment.openChongzhiJinbiDialog()
        }

    }
}
