/*
 * Provides the simple title-and-text dialogs of the room games. GameTipDialogFragment shows a
 * title, a text and one 确定 button that dismisses it; with a xieyiType other than 0 it replaces the
 * text with the getXieyi answer. GameJiluDialogFragment adds a request, supplied as a lambda,
 * whose list answer showJilu turns into one line per row. The small subclasses fix the title,
 * request and row format of each page, while ChoujiangResultDialogFragment builds its prize text
 * in the constructor.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.GameJiluBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import rx.Observable

/**
 * The room games' small pages: a title and what they were handed; a rules page (xieyiType) shows
 * the getXieyi text of its type (16: the love castle's rules).
 */
open class GameTipDialogFragment(private val title: String, private val content: String = "", private val xieyiType: Int = 0) : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.common_fragment_dialog_app_tip

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    override fun initView(mView: View) {
        mView.findViewById<TextView>(R.id.title_text).text = title
        mView.findViewById<TextView>(R.id.content_text).text = content
        mView.findViewById<TextView>(R.id.cancel_text).visibility = View.GONE
        mView.findViewById<TextView>(R.id.confirm_text).apply {
            text = "确定"
            setOnClickListener { dismiss() }
        }
        // xieyiType 0 is the default and fetches nothing, so the content stays as passed.
        if (xieyiType != 0) {
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(xieyiType), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    // isAdded skips the update if the dialog was dismissed before the answer
                    // arrived, and null data shows an empty text.
                    if (isAdded) mView.findViewById<TextView>(R.id.content_text).text = t.data ?: ""
                }

                override fun error(errorInfo: String?) {
                    if (isAdded) mView.findViewById<TextView>(R.id.content_text).text = errorInfo
                }
            })
        }
    }
}

/** The prizes a lucky-wheel spin won: each gift of giftList with its count. */
open class ChoujiangResultDialogFragment(info: GiftListInfoBean? = null) :
    GameTipDialogFragment("恭喜获得", info?.giftList?.joinToString("\n") { "${it.name}X${Math.max(1, it.num)}" } ?: "") {
    companion object {
        /**
         * Each gift becomes one line of name, X and count, with a count below 1 shown as 1, so num
         * 0 prints X1. With no info or no gifts the text is empty.
         */
        fun newInstance(info: GiftListInfoBean) = ChoujiangResultDialogFragment(info)
    }
}

/** The prizes a love-castle draw won. */
class LianaiResultDialogFragment(info: GiftListInfoBean? = null) : ChoujiangResultDialogFragment(info) {
    companion object {
        fun newInstance(info: GiftListInfoBean) = LianaiResultDialogFragment(info)
    }
}

/** Each row of a list answer as one line of text, 暂无记录 when there is none. */
fun <T> showJilu(observable: Observable<BaseResponse<ArrayList<T>>>, mContext: BaseActivity, mView: BaseView, text: TextView, row: (T) -> String) {
    BaseRequestUtil.requestApiList(observable, mContext, mView, object : HttpObserver<ArrayList<T>>(mContext) {
        override fun next(t: BaseResponse<ArrayList<T>>) {
            // takeUnless discards an empty join result, so both null data and an empty list end in
            // 暂无记录; two rows give two lines.
            text.text = t.data?.joinToString("\n", transform = row).takeUnless { it.isNullOrEmpty() } ?: "暂无记录"
        }

        override fun error(errorInfo: String?) {
            // A null errorInfo leaves the text view empty.
            text.text = errorInfo
        }
    })
}

/** A draw of the lucky wheel or the love castle: when, how many times and the prizes with their counts. */
fun choujiangJiluRow(info: GameJiluBean) = "${info.createTime}  抽${info.num}次：${info.giftList?.joinToString("、") { "${it.name}X${it.num}" }}"

/** A record or prize page of the games: the rows jilu answers, one line each. */
open class GameJiluDialogFragment<T>(title: String, private val jilu: () -> Observable<BaseResponse<ArrayList<T>>>, private val row: (T) -> String) :
    GameTipDialogFragment(title) {
    override fun initView(mView: View) {
        // The base initView runs first to set the title and the button. jilu() is then called
        // afresh each time the view is built.
        super.initView(mView)
        showJilu(jilu(), mContext, this, mView.findViewById(R.id.content_text), row)
    }
}

/**
 * Rows of personal love-castle draws use the lucky-wheel row format.
 */
class LianaiJiluGerenDialogFragment : GameJiluDialogFragment<GameJiluBean>("个人记录", { BaseRequestUtil.httpApi.gameJiluList("lianai") }, ::choujiangJiluRow) {
    companion object {
        fun newInstance() = LianaiJiluGerenDialogFragment()
    }
}

/**
 * Passes isAll = 1 and prefixes each row with the player's nickname.
 */
class LianaiJiluQuanfuDialogFragment : GameJiluDialogFragment<GameJiluBean>("全服记录", { BaseRequestUtil.httpApi.gameJiluList("lianai", isAll = 1) },
    { "${it.nickname}  ${choujiangJiluRow(it)}" }) {
    companion object {
        fun newInstance() = LianaiJiluQuanfuDialogFragment()
    }
}

/**
 * xieyiType 16 makes the base class fetch the rules text.
 */
class LianaiGuizeDialogFragment : GameTipDialogFragment("游戏规则", xieyiType = 16) {
    companion object {
        fun newInstance() = LianaiGuizeDialogFragment()
    }
}

/**
 * Each pool gift is shown with its name and its price, formatted by AppUtil.formatPrice, in
 * diamonds.
 */
class LianaiJiangchiDialogFragment : GameJiluDialogFragment<GiftListInfoBean.GiftListBean>("礼物池", { BaseRequestUtil.httpApi.lianaiJiangchi() },
    { "${it.name}  ${AppUtil.formatPrice(it.price)}钻石" }) {
    companion object {
        fun newInstance() = LianaiJiangchiDialogFragment()
    }
}

/** My star-travel stakes: the planet, the hammers staked and what they won once the round ended. */
class ChuanyueJiluDialogFragment : GameJiluDialogFragment<GameJiluBean>("我的记录", { BaseRequestUtil.httpApi.gameJiluList("chuanyue") }, {
    "${it.createTime}  ${ChuanyueTouruDialogFragment.names.getOrElse(it.type - 1) { "" }}投入${it.num}个锤子，" + if (it.isSettle == 0) "未开奖" else "获得${it.getHammerCount}个锤子"
}) {
    // Each row names the planet from ChuanyueTouruDialogFragment.names at type - 1, empty outside
    // 1..5. It shows 未开奖 while isSettle is 0, and otherwise the hammers won.
    companion object {
        fun newInstance() = ChuanyueJiluDialogFragment()
    }
}

/** 星际穿越玩法介绍: the getXieyi text of type 15. */
class ChuanyueGuizeTipDialogFragment : GameTipDialogFragment("玩法介绍", xieyiType = 15) {
    companion object {
        fun newInstance() = ChuanyueGuizeTipDialogFragment()
    }
}

/**
 * Each purchase row shows the count bought and the diamonds spent.
 */
class GoumaiJiluDialogFragment : GameJiluDialogFragment<GameJiluBean>("购买记录", { BaseRequestUtil.httpApi.gameJiluList("goumai") },
    { "${it.createTime}  购买${it.num}个锤子，花费${AppUtil.formatPrice(it.price)}钻石" }) {
    companion object {
        fun newInstance() = GoumaiJiluDialogFragment()
    }
}

/**
 * Only the title is set: the content is empty and no request is made, since xieyiType stays 0.
 */
class LiwuDuihuanDialogFragment : GameTipDialogFragment("礼物兑换") {
    companion object {
        fun newInstance() = LiwuDuihuanDialogFragment()
    }
}
