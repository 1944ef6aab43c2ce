/* Stand-in for ViewAnimator's AnimationListener (see ViewAnimator.kt); the registry doesn't serve ViewAnimator. */
package com.github.florent37.viewanimator

interface AnimationListener {
    fun interface Stop {
        fun onStop()
    }
}
