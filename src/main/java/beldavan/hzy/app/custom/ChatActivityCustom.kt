/*
 * Runs a one-to-one chat screen whose user id and nickname come from the intent. An EmojiFragment
 * hosted in emoji_layout supplies emoji, phrases and stickers. The send button and the panel's
 * phrase and sticker callbacks all end in requestSendChatContent. Each successful send appends a
 * line to chat_list_text and clears the input only if the input still holds the sent text.
 */
package beldavan.hzy.app.custom

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * The chat with one user: EmojiFragment is its input panel, and what the panel gives (typed text with
 * emoji, a phrase, a sticker) is sent to that user with sendChatContent. Sent messages are listed.
 */
class ChatActivityCustom : AppBaseActivity() {

    companion object {
        /** Message types of sendChatContent: 1 text, 2 sticker (its url). */
        const val MSG_TYPE_TEXT = "1"
        const val MSG_TYPE_BIAOQING = "2"

        /**
         * initView reads these extras back, and a missing one falls back to an empty string.
         */
        fun newInstance(activity: Activity, nickname: String, userId: String) {
            val intent = Intent(activity, ChatActivityCustom::class.java)
            intent.putExtra("nickname", nickname)
            intent.putExtra("userId", userId)
            activity.startActivity(intent)
        }
    }

    /**
     * Set in initView and used by every send as receiveUserId.
     */
    private var userId = ""
    private var mFragmentEmoji: EmojiFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.custom_activity_chat
    }

    override fun getEmptyLayout(): View? {
        return null
    }

    override fun initView() {
        userId = intent.getStringExtra("userId") ?: ""
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("nickname") ?: "")
        // After recreation the fragment manager may already hold the panel. Reusing it keeps a
        // second EmojiFragment from being stacked in emoji_layout.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.emoji_layout) as? EmojiFragment
        val emojiFragment = restoredFragment ?: EmojiFragment.newInstance(false, true, true)
        // The listener is set on new and restored fragments alike, so the callbacks reach this
        // activity.
        emojiFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // Inserts at the cursor. For example, text "ab" with the cursor at 1 becomes "a",
                // then the emoji, then "b".
                findViewById<EditText>(R.id.input_edit).text.insert(findViewById<EditText>(R.id.input_edit).selectionStart, emoji)
            }

            override fun emojiDelete() {
                // Sends a delete key press, so the EditText removes the character before the
                // cursor as a keyboard would.
                findViewById<EditText>(R.id.input_edit).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }

            override fun clickItem(type: Int) {
            }

            override fun clickChangyongyu(info: KindInfoBean) {
                // A phrase is sent at once as a text message, bypassing the input box.
                requestSendChatContent(MSG_TYPE_TEXT, info.name)
            }

            override fun clickPhoto(info: KindInfoBean) {
                // A sticker is sent by its url as type 2.
                requestSendChatContent(MSG_TYPE_BIAOQING, info.url)
            }
        })
        mFragmentEmoji = emojiFragment
        if (restoredFragment == null) {
            // The add runs synchronously and does not throw if state has already been saved. It is
            // skipped for a restored fragment.
            supportFragmentManager.beginTransaction().add(R.id.emoji_layout, emojiFragment).commitNowAllowingStateLoss()
        }

        // The emoji tab hides both the phrase and sticker layouts.
        findViewById<TextViewApp>(R.id.emoji_tip_text).setOnClickListener {
            mFragmentEmoji?.setChangyongyuLayoutGone()
            mFragmentEmoji?.setPhotoInfoLayoutGone()
        }
        findViewById<TextViewApp>(R.id.changyongyu_tip_text).setOnClickListener {
            mFragmentEmoji?.setChangyongyuLayoutVisible()
        }
        findViewById<TextViewApp>(R.id.biaoqing_tip_text).setOnClickListener {
            mFragmentEmoji?.setChangyongyuLayoutGone()
            mFragmentEmoji?.setPhotoInfoLayoutVisible()
        }
        findViewById<TextViewApp>(R.id.send_text).setOnClickListener {
            // Drops taps that come too soon after the previous one, so one message is not sent
            // twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The text is trimmed, so input of only whitespace counts as empty and is refused.
            val content = findViewById<EditText>(R.id.input_edit).text.toString().trim()
            if (content.isEmpty()) {
                showToast(this, "请输入内容")
                return@setOnClickListener
            }
            requestSendChatContent(MSG_TYPE_TEXT, content)
        }
    }

    private fun requestSendChatContent(msgType: String, content: String?) {
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = userId
        info.msgType = msgType
        info.content = content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(info), mContext, this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                // Clears the box only when it still holds the sent text, so text typed while the
                // request ran is kept. A phrase is also a text send and clears the box if the box
                // holds the same words.
                if (msgType == MSG_TYPE_TEXT && content == findViewById<EditText>(R.id.input_edit).text.toString().trim()) {
                    findViewById<EditText>(R.id.input_edit).setText("")
                }
                val text = findViewById<TextViewApp>(R.id.chat_list_text)
                // Appends locally after success. For example, a sticker with url u shows as
                // "我：[表情]u".
                text.append(if (msgType == MSG_TYPE_BIAOQING) "我：[表情]$content\n" else "我：$content\n")
            }

            override fun error(errorInfo: String?) {
                // On failure the input is left untouched, so the same text can be sent again.
                showToast(this@ChatActivityCustom, errorInfo)
            }
        })
    }
}
