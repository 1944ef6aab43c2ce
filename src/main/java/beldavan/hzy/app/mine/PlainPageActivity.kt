/*
 * A base screen that inflates one shared layout and sets its header to the title each subclass
 * passes to the constructor. Each subclass starts itself by handing its own class to the
 * companion's start. SettingActivity also adds one tappable row per entry of a fixed list under
 * the root layout, and each row opens its target page. The other subclasses show only the title.
 */
package beldavan.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.faxian.WeichengnianbaohuActivity2
import beldavan.hzy.app.faxian.YuyinShipSupeiActivity
import beldavan.hzy.app.main.VipDuihuanActivity

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * A page the Me screens open whose content is not part of this program: it opens and shows its
 * title. The pages below are its subclasses.
 */
open class PlainPageActivity(private val title: String) : AppBaseActivity() {
    companion object {
        fun start(context: Context, page: Class<out PlainPageActivity>) {
            // Uses an explicit Intent with no extras, so each page depends only on the title fixed
            // in its constructor.
            context.startActivity(Intent(context, page))
        }
    }

    override fun getLayoutId() = R.layout.mine_activity_plain_page

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
    }
}

/** The settings: a row for each page it opens. */
class SettingActivity : PlainPageActivity("设置") {
    companion object {
        fun newInstance(context: Context) = start(context, SettingActivity::class.java)
    }

    override fun initView() {
        // Calls super first so the header title is set before the rows are added.
        super.initView()
        val rootLayout = findViewById<LinearLayout>(R.id.root_layout)
        // The order of this list is the order of the rows on screen.
        listOf("关于我们" to AboutUsActivity::class.java, "未成年人保护" to WeichengnianbaohuActivity2::class.java,
            "兑换码" to VipDuihuanActivity::class.java, "语音匹配" to YuyinShipSupeiActivity::class.java).forEach { (name, page) ->
            val row = layoutInflater.inflate(R.layout.mine_item_setting, rootLayout, false) as TextViewApp
            row.text = name
            // A tap for which AppUtil.isFastClick returns true is ignored.
            row.setOnClickListener { if (!AppUtil.isFastClick()) startActivity(Intent(this, page)) }
            rootLayout.addView(row)
        }
    }
}

class RenzhengInfoActivity : PlainPageActivity("认证中心") {
    companion object {
        fun newInstance(context: Context) = start(context, RenzhengInfoActivity::class.java)
    }
}

class UpdateUserInfoActivity : PlainPageActivity("编辑资料") {
    companion object {
        fun newInstance(context: Context) = start(context, UpdateUserInfoActivity::class.java)
    }
}

class LianxiwomenActivity : PlainPageActivity("联系我们") {
    companion object {
        fun newInstance(context: Context) = start(context, LianxiwomenActivity::class.java)
    }
}
