/*
 * Copies online count, heat and password from a refresh response onto the matching rooms in the
 * fragment's list, by chatRoomId. It then asks the adapter for a partial rebind on the UI thread,
 * and only afterwards clears isLoadingData.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean

class AutoRefreshRunnable(private val observer: AutoRefreshObserver,
                          private val data: ArrayList<DataInfoBean>) : Runnable {

    override fun run() {
        //更新数据
        for (item in observer.fragment.mList) {
            //中断时结束
            if (observer.fragment.isBreak) {
                // Stopping on isBreak still clears the loading flag, so an interrupted merge never
                // leaves it set.
                observer.fragment.isLoadingData = false
                return
            }
            val size = data.size
            // This is a nested scan. For example, with 3 listed rooms and 2 response entries, each
            // room checks up to 2 entries, and rooms with no match keep their old values.
            for (index in 0 until size) {
                //中断时结束
                if (observer.fragment.isBreak) {
                    observer.fragment.isLoadingData = false
                    return
                }
                val dataInfoBean = data[index]
                //id相同刷新信息
                if (item.chatRoomId == dataInfoBean.chatRoomId) {
                    //刷新热度、人数和密码
                    item.onlineUserCount = dataInfoBean.onlineUserCount
                    item.heatValue = dataInfoBean.heatValue
                    item.password = dataInfoBean.password
                    // Only the first entry with a matching id is applied to each room.
                    break
                }
            }
        }
        //刷新数据
        observer.mContext.runOnUiThread {
            // The REFRESH_ITEM_REDU payload is passed across the whole list range, so every row is
            // notified of the change.
            observer.fragment.mAdapter?.notifyItemRangeChanged(0, observer.fragment.mList.size,
                    ChatRoomListFragment.REFRESH_ITEM_REDU)
            observer.fragment.isLoadingData = false
        }
    }

}
