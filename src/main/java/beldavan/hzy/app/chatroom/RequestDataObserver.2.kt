/*
 * Handles a room-list page response. It runs the shared completion or error step against the
 * fragment's srl refresh layout, then clears isBreak. AutoRefreshObserver and AutoRefreshRunnable
 * stop early while isBreak is true.
 */
package beldavan.hzy.app.chatroom

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class RequestDataObserver(private val fragment: ChatRoomListFragment,
                          private val isFirst: Boolean,
                          activity: BaseActivity) : HttpObserver<ArrayList<DataInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        // The `!!` requires the fragment's view to exist when the response arrives.
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
        // Null data skips initViewData, and isBreak is still reset.
        t.data?.apply {
            fragment.initViewData(isFirst, t.total, this)
        }
        fragment.isBreak = false
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
        // isBreak is cleared on error too, so a failed load does not keep auto-refresh stopped.
        fragment.isBreak = false
    }

}
