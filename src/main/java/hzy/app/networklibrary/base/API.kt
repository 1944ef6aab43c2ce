package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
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

    /** The voice room: its details, seats and my own state in it (ChatRoomFragment). */
    @GET("chatRoomDetails")
    fun chatRoomDetails(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    /** Mutes (isBlanking 1) or opens (0) the user's microphone in the room. */
    @GET("bimaiKaimai")
    fun bimaiKaimai(@Query("chatRoomId") chatRoomId: Int, @Query("userId") userId: Int, @Query("isBlanking") isBlanking: Int): Observable<BaseResponse<Any>>

    /** Follows CareUserInfo.userId. */
    @POST("requestPayGuanzhuSuc")
    fun requestPayGuanzhuSuc(@Body info: BaseRequestBody.CareUserInfo): Observable<BaseResponse<PersonInfoBean>>

    /** Unfollows CareUserInfo.careId (type "0"). */
    @POST("requestGuanzhuUser")
    fun requestGuanzhuUser(@Body info: BaseRequestBody.CareUserInfo): Observable<BaseResponse<Any>>

    /** The system's emoticons (EmojiFragment). */
    @get:GET("biaoqingListXitong")
    val biaoqingListXitong: Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /** My created rooms: personageChatRoom / businessChatRoom, and whether each kind may be created. */
    @GET("roomInfoLast")
    fun roomInfoLast(): Observable<BaseResponse<DataInfoBean>>

    /** Rooms the caller hosts, with the host's share (zcrbl). */
    @GET("roomListZhuchi")
    fun roomListZhuchi(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /** Rooms the caller follows, optionally by keyword (name or room number). */
    @GET("roomListGuanzhu")
    fun roomListGuanzhu(@Query("type") type: Int?, @Query("keyword") keyword: String?, @Query("pageNum") pageNum: Int,
                        @Query("flag") flag: Int?, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /** A room's gift income records between two days (yyyyMMdd); appendData holds the totals. */
    @GET("fangjianMingxiList")
    fun fangjianMingxiList(@Query("chatRoomId") chatRoomId: Int, @Query("start") start: String?, @Query("end") end: String?,
                           @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /** A host's hosting periods in a room between two days (yyyyMMdd), with what each earned. */
    @GET("zhuchirenMingxiList")
    fun zhuchirenMingxiList(@Query("chatRoomId") chatRoomId: Int, @Query("userId") userId: Int, @Query("start") start: String?,
                            @Query("end") end: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /** A guild's flow and subsidy, this week and last (currentWeekInfo / lastWeekInfo). */
    @GET("gonghuiButieInfo")
    fun gonghuiButieInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    /** A room's flow and subsidy, this week and last (currentWeekInfo / lastWeekInfo). */
    @GET("fangjianButieInfo")
    fun fangjianButieInfo(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>
}
