/*
 * Loads an agreement's text from the server by the type in the intent and shows it under the
 * passed title. Both initView and retry show the loading state before they request. The request's
 * callbacks pass the result to the shared success and error handlers, and success then sets the
 * text.
 */
package beldavan.hzy.app.common

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ScrollView

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/** An agreement page: its title, and the getXieyi text of its type. */
class XieyiActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context, type: Int, title: String) {
            context.startActivity(Intent(context, XieyiActivity::class.java).putExtra("type", type).putExtra("title", title))
        }
    }

    override fun getLayoutId() = R.layout.common_activity_xieyi

    override fun getEmptyLayout(): View = findViewById<ScrollView>(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        // showEmptyLoading comes first, so the empty layout shows progress until next or error
        // answers.
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry repeats the first load exactly: the loading state, then the same request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // The type defaults to 0 when the intent lacks it.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getXieyi(intent.getIntExtra("type", 0)), this, this,
            object : HttpObserver<String>(this) {
                override fun next(t: BaseResponse<String>) {
                    // The common handler runs before the text is set. A null data leaves the text
                    // empty.
                    BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity, null)
                    findViewById<TextViewApp>(R.id.xieyi_text).text = t.data ?: ""
                }

                override fun error(errorInfo: String?) {
                    // Errors go only to the common handler, and the text stays as it was.
                    BaseRequestUtil.errorInfoCommon(mContext, this@XieyiActivity, errorInfo, null)
                }
            })
    }
}
