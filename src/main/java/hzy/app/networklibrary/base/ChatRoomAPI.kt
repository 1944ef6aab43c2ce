package hzy.app.networklibrary.base

import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * The room-moderation endpoints (BaseRequestUtil.chatRoomHttpApi): what a room's owner, admins and
 * hosts do to a member. The on/off calls carry no direction: the server toggles.
 */
interface ChatRoomAPI {

    @GET("blacklist")
    fun blacklist(@Query("chatRoomId") chatRoomId: Int, @Query("userId") userId: Int): Observable<BaseResponse<Any>>

    @GET("shanchuHeimingdan")
    fun shanchuHeimingdan(@Query("chatRoomId") chatRoomId: Int, @Query("userId") userId: Int): Observable<BaseResponse<Any>>

    @GET("setMicrophone")
    fun setMicrophone(@Query("userId") userId: Int, @Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>

    /** type 1 puts the user on a mic seat, 0 takes them off. */
    @GET("microphoneControl")
    fun microphoneControl(@Query("userId") userId: Int, @Query("type") type: Int, @Query("chatRoomId") chatRoomId: Int, @Query("wheatBit") wheatBit: String): Observable<BaseResponse<Any>>

    @GET("setBannedToPost")
    fun setBannedToPost(@Query("userId") userId: Int, @Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>

    @GET("setAdministrator")
    fun setAdministrator(@Query("userId") userId: Int, @Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>

    @GET("kickRoom")
    fun kickRoom(@Query("userId") userId: Int, @Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>
}
