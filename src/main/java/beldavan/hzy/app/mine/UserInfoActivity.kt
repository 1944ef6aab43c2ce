/*
 * A screen that hosts UserInfoFragment in its content frame for the user id passed as the "userId"
 * extra, opened with ENTRY_TYPE_FROM_INFO. A missing extra gives id 0.
 */
package beldavan.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.FrameLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.base.BaseActivity

/** A user's profile page: UserInfoFragment for the user id it was opened with. */
class UserInfoActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: BaseActivity, userId: Int) {
            context.startActivity(Intent(context, UserInfoActivity::class.java).putExtra("userId", userId))
        }
    }

    override fun getLayoutId() = R.layout.mine_activity_user_info

    override fun getEmptyLayout(): View = findViewById<FrameLayout>(R.id.user_info_content)

    override fun initView() {
        // The fragment is added only when the frame is empty, so after recreation the fragment the
        // manager restored is kept instead of a second one being stacked on it. commitNow attaches
        // it before initView returns.
        if (supportFragmentManager.findFragmentById(R.id.user_info_content) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.user_info_content, UserInfoFragment.newInstance(intent.getIntExtra("userId", 0), UserInfoFragment.ENTRY_TYPE_FROM_INFO))
                .commitNow()
        }
    }
}
