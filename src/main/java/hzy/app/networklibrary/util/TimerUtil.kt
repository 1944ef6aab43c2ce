package hzy.app.networklibrary.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.lang.ref.WeakReference

/**
 * A repeating timer on the UI thread: after delayTime ms, then every periodTime ms, it calls
 * listener.periodTime(), until cancelTime() or until its activity finishes. Starting it again
 * replaces the running one.
 */
class TimerUtil(private val listener: TimerListener) {

    interface TimerListener {
        fun periodTime()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    fun startTimer(activity: Activity, delayTime: Long, periodTime: Long) {
        cancelTime()
        val activityRef = WeakReference(activity)
        var nextTime = SystemClock.uptimeMillis() + delayTime
        val runnable = object : Runnable {
            override fun run() {
                val act = activityRef.get()
                if (act == null || act.isFinishing || act.isDestroyed) {
                    cancelTime()
                    return
                }
                // The next tick is scheduled first, so the listener may cancel or restart the timer.
                if (periodTime > 0) {
                    nextTime = maxOf(nextTime + periodTime, SystemClock.uptimeMillis())
                    handler.postAtTime(this, nextTime)
                } else {
                    tick = null
                }
                listener.periodTime()
            }
        }
        tick = runnable
        handler.postAtTime(runnable, nextTime)
    }

    fun cancelTime() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }
}
