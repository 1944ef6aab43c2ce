/*
 * When a PhotoPathCallBack load delivers the gift drawable, this puts it into the existing text of
 * content_text_ptxx_comment_bot and stores it on info.liwuDrawable.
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
 * @Description   礼物
 */
class GiftDrawablePhotoCallback(val root:View,val contentStr:String, val adapter:MainCommentAdapter, val info:JPushBean):
    PhotoPathCallBack{

    override fun photoDrawableCallback(imageURL: String?, drawable: Drawable?) {
        super.photoDrawableCallback(imageURL, drawable)
        // The drawable is sized adapter.size in both dimensions. Its range starts at
        // contentStr.length and ends one past it: with a 5-character contentStr it covers offsets
        // 5 to 6 of the view's current text.
        root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).setText(
            AppUtil.setTextWithDrawable(
                adapter.size,
                adapter.size,
                drawable,
                root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).getText(),
                contentStr.length, contentStr.length + 1
            )
        )
        // The possibly null drawable stays on the bean after the text is updated.
        info.liwuDrawable = drawable
    }
}
