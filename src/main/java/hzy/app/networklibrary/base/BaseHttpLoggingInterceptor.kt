/*
 * A level set through setLevel, which returns the interceptor so calls can be chained, decides how
 * much intercept writes, and NONE sends the request on without logging. Lines written before
 * proceed describe the request; those written after it describe the answer.
 */
package hzy.app.networklibrary.base

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its answer through [Logger]: the line only, the headers too, or also the bodies.
 */
class BaseHttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    interface Logger {
        fun log(message: String)
    }

    private var level = Level.NONE

    fun setLevel(level: Level): BaseHttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        logger.log("--> ${request.method()} ${request.url()}")
        // HEADERS and BODY both log the headers.
        if (level != Level.BASIC) logger.log(request.headers().toString())
        if (level == Level.BODY) request.body()?.let {
            val buffer = Buffer()
            it.writeTo(buffer)
            logger.log(buffer.readUtf8())
        }
        val response = chain.proceed(request)
        logger.log("<-- ${response.code()} ${request.url()}")
        // peekBody reads a copy, so the returned answer's body stays unread for its caller.
        if (level == Level.BODY) logger.log(response.peekBody(Long.MAX_VALUE).string())
        return response
    }
}
