/* Stand-in for SVGAPlayer 2.x's SVGACallback (see SVGAImageView.kt); the registry doesn't serve SVGAPlayer. */
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()
    fun onFinished()
    fun onRepeat()
    fun onStep(frame: Int, percentage: Double)
}
