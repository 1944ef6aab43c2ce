/*
 * Stand-in for apng-view 1.3-1.5 (com.github.sahasbhop.apngview), which the registry doesn't
 * serve: displayApng reads an "assets://" (or file) PNG, decodes its APNG frames into an
 * ApngDrawable, shows it in the ImageView and, with autoPlay, starts it.
 */
package com.github.sahasbhop.apngview

import android.widget.ImageView
import java.io.File

class ApngImageLoader private constructor() {

    /** [numPlays] 0 keeps the file's own play count (itself 0 for endless). */
    class ApngConfig(val numPlays: Int, val autoPlay: Boolean)

    fun displayApng(uri: String, imageView: ImageView, config: ApngConfig) {
        val bytes = if (uri.startsWith(ASSETS)) {
            imageView.context.assets.open(uri.substring(ASSETS.length)).use { it.readBytes() }
        } else {
            File(uri.removePrefix("file://")).readBytes()
        }
        ApngDrawable.getFromView(imageView)?.stop()
        val drawable = ApngDrawable.decode(bytes, config.numPlays)
        imageView.setImageDrawable(drawable)
        if (config.autoPlay) {
            drawable.start()
        }
    }

    companion object {
        private const val ASSETS = "assets://"
        private val instance = ApngImageLoader()

        @JvmStatic
        fun getInstance(): ApngImageLoader = instance
    }
}
