/* Stand-in for ViewAnimator's AnimationBuilder (see ViewAnimator.kt); the registry doesn't serve ViewAnimator. */
package com.github.florent37.viewanimator

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Interpolator

class AnimationBuilder internal constructor(private val viewAnimator: ViewAnimator, private val views: Array<out View>) {

    internal val animators = ArrayList<ObjectAnimator>()

    fun translationX(vararg x: Float): AnimationBuilder = property("translationX", x)

    fun translationY(vararg y: Float): AnimationBuilder = property("translationY", y)

    fun alpha(vararg alpha: Float): AnimationBuilder = property("alpha", alpha)

    fun scale(vararg scale: Float): AnimationBuilder {
        property("scaleX", scale)
        return property("scaleY", scale)
    }

    private fun property(name: String, values: FloatArray): AnimationBuilder {
        views.forEach { animators.add(ObjectAnimator.ofFloat(it, name, *values)) }
        return this
    }

    fun duration(duration: Long): AnimationBuilder {
        viewAnimator.duration = duration
        return this
    }

    fun startDelay(startDelay: Long): AnimationBuilder {
        viewAnimator.startDelay = startDelay
        return this
    }

    fun interpolator(interpolator: Interpolator): AnimationBuilder {
        viewAnimator.interpolator = interpolator
        return this
    }

    /** -1 repeats until cancelled. */
    fun repeatCount(repeatCount: Int): AnimationBuilder {
        viewAnimator.repeatCount = repeatCount
        return this
    }

    fun onStop(stopListener: AnimationListener.Stop): AnimationBuilder {
        viewAnimator.stopListener = stopListener
        return this
    }

    fun andAnimate(vararg views: View): AnimationBuilder = viewAnimator.addAnimationBuilder(views)

    fun start(): ViewAnimator = viewAnimator.start()
}
