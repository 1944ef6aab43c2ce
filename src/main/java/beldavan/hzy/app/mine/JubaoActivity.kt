package beldavan.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity

/** Reporting a user. Its form is not part of this piece of the program: it shows its title and the user it was handed. */
class JubaoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(context: BaseActivity, userId: Int, type: Int) {
            val intent = Intent(context, JubaoActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /** Asks for a report of userInfo (posted by the room's member card). */
    class JubaoUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    override fun getLayoutId() = R.layout.chatroom_activity_chat_zhubo

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<TextView>(R.id.title_text).text = "举报"
        findViewById<TextView>(R.id.content_text).text = "用户ID：${intent.getIntExtra("userId", 0)}"
    }
}
