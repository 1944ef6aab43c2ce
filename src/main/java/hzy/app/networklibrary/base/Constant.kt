/*
 * Holds the app-wide codes, limits, media addresses and storage folder names shared through one
 * singleton, mostly as compile-time constants. A few entries are plain vars, so code elsewhere can
 * replace them at runtime. Related codes are grouped by prefix, and several groups reuse the same
 * small integers. A bare Int is only meaningful together with the group it came from.
 */
package hzy.app.networklibrary.base

object Constant {

    const val URL_WX_LOGO: String = "thirdwx.qlogo.cn"
    /**
     * Holds only the scheme text, not a full address.
     */
    const val URL_IMAGE_LOAD_OSS: String = "http"
    const val KEY_ACTION_MESSAGE: String = "actionmessage"

    const val KEY_ACTION_TYPE: String = "action"

    const val KEY_ACTION_MESSAGE_TYPE: String = "actionmessagetype"

    //客服电话
    var KEFU_PHONE: String= "0000-00000000"

    const val ACTION_JPUSH = 0

    const val DEFAULT_HEAD_URL: String = "https://assets.example/webStorage/web_17034953048981277.png"

    /**
     * The setters are private and nothing inside Constant reassigns these folders, so at runtime
     * they keep these relative paths.
     */
    var DIR_IMG: String = "android/image"
        private set
    var DIR_VOD: String = "android/video"
        private set
    var DIR_AUDIO: String = "android/audio"
        private set

    /**
     * A const val is inlined where it is used, so changing this flag needs the code that reads it
     * to be recompiled.
     */
    const val HEADER_PHOTO_GIF: Boolean = false

    const val LIKE_TYPE_VOD: Int = 0

    const val LIKE_TYPE_COMMENT: Int = 1

    const val COLLECT_TYPE_VOD: Int = 0

    /**
     * The upload object types 0..2 overlap with the upload types just below and with many other
     * groups that start at 0.
     */
    const val UPLOAD_VOD_OBJECT_TYPE_HUATI_WENDA: Int = 0
    const val UPLOAD_VOD_OBJECT_TYPE_YULU_SHIPIN: Int = 1
    const val UPLOAD_VOD_OBJECT_TYPE_ZIJIAN_SHIPIN: Int = 2

    const val UPLOAD_VOD_TYPE_KOUBO: Int = 0

    const val UPLOAD_VOD_TYPE_XINGXIANG_PEIYUE: Int = 1

    const val TX_SDKAPPID: Int = 0  //腾讯appid

    /**
     * Together with the three at 59..61 this forms a 1..6 sequence. The rock-paper-scissors
     * results at the end of the file reuse 1..3, so the same Int can come from either family.
     */
    const val TYPE_RESULT_ONE: Int = 1
    const val TYPE_RESULT_TWO: Int = 2
    const val TYPE_RESULT_THREE: Int = 3

    const val DEFAULT_LIANAI_CHENGBAO_SVGA_URL: String = "http://assets.example/webStorage/web_17149827515781990.svga"

    const val DEFAULT_XINGQIU_SVGA_URL: String = "http://assets.example/webStorage/web_17120374538996828.svga"

    /**
     * The room types are split across the file: 1 and 2 here, and 3..6 further down.
     */
    const val CHATROOM_TYPE_PAIDUI : Int = 1//排队

    const val CHATROOM_TYPE_DIANTAI : Int = 2//电台


    const val TYPE_RESULT_FOUR : Int = 4
    const val TYPE_RESULT_FIVE : Int = 5
    const val TYPE_RESULT_SIX : Int = 6

    const val CHATROOM_TYPE_YINYUE : Int = 3 //音乐

    const val CHATROOM_TYPE_JIAOYOU : Int = 4 //交友

    const val CHATROOM_TYPE_GEREN : Int = 5 //个人聊天室

    const val CHATROOM_TYPE_LIANAIXINGQIU : Int = 6 //恋爱星球

    const val SVGA_LOAD_DELAY_TIME : Long = 1000

    const val REFRESH_SVGA_VIEW : String = "refreshSVGAView"

    const val USER_INFO_TYPE_DANSHEN : Int = 0 //单身

    const val USER_INFO_TYPE_HONGNIANG : Int = 1 //红娘

    const val NOTIFY_TYPE_SYS : Int = 0 //系统通知

    const val NOTIFY_TYPE_LIWU : Int = 1 //礼物

    /**
     * Has the same value, 100, as NOTIFY_ENTITY_TYPE_PINGLUN. The two are told apart only by which
     * field carries them.
     */
    const val NOTIFY_TYPE_PINGLUN : Int = 100 //评论信息

    const val NOTIFY_ENTITY_TYPE_PINGLUN : Int = 100 //评论

    const val NOTIFY_ENTITY_TYPE_HUIFU : Int = 101 //回复

    const val NOTIFY_TYPE_DIANZAN : Int = 3 //点赞

    const val NOTIFY_TYPE_SHOUCANG : Int = 5 //收藏

    /**
     * The values 3 and 5 collide with NOTIFY_TYPE_DIANZAN and NOTIFY_TYPE_SHOUCANG, so system and
     * ordinary notification codes must not share one field.
     */
    const val SYS_NOTIFY_TYPE_JUBAO : Int = 3 //举报

    const val SYS_NOTIFY_TYPE_XIAZAI : Int = 5 //下载

    const val SYS_NOTIFY_TYPE_XITONG : Int = 6 //系统

    const val SYS_NOTIFY_TYPE_GUANFANG : Int = 7 //官方

    //科目类型区
    const val KIND_TYPE_JUBAO_TYPE : Int = 0

    const val KIND_TYPE_ZHENGGAO_YAOQIU_TYPE : Int = 1 //征稿要求


    const val KIND_TYPE_ZHENGGAO_JUJUE_TYPE : Int = 2 //征稿拒绝


    const val KIND_TYPE_HUATI_WENDA : Int = 3 //一问一答

    const val KIND_TYPE_YULU_SHIPIN : Int = 4 //语录视频

    const val KIND_TYPE_ZIJIAN_SHIPIN : Int = 5 //自荐视频

    const val KIND_TYPE_HONGNIANGJIYU : Int = 6 //红娘寄语

    /**
     * The review states run 0..4 with no gaps.
     */
    const val SHENHE_STATUS_ZHONG : Int = 0 //审核中

    const val SHENHE_STATUS_TONGGUO : Int = 1 //通过

    const val SHENHE_STATUS_JUJUE : Int = 2 //拒绝

    const val SHENHE_STATUS_WEIHUIFU : Int = 3 //未回复

    const val SHENHE_STATUS_XIAJIA : Int = 4 //下架


    /**
     * The verification-code purposes start at 0, while the page entry types below start at 1 and
     * run to 9.
     */
    const val CODE_REGISTER : Int = 0  //注册

    const val CODE_BIND_PHONE : Int = 1  //绑定手机

    const val CODE_FORGET_PWD : Int = 2  //忘记密码

    const val CODE_LOGIN : Int = 3  //登录

    //页面入口类型
    const val ENTRY_TYPE_LOGIN_BY_CODE : Int = 1
    const val ENTRY_TYPE_LOGIN_BY_PWD : Int = 2
    const val ENTRY_TYPE_REGISTER : Int = 3
    const val ENTRY_TYPE_UPDATE_PWD : Int = 4
    const val ENTRY_TYPE_BIND_PHONE : Int = 5
    const val ENTRY_TYPE_BIND_PHONE_UPDATE : Int = 6
    const val ENTRY_TYPE_SET_BASE_INFO : Int = 7
    const val ENTRY_TYPE_INPUT_CODE : Int = 8
    const val ENTRY_TYPE_INPUT_CODE_ZHUXIAO : Int = 9

    const val XINGJI_JINXING_1 : Int = 1  //金星
    const val XINGJI_MUXING_2 : Int = 2  //木星
    const val XINGJI_SHUIXING_3 : Int = 3  //水星
    const val XINGJI_HUOXING_4 : Int = 4  //火星
    const val XINGJI_TUXING_5 : Int = 5  //土星

    const val YAOYUE_TYPE_LIAOTIAN : Int = 0  //聊天
    const val YAOYUE_TYPE_YUEJIAN : Int = 1  //  约见
    const val YAOYUE_TYPE_BENXIAN : Int = 2  //  奔现

    const val PAY_STATUS_WEIZHIFU : Int = 0  //未支付
    const val PAY_STATUS_YIZHIFU : Int = 1  //已支付

    //VIP
    var YAOQING_SHARE_URL : String = ""
    /**
     * The three membership levels are numbered 1..3.
     */
    const val VIP_TYPE_BAIYINI : Int = 1  //会员类型
    const val VIP_TYPE_HUANGJIN : Int = 2  //会员类型
    const val VIP_TYPE_HEIKA : Int = 3  //会员类型

    const val DEAL_TYPE_TO_NORMAL : Int = 1

    const val DEAL_TYPE_TO_FINISH_ALL : Int = 2

    /**
     * The payment methods are numbered 1..4.
     */
    const val ZHIFU_TYPE_WX: Int = 1 //微信

    const val ZHIFU_TYPE_ZFB: Int = 2 //支付宝

    const val ZHIFU_TYPE_JIFEN: Int = 3 //积分

    const val ZHIFU_TYPE_YUE: Int = 4//余额

    /**
     * These amounts are vars with built-in defaults, so any value written at runtime replaces them
     * for every reader.
     */
    var YAOQING_CHONGZHI_SHOUYI : Double = 12.0

    var YAOQING_LIWU_SHOUYI : Double = 15.0

    var YAOQING_JINBI_SHOUYI : Double = 88.0

    /**
     * The category ids are not contiguous: 12, 13, 17.
     */
    const val CATEGORY_ID_LIWU_BAOXIANG: Int = 12 //礼物宝箱

    const val CATEGORY_ID_LIWU_NORMAL: Int = 13 //普通

    const val CATEGORY_ID_LIWU_BEIBAO: Int = 17 //背包礼物

    const val GIFT_ID_QINGTONGBAOXIANG: Int = 119 //青铜宝箱
    const val GIFT_ID_BAIYINBAOXIANG: Int = 120 //白银宝箱
    const val GIFT_ID_HUANGJINBAOXIANG: Int = 121 //黄金宝箱

    /**
     * The same three chest labels appear here under a second id set, 79..81, beside 119..121
     * above. A check for a chest must test the set that matches where the id came from.
     */
    const val GIFT_ID_QINGTONGBAOXIANG_BAOGUO: Int = 79 //青铜宝箱
    const val GIFT_ID_BAIYINBAOXIANG_BAOGUO: Int = 80 //白银宝箱
    const val GIFT_ID_HUANGJINBAOXIANG_BAOGUO: Int = 81 //黄金宝箱

   /**
    * Each MIN/MAX pair below bounds a Float range, and MIN is below MAX in every pair. For
    * example, age spans 16f to 70f.
    */
   const val AGE_MIN : Float = 16f

   const val AGE_MAX : Float = 70f

   const val SHENGAO_MIN : Float = 100f

   const val SHENGAO_MAX : Float = 200f

   const val TIZHONG_MIN : Float = 30f

   const val TIZHONG_MAX : Float = 150f

   const val DISTANCE_MIN : Float = 1f

   const val DISTANCE_MAX : Float = 300f

   const val FENSHU_MIN : Float = 1f

   const val FENSHU_MAX : Float = 100f

    const val URL_CAIQUAN_GIF : String = "http://assets.example/webStorage/web_17127297364844574.gif"

    const val URL_TOUZI_GIF : String = "http://assets.example/webStorage/web_17127297532884925.gif"

    const val URL_BAODENG_GIF : String = "http://assets.example/webStorage/web_1712729763381825.gif"

    /**
     * The first three item types share names with the three GIF constants above.
     * TYPE_DAOJU_BIAOQING has no matching GIF constant here.
     */
    const val TYPE_DAOJU_CAIQUAN : Int = 1 //猜拳

    const val TYPE_DAOJU_TOUZI: Int = 2 //投掷骰子

    const val TYPE_DAOJU_BAODENG: Int = 3 //爆灯

    const val TYPE_DAOJU_BIAOQING : Int = 4 //表情

    //猜拳结果
    const val TYPE_RESULT_JIANDAO : Int = 1 //剪刀
    const val TYPE_RESULT_SHITOU : Int = 2 //石头
    const val TYPE_RESULT_BU : Int = 3 //布

}
