/*
 * Stand-in for SVGAPlayer 2.x's SVGAVideoEntity (see SVGAImageView.kt), which the registry doesn't
 * serve: only the frame rate and frame count of a parsed movie, made by SVGAParser.
 */
package com.opensource.svgaplayer

class SVGAVideoEntity(val FPS: Int, val frames: Int)
