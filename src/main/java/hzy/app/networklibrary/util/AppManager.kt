package hzy.app.networklibrary.util

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object AppManager {

    /** Whether activity is the screen named className and is the one in front (resumed). */
    fun isForeground(activity: Activity, className: String): Boolean {
        if (activity.javaClass.name != className || activity.isFinishing) {
            return false
        }
        return activity !is LifecycleOwner || activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }
}
