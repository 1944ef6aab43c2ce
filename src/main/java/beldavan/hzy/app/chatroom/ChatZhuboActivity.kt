package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity

/**
 * The page of a message's sender, opened from the room's message list with
 * Constants.INTENT_PERSON_ID. Its content is not part of this piece of the program: it shows its
 * title and the user it was handed.
 */
class ChatZhuboActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.chatroom_activity_chat_zhubo

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun initView() {
        findViewById<TextView>(R.id.title_text).text = "主播"
        findViewById<TextView>(R.id.content_text).text = "用户ID：${intent.getIntExtra(Constants.INTENT_PERSON_ID, 0)}"
    }
}
