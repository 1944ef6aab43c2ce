/*
 * Stand-in for SVGAPlayer 2.x's SVGAImageView (com.opensource.svgaplayer), which the registry
 * doesn't serve, with the two members of the app's modified copy (setPause, a public
 * getSVGADrawable). A movie set with setVideoItem is played frame by frame at its frame rate for
 * [loops] rounds (0: endlessly), reporting each frame, repeat, pause and the end to [callback];
 * the frames' sprites are not drawn. Leaving the window stops the animation, or holds it when
 * setPause(true) was called, and coming back continues a held one.
 */
package com.opensource.svgaplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

open class SVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    var loops = 0
    var callback: SVGACallback? = null
    var isAnimating = false
        private set

    private var pauseOnDetach = false
    private var pausedByDetach = false

    /** With true, leaving the window holds the animation at its frame instead of stopping it. */
    fun setPause(pause: Boolean) {
        pauseOnDetach = pause
    }

    fun getSVGADrawable(): SVGADrawable? = drawable as? SVGADrawable

    fun setVideoItem(videoItem: SVGAVideoEntity?) {
        setImageDrawable(videoItem?.let { SVGADrawable(it) })
    }

    fun startAnimation() {
        val drawable = getSVGADrawable() ?: return
        stopAnimation(false)
        val frames = drawable.videoItem.frames
        val animator = ValueAnimator.ofInt(0, frames - 1)
        animator.interpolator = LinearInterpolator()
        animator.duration = frames * 1000L / drawable.videoItem.FPS
        animator.repeatCount = if (loops <= 0) ValueAnimator.INFINITE else loops - 1
        animator.addUpdateListener {
            drawable.currentFrame = it.animatedValue as Int
            callback?.onStep(drawable.currentFrame, (drawable.currentFrame + 1).toDouble() / frames)
        }
        val listener = object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                callback?.onRepeat()
            }

            override fun onAnimationPause(animation: Animator) {
                callback?.onPause()
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                drawable.cleared = true
                drawable.animator = null
                callback?.onFinished()
            }
        }
        animator.addListener(listener)
        animator.addPauseListener(listener)
        drawable.cleared = false
        drawable.animator = animator
        isAnimating = true
        animator.start()
    }

    /** Stops without reporting the end; [clear] also blanks the current frame. */
    fun stopAnimation(clear: Boolean) {
        val drawable = getSVGADrawable() ?: return
        drawable.animator?.let {
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            it.cancel()
        }
        drawable.animator = null
        drawable.cleared = clear
        isAnimating = false
        pausedByDetach = false
    }

    /** Stops and drops the movie. */
    fun clear() {
        stopAnimation(true)
        setImageDrawable(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pausedByDetach) {
            pausedByDetach = false
            getSVGADrawable()?.resume()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val animator = getSVGADrawable()?.animator ?: return
        if (!pauseOnDetach) {
            stopAnimation(true)
        } else if (!animator.isPaused) {
            pausedByDetach = true
            animator.pause()
        }
    }
}
