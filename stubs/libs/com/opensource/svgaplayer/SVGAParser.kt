/*
 * Stand-in for SVGAPlayer 2.x's SVGAParser (see SVGAImageView.kt), which the registry doesn't
 * serve: it downloads a .svga file and reads its frame rate and frame count, from the zlib'd
 * protobuf of format 2.x or from the movie.binary / movie.spec entry of a 1.x zip. The sprites
 * are not read. The result (or the error) is reported on the main thread.
 */
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.URL
import java.nio.ByteBuffer
import java.util.zip.InflaterInputStream
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread

class SVGAParser(private val context: Context) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        thread {
            val videoItem = try {
                parse(url.openStream().use { it.readBytes() })
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                if (videoItem != null) callback.onComplete(videoItem) else callback.onError()
            }
        }
    }

    /** The same for a .svga file in the app's assets. */
    fun decodeFromAssets(name: String, callback: ParseCompletion) {
        thread {
            val videoItem = try {
                parse(context.assets.open(name).use { it.readBytes() })
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                if (videoItem != null) callback.onComplete(videoItem) else callback.onError()
            }
        }
    }

    private fun parse(bytes: ByteArray): SVGAVideoEntity {
        if (bytes.size < 4 || bytes[0] != 'P'.code.toByte() || bytes[1] != 'K'.code.toByte()) {
            return parseMovieEntity(InflaterInputStream(ByteArrayInputStream(bytes)).use { it.readBytes() })
        }
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                when (entry.name) {
                    "movie.binary" -> return parseMovieEntity(zip.readBytes())
                    "movie.spec" -> {
                        val movie = JSONObject(String(zip.readBytes())).getJSONObject("movie")
                        return entity(movie.getInt("fps"), movie.getInt("frames"))
                    }
                }
            }
        }
        throw IOException("no movie in the zip")
    }

    /** MovieEntity: field 2 is MovieParams, whose fields 3 and 4 are fps and frames. */
    private fun parseMovieEntity(bytes: ByteArray): SVGAVideoEntity {
        var fps = 0
        var frames = 0
        readFields(ByteBuffer.wrap(bytes)) { field, _, params ->
            if (field == 2 && params != null) {
                readFields(params) { paramField, value, _ ->
                    if (paramField == 3) fps = value.toInt()
                    if (paramField == 4) frames = value.toInt()
                }
            }
        }
        return entity(fps, frames)
    }

    private fun entity(fps: Int, frames: Int): SVGAVideoEntity {
        if (fps <= 0 || frames <= 0) throw IOException("bad movie params")
        return SVGAVideoEntity(fps, frames)
    }

    /** Walks protobuf fields, handing over each varint's value or each length-delimited field's bytes. */
    private fun readFields(buffer: ByteBuffer, onField: (Int, Long, ByteBuffer?) -> Unit) {
        while (buffer.hasRemaining()) {
            val key = readVarint(buffer).toInt()
            when (key and 7) {
                0 -> onField(key ushr 3, readVarint(buffer), null)
                1 -> buffer.position(buffer.position() + 8)
                2 -> {
                    val bytes = ByteArray(readVarint(buffer).toInt())
                    buffer.get(bytes)
                    onField(key ushr 3, 0L, ByteBuffer.wrap(bytes))
                }
                5 -> buffer.position(buffer.position() + 4)
                else -> throw IOException("bad protobuf wire type")
            }
        }
    }

    private fun readVarint(buffer: ByteBuffer): Long {
        var result = 0L
        var shift = 0
        while (true) {
            val b = buffer.get().toInt()
            result = result or ((b and 0x7f).toLong() shl shift)
            if (b and 0x80 == 0) return result
            shift += 7
        }
    }
}
