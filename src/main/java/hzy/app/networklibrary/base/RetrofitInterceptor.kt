package hzy.app.networklibrary.base

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * Adds the sign-in token and the version and device headers under HttpClient's keys to every request.
 */
class RetrofitInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header(HttpClient.tokenKey, HttpClient.tokenValue)
            .header(HttpClient.versionKey, HttpClient.versionValue)
            .header(HttpClient.deviceTypeKey, HttpClient.deviceTypeValue)
            .header(HttpClient.deviceNameKey, HttpClient.deviceNameValue)
            .header(HttpClient.jpushKey, HttpClient.jpushValue)
            .header(HttpClient.LANGUAGE_KEY, Locale.getDefault().language)
            .build()
        return chain.proceed(request)
    }
}
