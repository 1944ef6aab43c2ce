/*
 * Stand-in for SVGAPlayer 2.x's SVGADrawable (see SVGAImageView.kt), which the registry doesn't
 * serve: it holds the movie and the frame the view's animation has reached, and pause()/resume()
 * hold and continue that animation. It draws no sprites.
 */
package com.opensource.svgaplayer

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class SVGADrawable(val videoItem: SVGAVideoEntity) : Drawable() {

    /** True while nothing is to be shown (before the first start, and after a clearing stop). */
    var cleared = true
        internal set

    var currentFrame = 0
        internal set(value) {
            if (field != value) {
                field = value
                invalidateSelf()
            }
        }

    /** The running frame animation, set by SVGAImageView.startAnimation. */
    internal var animator: ValueAnimator? = null

    fun pause() {
        animator?.pause()
    }

    fun resume() {
        animator?.resume()
    }

    override fun draw(canvas: Canvas) {
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
