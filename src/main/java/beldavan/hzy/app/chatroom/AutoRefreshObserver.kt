/*
 * Merges a fresh room-list response into the fragment's list by handing it to AutoRefreshRunnable.
 * Every path that does not hand off to the runnable clears isLoadingData itself.
 */
package beldavan.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj

class AutoRefreshObserver(internal val fragment: ChatRoomListFragment,
                          activity: BaseActivity) : HttpObserver<ArrayList<DataInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        // When isBreak is set, the response is dropped unread. The loading flag is still cleared
        // because no runnable will clear it.
        if (fragment.isBreak) {
            fragment.isLoadingData = false
            return
        }
        t.data?.apply {
            //刷新人员数量
            if (!this.isEmpty() && fragment.mList.isNotEmpty()) {
                // A new executor service is created for each merge. From here on,
                // AutoRefreshRunnable, not this method, clears isLoadingData.
                val executorService = ExecutorObj.newExecutorService()
                executorService.execute(AutoRefreshRunnable(this@AutoRefreshObserver, this))
            } else {
                fragment.isLoadingData = false
            }
        } ?: run {
            //关闭防抖动
            fragment.isLoadingData = false
        }
    }

    override fun error(errorInfo: String) {
        //防抖动
        fragment.isLoadingData = false
    }

}
