package beldavan.hzy.app.chatcall

import android.content.Context

import beldavan.hzy.app.mine.PlainPageActivity

/** The beauty-camera settings (美颜设置); not part of this program, it opens with its title only. */
class ChatCallMeiyanActivity : PlainPageActivity("美颜设置") {
    companion object {
        fun newInstance(context: Context) = start(context, ChatCallMeiyanActivity::class.java)
    }
}
