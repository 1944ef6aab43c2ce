package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import retrofit2.http.GET
import rx.Observable
import java.text.DecimalFormat

/**
 * The app server's endpoints: one path per method name, scalars as query parameters and
 * BaseRequestBody classes as JSON bodies; every answer is a [BaseResponse].
 */
interface API {

    companion object {
        val formatLatLon = DecimalFormat("0.000000")
    }

    @GET("userInfoMine")
    fun userInfoMine(): Observable<BaseResponse<PersonInfoBean>>

    /** The system's emoticons (EmojiFragment). */
    @get:GET("biaoqingListXitong")
    val biaoqingListXitong: Observable<BaseResponse<ArrayList<KindInfoBean>>>
}
