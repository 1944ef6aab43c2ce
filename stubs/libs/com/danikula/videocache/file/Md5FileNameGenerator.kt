/*
 * Stand-in for AndroidVideoCache 2.x's file name generator (com.danikula.videocache.file), which no
 * registry serves: the cache file name of a url is the hex MD5 of the url.
 */
package com.danikula.videocache.file

import java.security.MessageDigest

class Md5FileNameGenerator {

    fun generate(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
