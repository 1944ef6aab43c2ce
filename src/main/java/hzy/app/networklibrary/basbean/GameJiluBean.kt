package hzy.app.networklibrary.basbean

/**
 * A record of a room game (gameJiluList): a draw (num, the prizes won in giftList), a star-travel stake
 * (planet type, num hammers; once its round ends isSettle 1 and getHammerCount won) or a hammer
 * purchase (num, price paid in diamonds); nickname is the player's.
 */
class GameJiluBean(val nickname: String? = null, val num: Int = 0, val type: Int = 0, val isSettle: Int = 0, val getHammerCount: Int = 0,
                   val price: Double = 0.0, val createTime: String? = null, val giftList: ArrayList<GiftListInfoBean.GiftListBean>? = null)
