/*
 * Stand-in for ViewAnimator 1.x (com.github.florent37.viewanimator), which the registry doesn't
 * serve: animate(views) and andAnimate(views) collect ObjectAnimators on the views' properties,
 * and start() plays them together with the duration, delay, interpolator and repeat count set
 * anywhere in the chain; onStop runs when they end or are cancelled.
 */
package com.github.florent37.viewanimator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator

class ViewAnimator {

    private val animationBuilders = ArrayList<AnimationBuilder>()
    internal var duration = DEFAULT_DURATION
    internal var startDelay = 0L
    internal var interpolator: Interpolator? = null
    internal var repeatCount = 0
    internal var stopListener: AnimationListener.Stop? = null
    private var animatorSet: AnimatorSet? = null

    internal fun addAnimationBuilder(views: Array<out View>): AnimationBuilder {
        val builder = AnimationBuilder(this, views)
        animationBuilders.add(builder)
        return builder
    }

    fun start(): ViewAnimator {
        val animators = animationBuilders.flatMap { it.animators }
        animators.forEach {
            it.repeatCount = repeatCount
            it.repeatMode = ValueAnimator.RESTART
        }
        val set = AnimatorSet()
        set.playTogether(animators)
        set.duration = duration
        set.startDelay = startDelay
        interpolator?.let { set.interpolator = it }
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                stopListener?.onStop()
            }
        })
        animatorSet = set
        set.start()
        return this
    }

    fun cancel() {
        animatorSet?.cancel()
    }

    companion object {
        private const val DEFAULT_DURATION = 3000L

        @JvmStatic
        fun animate(vararg view: View): AnimationBuilder = ViewAnimator().addAnimationBuilder(view)
    }
}
