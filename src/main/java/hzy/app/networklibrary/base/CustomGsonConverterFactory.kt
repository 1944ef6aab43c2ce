/*
 * Retrofit asks this factory for its converters. Each answer is parsed into a JSON tree and its
 * code checked, then the Gson adapter for the declared type binds it. Request bodies go through
 * Gson's stock converter with the same Gson. The ApiException reaches the observer's onError,
 * where HttpObserver turns it into onFailure with its code and msg.
 */
package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Gson conversion that reads the answer's code first: an answer whose code is not success becomes
 * an [ApiException] carrying its msg, before its data (often of another shape) is parsed.
 */
class CustomGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    class ApiException(val code: Int, msg: String?) : RuntimeException(msg)

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use {
                // The body must be a JSON object; a top-level array or plain value fails here with
                // Gson's own exception.
                val json = JsonParser.parseString(it.string()).asJsonObject
                // A missing code counts as success, so {"data":5} goes straight to the adapter.
                val code = if (json.has("code")) json.get("code").asInt else BaseResponse.CODE_SUCCESS
                if (code != BaseResponse.CODE_SUCCESS) {
                    // A missing or null msg gives an empty message: {"code":401} throws
                    // ApiException(401, "").
                    throw ApiException(code, if (json.has("msg") && !json.get("msg").isJsonNull) json.get("msg").asString else "")
                }
                adapter.fromJsonTree(json)
            }
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    companion object {
        @JvmStatic
        fun create(gson: Gson) = CustomGsonConverterFactory(gson)
    }
}
