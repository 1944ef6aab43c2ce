/*
 * When the opened-chest drawable finishes loading through PhotoPathCallBack, this places it into
 * the current text of content_text_ptxx_comment_bot and keeps it on the bean.
 */
package beldavan.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp

/**
 * @Description  打开礼物宝箱
 */
class LiwuDrawableOpenPhotoCallback(val root:View,val contentStrBaoxiang:String, val adapter:MainCommentAdapter, val info:JPushBean):
    PhotoPathCallBack{
    override fun photoDrawableCallback(imageURL: String?, drawable: Drawable?) {
        super.photoDrawableCallback(imageURL, drawable)
        // The range starts right after contentStrBaoxiang. For a 4-character string it is offsets
        // 4 to 5, and the drawable is adapter.size square.
        root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).setText(
            AppUtil.setTextWithDrawable(
                adapter.size,
                adapter.size,
                drawable,
                root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).getText(),
                contentStrBaoxiang.length, contentStrBaoxiang.length + 1
            )
        )
        // The drawable goes to liwuDrawableOpen, not liwuDrawable, so it is kept apart from the
        // drawable stored by the other gift callbacks.
        info.liwuDrawableOpen = drawable
    }
}
