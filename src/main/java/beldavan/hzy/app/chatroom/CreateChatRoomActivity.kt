/*
 * Opens the screen for creating a room or editing one under review. newInstance packs the ids, the
 * room kind and, when a room is given, its chatRoomId and name into the intent. initView reads
 * them back to choose the header title and to build a one-line summary.
 */
package beldavan.hzy.app.chatroom

import android.content.Intent
import android.view.View
import android.widget.TextView
import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

/**
 * Creating a room, or editing one under review (room): a destination outside this part of the
 * program, showing what it was handed.
 */
class CreateChatRoomActivity : AppBaseActivity() {

    companion object {
        /**
         * Without a room, chatRoomId is 0 and name is empty, and initView treats that as create
         * mode.
         */
        fun newInstance(context: BaseActivity, objectId: Int, isGerenfang: Int, type: Int, room: DataInfoBean? = null) {
            context.startActivity(
                Intent(context, CreateChatRoomActivity::class.java).putExtra("objectId", objectId).putExtra("isGerenfang", isGerenfang)
                    .putExtra("type", type).putExtra("chatRoomId", room?.chatRoomId ?: 0).putExtra("name", room?.name ?: "")
            )
        }
    }

    override fun getLayoutId() = R.layout.chatroom_activity_create_chat_room

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun initView() {
        val isEdit = intent.getIntExtra("chatRoomId", 0) != 0
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (isEdit) "编辑房间" else "创建房间")
        // isGerenfang 1 selects 个人房间 and any other value 商家房间. In edit mode the name and id
        // follow, so chatRoomId 12 ends the line with ID:12.
        findViewById<TextView>(R.id.content_text).text =
            (if (intent.getIntExtra("isGerenfang", 0) == 1) "个人房间" else "商家房间") +
                    (if (isEdit) "  ${intent.getStringExtra("name")}  ID:${intent.getIntExtra("chatRoomId", 0)}" else "")
    }
}
