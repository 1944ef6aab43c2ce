package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GameJiluBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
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

    /** A member as the room sees them: profile, roles, and their mic, mute and ban state in the room. */
    @GET("userInfoByChatRoom")
    fun userInfoByChatRoom(@Query("chatRoomId") chatRoomId: Int, @Query("userId") userId: Int): Observable<BaseResponse<PersonInfoBean>>

    /** Mutes (isBlanking 1) or opens (0) the user's microphone in the room. */
    @GET("bimaiKaimai")
    fun bimaiKaimai(@Query("chatRoomId") chatRoomId: Int, @Query("userId") userId: Int, @Query("isBlanking") isBlanking: Int): Observable<BaseResponse<Any>>

    /** The gift panel's kinds (12 宝箱, 13 礼物, 17 背包 with my counts) and their gifts; chatRoomId null outside a room. */
    @GET("getGiftListAndKindListMessage")
    fun getGiftListAndKindListMessage(@Query("chatRoomId") chatRoomId: Int?): Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /** Gives toUserId num of giftId in the room, paid from my diamonds; the room hears pushType 16. */
    @POST("sendGiftChatRoom")
    fun sendGiftChatRoom(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /** Gives toUserId num of giftId outside a room, paid from my diamonds. */
    @POST("sendGiftMessage")
    fun sendGiftMessage(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /** Gives toUserId num of giftId from my backpack. */
    @POST("sendGiftMessageByBeibao")
    fun sendGiftMessageByBeibao(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /** Opens num boxes giftId, paid from my diamonds; what they gave (openGift, openGiftList) goes to my backpack. */
    @POST("kaiBaoxiangNum")
    fun kaiBaoxiangNum(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /** Claims the room's red packet ChatRoomInfo.redPacketId; msg tells what it gave. */
    @POST("lingquHongbaoChatRoom")
    fun lingquHongbaoChatRoom(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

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

    /** A room's hosts, each with subjoinParameter{sumEarnings, sumEarningsRmb, sumDuration (s), scale (0..1)}. */
    @GET("zhuchirenList")
    fun zhuchirenList(@Query("chatRoomId") chatRoomId: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /** The owner makes toUserId a host of chatRoomId. */
    @POST("addZhuchiren")
    fun addZhuchiren(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("deleteZhuchiren")
    fun deleteZhuchiren(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /** A host's share of the room's income while hosting: scale, a fraction between 0 and 1. */
    @POST("xiugaiZhuchirenBili")
    fun xiugaiZhuchirenBili(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /** Gives toUserId num of my diamonds. */
    @POST("zengsongZuanshi")
    fun zengsongZuanshi(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /** A guild's flow and subsidy, this week and last (currentWeekInfo / lastWeekInfo). */
    @GET("gonghuiButieInfo")
    fun gonghuiButieInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    /** A room's flow and subsidy, this week and last (currentWeekInfo / lastWeekInfo). */
    @GET("fangjianButieInfo")
    fun fangjianButieInfo(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    /** People by keyword (nickname or recodeCode); queryType "2" = nearby, nearest to lat/lon first. */
    @GET("searchPersonList")
    fun searchPersonList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("keyword") keyword: String?,
                         @Query("queryType") queryType: String? = null, @Query("lat") lat: String? = null, @Query("lon") lon: String? = null): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /** The agreement/config content of a type (12: the minor-protection image url). */
    @GET("getXieyi")
    fun getXieyi(@Query("type") type: Int): Observable<BaseResponse<String>>

    /** Room games: the switches of the lucky wheel (1 shown), star travel (isOpenPlanet) and love castle (1 shown). */
    @GET("getShowLeyuanConfig")
    fun getShowLeyuanConfig(): Observable<BaseResponse<Int>>

    @GET("getShowXingjichuanyueConfig")
    fun getShowXingjichuanyueConfig(): Observable<BaseResponse<KindInfoBean>>

    @GET("getShowLianaichengbaoConfig")
    fun getShowLianaichengbaoConfig(): Observable<BaseResponse<Int>>

    /** The lucky wheel: its prizes, prices and lock state; a spin of num (1, 10, 100) answers the prizes won (giftList). */
    @GET("getChoujiangConfig")
    fun getChoujiangConfig(): Observable<BaseResponse<GiftListInfoBean>>

    @POST("choujiang")
    fun choujiang(@Body info: BaseRequestBody.ChoujiangInfo): Observable<BaseResponse<GiftListInfoBean>>

    /** The love castle: a draw of num answers the prizes won (giftList). */
    @POST("choujiangLianai")
    fun choujiangLianai(@Body info: BaseRequestBody.ChoujiangInfo): Observable<BaseResponse<GiftListInfoBean>>

    /** Star travel: the round (seconds left, isSettle), the planets (type, multiple, underMortgageNum) and my hammers. */
    @get:GET("xingjiChuanyueTimeConfig")
    val xingjiChuanyueTimeConfig: Observable<BaseResponse<KindInfoBean>>

    @get:GET("xingjiChuanyueConfig")
    val xingjiChuanyueConfig: Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @get:GET("xingjiChuanyueChuiziConfig")
    val xingjiChuanyueChuiziConfig: Observable<BaseResponse<KindInfoBean>>

    /** Buys num hammers at buyHammerPrice diamonds each. */
    @POST("goumaiChuizi")
    fun goumaiChuizi(@Body info: BaseRequestBody.ChoujiangInfo): Observable<BaseResponse<Any>>

    /** Stakes num of my hammers on planet type (1..5) in this round. */
    @GET("touruChuizi")
    fun touruChuizi(@Query("chatRoomId") chatRoomId: Int, @Query("type") type: Int, @Query("num") num: Int): Observable<BaseResponse<Any>>

    /** My records of a game (choujiang, lianai, chuanyue stakes, goumai hammer purchases), newest first; in chatRoomId when not 0; everyone's when isAll is 1. */
    @GET("gameJiluList")
    fun gameJiluList(@Query("game") game: String, @Query("chatRoomId") chatRoomId: Int = 0, @Query("isAll") isAll: Int = 0): Observable<BaseResponse<ArrayList<GameJiluBean>>>

    /** The love castle's prizes. */
    @GET("lianaiJiangchi")
    fun lianaiJiangchi(): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /** Sends a private message to DeleteChatInfo.receiveUserId. */
    @POST("sendChatContent")
    fun sendChatContent(@Body info: BaseRequestBody.DeleteChatInfo): Observable<BaseResponse<ChatInfoBean>>

    /** A headline from the room, sent to every room (ChatRoomFragment). */
    @GET("sendToutiaoMsg")
    fun sendToutiaoMsg(@Query("chatRoomId") chatRoomId: Int, @Query("content") content: String): Observable<BaseResponse<Any>>

    /** The host replaces the room notice; the room hears it as pushType 15. */
    @GET("updateGonggao")
    fun updateGonggao(@Query("chatRoomId") chatRoomId: Int, @Query("noticeText") noticeText: String): Observable<BaseResponse<Any>>

    /** The host sets the room's mic-up mode (wheatServingType 0: free, 1: ask first). */
    @GET("updateShangmaiMoshi")
    fun updateShangmaiMoshi(@Query("chatRoomId") chatRoomId: Int, @Query("wheatServingType") wheatServingType: Int): Observable<BaseResponse<Any>>

    /** A room's password, "" when it has none; the client compares what the user types. */
    @GET("roomInfoGetPassword")
    fun roomInfoGetPassword(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<String>>

    /** The planet room's host panel: show (isHideGiftGold 0) or hide (1) the seats' 火爆值, or clear it. */
    @GET("updateRoomLiwuzhi")
    fun updateRoomLiwuzhi(@Query("chatRoomId") chatRoomId: Int, @Query("isHideGiftGold") isHideGiftGold: Int): Observable<BaseResponse<Any>>

    @GET("qingkongRoomLiwuzhi")
    fun qingkongRoomLiwuzhi(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>

    /** The planet game (turn 1..4): extend the turn's time, go to the next turn, end the round. */
    @GET("youxiYanchang")
    fun youxiYanchang(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>

    @GET("youxiXiayibu")
    fun youxiXiayibu(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>

    @GET("youxiJieshu")
    fun youxiJieshu(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>

    /** 星动结缘: who on the seats may bond with the boss seat (id: their userId); binding forms the relation (pushType 38). */
    @GET("jieyuanList")
    fun jieyuanList(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @GET("bangdingGuanxi")
    fun bangdingGuanxi(@Query("chatRoomId") chatRoomId: Int, @Query("id") id: Int): Observable<BaseResponse<Any>>

    /** Asks for planet-room seat wheatBit (free mode: seated at once); the host agrees (isAgree 1) or refuses (0). */
    @GET("shenqingShangmai")
    fun shenqingShangmai(@Query("chatRoomId") chatRoomId: Int, @Query("wheatBit") wheatBit: Int): Observable<BaseResponse<JPushBean>>

    /** The room's pending mic requests, optionally by keyword (nickname or recodeCode). */
    @GET("shangmaiShenqingList")
    fun shangmaiShenqingList(@Query("chatRoomId") chatRoomId: Int, @Query("keyword") keyword: String?): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("tongyiJujueShangmai")
    fun tongyiJujueShangmai(@Query("chatRoomId") chatRoomId: Int, @Query("userId") userId: Int, @Query("isAgree") isAgree: Int): Observable<BaseResponse<JPushBean>>

    /** Guild (公会): apply to create one, led by me. */
    @POST("createGonghui")
    fun createGonghui(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    /** Guild: edit the one I lead. */
    @POST("updateGonghui")
    fun updateGonghui(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    /** Guild: the one I lead or have joined; data null when none. */
    @GET("gonghuiInfoMine")
    fun gonghuiInfoMine(): Observable<BaseResponse<DataInfoBean>>

    @GET("gonghuiInfo")
    fun gonghuiInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    /** Members of the guild; type 0: those who own a room in it, 1: the others, none or 3: all. */
    @GET("gonghuiPersonList")
    fun gonghuiPersonList(@Query("guildId") guildId: Int, @Query("keyword") keyword: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int,
                          @Query("type") type: Int? = null): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("gonghuiRoomListAll")
    fun gonghuiRoomListAll(@Query("guildId") guildId: Int, @Query("pageNum") pageNum: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @GET("gonghuiRoomList")
    fun gonghuiRoomList(@Query("guildId") guildId: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @GET("gonghuiRoomListShenhezhong")
    fun gonghuiRoomListShenhezhong(@Query("guildId") guildId: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /** Approves (status "1") or rejects ("2") a room's application to join the guild. */
    @POST("shenheJiaruGonghuiFangjian")
    fun shenheJiaruGonghuiFangjian(@Body info: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    @POST("guanbifangjianGonghui")
    fun guanbifangjianGonghui(@Body info: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    @POST("jiaruGonghui")
    fun jiaruGonghui(@Body info: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    @POST("tuichuGonghui")
    fun tuichuGonghui(@Body info: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    /** Pending join requests of the guild. */
    @GET("getShenpiDaichuliUnread")
    fun getShenpiDaichuliUnread(@Query("guildId") guildId: Int): Observable<BaseResponse<Int>>

    /** Pending leave requests of the guild. */
    @GET("getTuihuiDaichuliUnread")
    fun getTuihuiDaichuliUnread(@Query("guildId") guildId: Int): Observable<BaseResponse<Int>>

    /** Join (type 1) or leave (type 2) requests to the guild, newest first; status 0 pending, 1 agreed, 2 refused. */
    @GET("gonghuiShenqingList")
    fun gonghuiShenqingList(@Query("guildId") guildId: Int, @Query("type") type: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /** Agrees (status "1") or refuses ("2") the pending join or leave request of userId. */
    @POST("shenheGonghuiShenqing")
    fun shenheGonghuiShenqing(@Body info: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    @GET("gonghuiTongjiYingshouInfo")
    fun gonghuiTongjiYingshouInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    /** The home page's banners; a tap opens h5Url. */
    @GET("getBannerList")
    fun getBannerList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /** Rooms of a category (type: 0 or none = all), or whose name or room number holds keyword; flag 1 = hottest first. */
    @GET("roomList")
    fun roomList(@Query("type") type: Int?, @Query("keyword") keyword: String?, @Query("pageNum") pageNum: Int,
                 @Query("flag") flag: Int?, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /** A user's profile; type 1 (the profile page) counts a visit. */
    @GET("userInfo")
    fun userInfo(@Query("userId") userId: Int, @Query("type") type: Int? = null): Observable<BaseResponse<PersonInfoBean>>

    /** entryType 2 follows, 3 fans, 4 who viewed me, 5 whom I viewed, 6 friends, 7 blacklist. */
    @GET("guanzhuFensiList")
    fun guanzhuFensiList(@Query("entryType") entryType: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("requestBlackListAdd")
    fun requestBlackListAdd(@Query("userId") userId: Int): Observable<BaseResponse<String>>

    @POST("requestBlackListDeletes")
    fun requestBlackListDeletes(@Body info: BaseRequestBody.QuxiaoBlackUserInfo): Observable<BaseResponse<String>>

    /** The people who greeted me and whom I have not written back. */
    @GET("dazhaohuTipList")
    fun dazhaohuTipList(): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /** A user's relations, one group per relation name. */
    @GET("getGuanxiInfoList")
    fun getGuanxiInfoList(@Query("userId") userId: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @GET("getTonghuaConfig")
    fun getTonghuaConfig(@Query("userId") userId: Int): Observable<BaseResponse<List<KindInfoBean>>>

    /** My wealth (type 0) or charm (type 1) level and the grade table. */
    @GET("jueweiList")
    fun jueweiList(@Query("type") type: Int): Observable<BaseResponse<JueweiInfoBean>>

    @GET("shoudaoGiftList")
    fun shoudaoGiftList(@Query("userId") userId: Int, @Query("pageNum") pageNum: Int): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    @POST("bindYaoqingma")
    fun bindYaoqingma(@Body info: BaseRequestBody.GuanzhuInfo): Observable<BaseResponse<Any>>

    @GET("yaoqingConfig")
    fun yaoqingConfig(): Observable<BaseResponse<KindInfoBean>>

    /** The users I invited. */
    @GET("wodeyaoqingList")
    fun wodeyaoqingList(@Query("pageNum") pageNum: Int = 1): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /** A newer version of the app than the one asking, refused when there is none. */
    @GET("getUpgradeInfo")
    fun getUpgradeInfo(): Observable<BaseResponse<UpgradeInfoBean>>
}
