package beldavan.hzy.app.common

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.chatroom.ChatRoomListFragment
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

/**
 * A search box over the room list in search mode: searching lists the rooms whose name or number
 * holds the text. The hint says what to type.
 */
class SearchActivity : AppBaseActivity() {

    companion object {
        fun newInstance(context: BaseActivity, type: Int, subType: Int, hint: String) {
            context.startActivity(
                Intent(context, SearchActivity::class.java).putExtra("type", type).putExtra("subType", subType)
                    .putExtra("hint", hint)
            )
        }
    }

    private lateinit var mFragment: ChatRoomListFragment

    override fun getLayoutId() = R.layout.common_activity_search

    override fun getEmptyLayout(): View = findViewById(R.id.content_layout_search)

    override fun initView() {
        findViewById<ImageView>(R.id.back_img_search).setOnClickListener { finish() }
        val searchEdit = findViewById<EditTextApp>(R.id.search_edit_search)
        searchEdit.hint = intent.getStringExtra("hint")
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            false
        }
        findViewById<TextView>(R.id.search_text_search).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            search()
        }
        mFragment = ChatRoomListFragment.newInstance(ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH, true)
        supportFragmentManager.beginTransaction().add(R.id.content_layout_search, mFragment).commitNow()
    }

    private fun search() {
        AppUtil.hideInput(this)
        mFragment.insertHistory(findViewById<EditTextApp>(R.id.search_edit_search).text.toString())
    }
}
