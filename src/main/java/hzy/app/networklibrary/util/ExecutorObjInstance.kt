/*
 * Runs callbacks on an Activity's UI thread after a delay, using java.util.Timer background
 * threads. Each delayInvoke overload cancels the Timer it is about to replace and builds a new
 * one, because a cancelled Timer accepts no further tasks. A later call therefore drops a first
 * callback that an earlier call left pending. The first callback lives in timer, the optional
 * second one in timer2, and destroy cancels both.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.util.Timer
import java.util.TimerTask

class ExecutorObjInstance {

    /**
     * Slot for the first or only pending callback, replaced on every delayInvoke call.
     */
    private var timer: Timer? = null
    /**
     * Slot for the optional second callback, which only the five-argument overload touches.
     */
    private var timer2: Timer? = null

    /**
     * Cancelling discards tasks that have not run yet. The fields are kept, and a later
     * delayInvoke still works because it builds a fresh Timer.
     */
    fun destroy() {
        timer?.cancel()
        timer2?.cancel()
    }

    fun delayInvoke(
        mContext: Activity,
        delayTime: Long,
        callBack: ExecutorObj.DelayCallBack
    ) {
        timer?.cancel()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // Checked on the timer thread, so when contextIsActAndNoFinish is false the
                // callback is dropped rather than posted.
                if (contextIsActAndNoFinish(mContext)) {
                    mContext.runOnUiThread {
                        callBack.callBack()
                    }
                }
            }
        }
        timer?.schedule(
            task,
            delayTime
        )
    }

    fun delayInvoke(
        mContext: Activity,
        delayTime: Long,
        callBack: ExecutorObj.DelayCallBack,
        delayTime2: Long,
        callBack2: ExecutorObj.DelayCallBack?
    ) {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(
            object : TimerTask() {
                override fun run() {
                    if (contextIsActAndNoFinish(mContext)) {
                        mContext.runOnUiThread {
                            callBack.callBack()
                        }
                    }
                }
            },
            delayTime
        )
        // With a null second callback timer2 is left alone, so a second callback scheduled by an
        // earlier call still fires.
        if (callBack2 != null) {
            timer2?.cancel()
            timer2 = Timer()
            timer2?.schedule(
                object : TimerTask() {
                    override fun run() {
                        if (contextIsActAndNoFinish(mContext)) {
                            mContext.runOnUiThread {
                                callBack2.callBack()
                            }
                        }
                    }
                },
                delayTime2
            )
        }
    }

    /**
     * Callback variant that receives the DataInfoBean passed to the matching delayInvoke overload.
     */
    interface DelayCallBack {
        fun callBack(info: DataInfoBean)
    }

    fun delayInvoke(
        mContext: Activity,
        info: DataInfoBean,
        delayTime: Long,
        callBack: DelayCallBack
    ) {
        timer?.cancel()
        timer = Timer()
        timer?.schedule(
            object : TimerTask() {
                override fun run() {
                    if (contextIsActAndNoFinish(mContext)) {
                        mContext.runOnUiThread {
                            callBack.callBack(info)
                        }
                    }
                }
            },
            delayTime
        )
    }
}
