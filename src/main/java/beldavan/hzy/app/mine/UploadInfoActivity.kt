/*
 * A screen that only sets its header to the title passed through newInstance as the "title" extra.
 * A missing extra gives an empty title.
 */
package beldavan.hzy.app.mine

import android.content.Intent
import android.view.View
import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * Uploading identity information (实名认证): a destination outside this part of the program,
 * showing its title.
 */
class UploadInfoActivity : AppBaseActivity() {

    companion object {
        /**
         * The caller must be a BaseActivity, so the page is always started from an activity
         * context.
         */
        fun newInstance(context: BaseActivity, title: String) {
            context.startActivity(Intent(context, UploadInfoActivity::class.java).putExtra("title", title))
        }
    }

    override fun getLayoutId() = R.layout.mine_activity_upload_info

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
    }
}
