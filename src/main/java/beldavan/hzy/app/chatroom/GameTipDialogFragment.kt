package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * The room games' small pages: a title and what they were handed; a rules page (xieyiType) shows
 * the getXieyi text of its type.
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
        if (xieyiType != 0) {
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(xieyiType), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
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
        fun newInstance(info: GiftListInfoBean) = ChoujiangResultDialogFragment(info)
    }
}

/** The prizes a love-castle draw won. */
class LianaiResultDialogFragment(info: GiftListInfoBean? = null) : ChoujiangResultDialogFragment(info) {
    companion object {
        fun newInstance(info: GiftListInfoBean) = LianaiResultDialogFragment(info)
    }
}

class LianaiJiluGerenDialogFragment : GameTipDialogFragment("个人记录") {
    companion object {
        fun newInstance() = LianaiJiluGerenDialogFragment()
    }
}

class LianaiJiluQuanfuDialogFragment : GameTipDialogFragment("全服记录") {
    companion object {
        fun newInstance() = LianaiJiluQuanfuDialogFragment()
    }
}

class LianaiGuizeDialogFragment : GameTipDialogFragment("游戏规则") {
    companion object {
        fun newInstance() = LianaiGuizeDialogFragment()
    }
}

class LianaiJiangchiDialogFragment : GameTipDialogFragment("礼物池") {
    companion object {
        fun newInstance() = LianaiJiangchiDialogFragment()
    }
}

class ChuanyueJiluDialogFragment : GameTipDialogFragment("我的记录") {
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

class GoumaiJiluDialogFragment : GameTipDialogFragment("购买记录") {
    companion object {
        fun newInstance() = GoumaiJiluDialogFragment()
    }
}

class LiwuDuihuanDialogFragment : GameTipDialogFragment("礼物兑换") {
    companion object {
        fun newInstance() = LiwuDuihuanDialogFragment()
    }
}
