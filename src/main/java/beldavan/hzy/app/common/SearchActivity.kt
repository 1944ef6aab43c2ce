/*
 * A search screen. initView wires up the back button, the search box and the search button, and
 * puts a ChatRoomListFragment in search mode into the content area. For type 1 it also adds a user
 * list above it. search() hides the keyboard and hands the box's text to each list.
 */
package beldavan.hzy.app.common

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity
import beldavan.hzy.app.chatroom.ChatRoomListFragment
import beldavan.hzy.app.mine.GuanzhuFensiListFragment
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

/**
 * A search box over the room list in search mode: searching lists the rooms whose name or number
 * holds the text; the home search (type 1) also lists the users by nickname or ID above them. The
 * hint says what to type.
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
    /**
     * This is set only for type 1 and stays null otherwise, so search() skips the user list.
     */
    private var mUserFragment: GuanzhuFensiListFragment? = null

    override fun getLayoutId() = R.layout.common_activity_search

    override fun getEmptyLayout(): View = findViewById(R.id.content_layout_search)

    override fun initView() {
        findViewById<ImageView>(R.id.back_img_search).setOnClickListener { finish() }
        val searchEdit = findViewById<EditTextApp>(R.id.search_edit_search)
        searchEdit.hint = intent.getStringExtra("hint")
        // Only the keyboard's search action triggers a search. Returning false leaves the event to
        // the default handling.
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            false
        }
        findViewById<TextView>(R.id.search_text_search).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            search()
        }
        mFragment = ChatRoomListFragment.newInstance(ChatRoomListFragment.ENTRY_TYPE_CHAT_ROOM_LIST_SEARCH, true)
        // commitNow attaches the fragment at once, so it is in place before any search call uses
        // it.
        supportFragmentManager.beginTransaction().add(R.id.content_layout_search, mFragment).commitNow()
        if (intent.getIntExtra("type", 0) == 1) {
            findViewById<View>(R.id.user_layout_search).visibility = View.VISIBLE
            mUserFragment = GuanzhuFensiListFragment.newInstance(1)
            supportFragmentManager.beginTransaction().add(R.id.user_layout_search, mUserFragment!!).commitNow()
        }
    }

    private fun search() {
        AppUtil.hideInput(this)
        // The text is taken as typed, without trimming, and an empty box is searched too.
        val text = findViewById<EditTextApp>(R.id.search_edit_search).text.toString()
        // The room list receives the text through insertHistory. The user list gets it as keyWord
        // and reloads with isFirst true.
        mFragment.insertHistory(text)
        mUserFragment?.keyWord = text
        mUserFragment?.requestSearchData(true)
    }
}
