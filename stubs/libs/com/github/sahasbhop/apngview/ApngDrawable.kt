/*
 * Stand-in for apng-view's ApngDrawable (see ApngImageLoader.kt); the registry doesn't serve
 * apng-view. It holds an APNG's frames, composed from the file's fcTL/fdAT chunks, and while
 * running shows each for its delay, for the given number of plays (0: endlessly). A plain PNG
 * is one still frame.
 */
package com.github.sahasbhop.apngview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.zip.CRC32

class ApngDrawable private constructor(
    private val frames: List<Bitmap>,
    private val delays: IntArray,
    private val numPlays: Int
) : Drawable(), Animatable, Runnable {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var frameIndex = 0
    private var playsDone = 0
    private var running = false

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(frames[frameIndex], null, bounds, paint)
    }

    override fun getIntrinsicWidth(): Int = frames[0].width

    override fun getIntrinsicHeight(): Int = frames[0].height

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        if (running || frames.size < 2) return
        running = true
        frameIndex = 0
        playsDone = 0
        invalidateSelf()
        scheduleSelf(this, SystemClock.uptimeMillis() + delays[frameIndex])
    }

    override fun stop() {
        if (!running) return
        running = false
        unscheduleSelf(this)
    }

    override fun isRunning(): Boolean = running

    /** Shows the next frame; after the last frame of the last play it stays there. */
    override fun run() {
        if (frameIndex == frames.size - 1 && numPlays > 0 && ++playsDone >= numPlays) {
            running = false
            return
        }
        frameIndex = (frameIndex + 1) % frames.size
        invalidateSelf()
        scheduleSelf(this, SystemClock.uptimeMillis() + delays[frameIndex])
    }

    companion object {
        private const val DISPOSE_BACKGROUND = 1
        private const val DISPOSE_PREVIOUS = 2
        private const val BLEND_SOURCE = 0

        @JvmStatic
        fun getFromView(view: View?): ApngDrawable? = (view as? ImageView)?.drawable as? ApngDrawable

        /** [numPlays] 0 takes the file's play count. */
        internal fun decode(bytes: ByteArray, numPlays: Int): ApngDrawable {
            val buffer = ByteBuffer.wrap(bytes)
            buffer.position(8)
            var header = ByteArray(0)
            var filePlays = 0
            val sharedChunks = ByteArrayOutputStream() // PLTE, tRNS, ... that every frame needs
            val controls = ArrayList<ByteBuffer>()
            val frameData = ArrayList<ByteArrayOutputStream>()
            var imageDataSeen = false
            while (buffer.remaining() >= 12) {
                val data = ByteArray(buffer.int)
                val typeBytes = ByteArray(4)
                buffer.get(typeBytes)
                buffer.get(data)
                buffer.int // crc
                when (val type = String(typeBytes, Charsets.US_ASCII)) {
                    "IHDR" -> header = data
                    "acTL" -> filePlays = ByteBuffer.wrap(data).getInt(4)
                    "fcTL" -> {
                        controls.add(ByteBuffer.wrap(data))
                        frameData.add(ByteArrayOutputStream())
                    }
                    // the default image is a frame only when an fcTL came before it
                    "IDAT" -> {
                        imageDataSeen = true
                        frameData.lastOrNull()?.write(data)
                    }
                    "fdAT" -> frameData.last().write(data, 4, data.size - 4)
                    "IEND" -> break
                    else -> if (!imageDataSeen) writeChunk(sharedChunks, type, data)
                }
            }
            if (controls.isEmpty()) {
                return ApngDrawable(listOf(BitmapFactory.decodeByteArray(bytes, 0, bytes.size)), intArrayOf(0), 1)
            }

            val headerBuffer = ByteBuffer.wrap(header)
            val canvasBitmap = Bitmap.createBitmap(headerBuffer.getInt(0), headerBuffer.getInt(4), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(canvasBitmap)
            val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
            val frames = ArrayList<Bitmap>()
            val delays = IntArray(controls.size)
            controls.forEachIndexed { i, control ->
                // fcTL: sequence, width, height, x, y, delay numerator and denominator, dispose op, blend op
                val width = control.getInt(4)
                val height = control.getInt(8)
                val x = control.getInt(12).toFloat()
                val y = control.getInt(16).toFloat()
                val delayDen = control.getShort(22).toInt() and 0xffff
                delays[i] = (control.getShort(20).toInt() and 0xffff) * 1000 / (if (delayDen == 0) 100 else delayDen)
                val dispose = control.get(24).toInt()

                val png = ByteArrayOutputStream()
                png.write(bytes, 0, 8)
                writeChunk(png, "IHDR", ByteBuffer.allocate(13).put(header).putInt(0, width).putInt(4, height).array())
                sharedChunks.writeTo(png)
                writeChunk(png, "IDAT", frameData[i].toByteArray())
                writeChunk(png, "IEND", ByteArray(0))
                val pngBytes = png.toByteArray()
                val frame = BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.size)

                val previous = if (dispose == DISPOSE_PREVIOUS && i > 0) canvasBitmap.copy(Bitmap.Config.ARGB_8888, false) else null
                if (control.get(25).toInt() == BLEND_SOURCE) {
                    canvas.drawRect(x, y, x + width, y + height, clearPaint)
                }
                canvas.drawBitmap(frame, x, y, null)
                frames.add(canvasBitmap.copy(Bitmap.Config.ARGB_8888, false))
                if (previous != null) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                    canvas.drawBitmap(previous, 0f, 0f, null)
                } else if (dispose == DISPOSE_BACKGROUND || dispose == DISPOSE_PREVIOUS) {
                    // DISPOSE_PREVIOUS on the first frame acts as DISPOSE_BACKGROUND
                    canvas.drawRect(x, y, x + width, y + height, clearPaint)
                }
            }
            return ApngDrawable(frames, delays, if (numPlays > 0) numPlays else filePlays)
        }

        private fun writeChunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
            val typeBytes = type.toByteArray(Charsets.US_ASCII)
            val crc = CRC32()
            crc.update(typeBytes)
            crc.update(data)
            out.write(ByteBuffer.allocate(4).putInt(data.size).array())
            out.write(typeBytes)
            out.write(data)
            out.write(ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
        }
    }
}
