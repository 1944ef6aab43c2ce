/*
 * Stand-in for AndroidVideoCache 2.x (com.danikula.videocache), which no registry serves: no local
 * proxy server runs; a url whose file is already in the cache directory (cacheDir/video-cache, file
 * named by Md5FileNameGenerator) is answered with that file's file:// url, any other url unchanged.
 */
package com.danikula.videocache

import android.content.Context
import android.net.Uri
import com.danikula.videocache.file.Md5FileNameGenerator
import java.io.File

class HttpProxyCacheServer(context: Context) {

    private val cacheRoot = File(context.cacheDir, "video-cache")
    private val fileNameGenerator = Md5FileNameGenerator()

    fun isCached(url: String): Boolean {
        return getCacheFile(url).exists()
    }

    fun getProxyUrl(url: String): String {
        val cacheFile = getCacheFile(url)
        return if (cacheFile.exists()) Uri.fromFile(cacheFile).toString() else url
    }

    private fun getCacheFile(url: String): File {
        return File(cacheRoot, fileNameGenerator.generate(url))
    }
}
