/*
 * Streams the file through a RequestBody that posts a progress update for each chunk read, wraps
 * it in a multipart form with the dir field, and sends it asynchronously on a shared OkHttp
 * client. The server's JSON answer is checked for a success code and a url. Every callback,
 * including the early failure for a missing file, is posted to the main thread through one
 * Handler.
 */
package hzy.app.osslibrary

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.RetrofitInterceptor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import java.io.File
import java.io.IOException
import hzy.app.networklibrary.base.BaseResponse

/**
 * Uploads a local file to the app server (POST uploadFile, multipart: dir and file) and answers
 * the url the server stores it at.
 */
object OSSUploadUtil {

    /**
     * Built on first use and shared by all uploads, with RetrofitInterceptor applied to each
     * request.
     */
    private val client by lazy { OkHttpClient.Builder().addInterceptor(RetrofitInterceptor()).build() }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun uploadOss(context: Context, localPath: String, dir: String, callback: OSSUploadProgressCallback) {
        val file = File(localPath)
        // A missing path or a directory fails without sending any request.
        if (!file.isFile) {
            mainHandler.post { callback.onFail() }
            return
        }
        val total = file.length()
        val fileBody = object : RequestBody() {
            override fun contentType(): MediaType? = MediaType.parse("application/octet-stream")

            override fun contentLength(): Long = total

            override fun writeTo(sink: BufferedSink) {
                Okio.source(file).use { source ->
                    var sent = 0L
                    while (true) {
                        // Moves up to 8192 bytes straight into the sink's buffer and flushes it,
                        // so progress counts the bytes handed on to the connection.
                        val read = source.read(sink.buffer(), 8192)
                        if (read == -1L) break
                        sink.flush()
                        sent += read
                        val done = sent
                        mainHandler.post {
                            // Whole-number percentage: 4096 of 10000 bytes gives 409600 / 10000 =
                            // 40; maxOf keeps an empty file from dividing by zero.
                            callback.onUploading((done * 100 / maxOf(total, 1)).toInt(), done.toString(), total.toString())
                        }
                    }
                }
            }
        }
        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("dir", dir)
                .addFormDataPart("file", file.name, fileBody)
                .build()
        val request = okhttp3.Request.Builder().url(HttpClient.baseUrl + "uploadFile").post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onFail() }
            }

            override fun onResponse(call: Call, response: Response) {
                val url = try {
                    val answer = JsonParser.parseString(response.body()?.string() ?: "").asJsonObject
                    // An empty or non-JSON body, or a missing code or data field, throws and is
                    // caught, so each of these ends as null and then onFail.
                    if (answer["code"].asInt == BaseResponse.CODE_SUCCESS) answer["data"].asString else null
                } catch (e: Exception) {
                    null
                } finally {
                    response.close()
                }
                mainHandler.post {
                    if (url.isNullOrEmpty()) callback.onFail() else callback.onSuccess(url, localPath)
                }
            }
        })
    }
}
