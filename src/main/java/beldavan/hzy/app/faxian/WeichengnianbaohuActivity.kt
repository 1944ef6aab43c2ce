/*
 * Shows a fixed screen headed with the minor-protection rules title, with all of its content
 * coming from the layout resource. The base activity drives setup by calling getLayoutId,
 * getEmptyLayout and initView.
 */
package beldavan.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader

class WeichengnianbaohuActivity : AppBaseActivity() {


    companion object {

        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, WeichengnianbaohuActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getEmptyLayout(): View? {
        return findViewById<View>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {

        // Hands the bar instance and the header view to the shared immersion helper, so the helper
        // can fit that header to the full-screen window.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("未成年人保护规定")

    }

    override fun onResume() {
        super.onResume()

    }

    override fun getLayoutId(): Int {

        return R.layout.faxian_activity_about_weichengnian_baohu
    }


}
