package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorObj {

    private var proxy: HttpProxyCacheServer? = null
    private val executorObjInstance = ExecutorObjInstance()

    /**
     * A cached pool: its worker thread ends after 60 s idle, so callers that never shut it down
     * leave nothing running.
     */
    fun newExecutorService(): ExecutorService {
        return Executors.newCachedThreadPool()
    }

    /*
    * 图片下载代理服务，整个应用共用一个，用application上下文
    * */
    @Synchronized
    fun newProxy(context: Context): HttpProxyCacheServer {
        return proxy ?: HttpProxyCacheServer(context.applicationContext).also { proxy = it }
    }

    /**
     * Runs callBack on the UI thread after delayTime ms, while the activity is still usable. A new
     * call replaces the one still pending.
     */
    fun delayInvoke(mContext: Activity, delayTime: Long, callBack: DelayCallBack) {
        executorObjInstance.delayInvoke(mContext, delayTime, callBack)
    }

    fun destroy() {
        executorObjInstance.destroy()
    }

    interface DelayCallBack {
        /** Called when the delay is over; by default it hands over to onDelayComplete. */
        fun callBack() {
            onDelayComplete()
        }

        fun onDelayComplete() {
        }
    }
}
