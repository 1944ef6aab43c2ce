/*
 * Handles a room-list response for ChatRoomListMineFragment in the same way as
 * RoomListLoadMoreObserver. On success, shared next handling runs on srl, then the rows, the
 * response total and the isFirst flag given at construction go to initViewData. Failures reach the
 * shared error handler with srl.
 */
package beldavan.hzy.app.chatroom

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 房间列表
 */
class RoomListObserver(private val fragment: ChatRoomListMineFragment, private val isFirst: Boolean, mContext: BaseActivity) : HttpObserver<ArrayList<DataInfoBean>>(mContext) {

    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
        // A null data list skips initViewData entirely.
        if (t.data != null) {
            fragment.initViewData(isFirst, t.total, t.data!!)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
    }
}
