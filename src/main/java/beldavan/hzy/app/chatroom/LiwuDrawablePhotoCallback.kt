/*
 * Places a loaded drawable into the text of content_text_ptxx_comment_bot and stores it in
 * info.liwuDrawable, with the same steps as GiftDrawablePhotoCallback.
 */
package beldavan.hzy.app.chatroom

import android.graphics.drawable.Drawable
import android.view.View
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.view.TextViewApp

class LiwuDrawablePhotoCallback(val root:View,val contentStr:String, val adapter:MainCommentAdapter, val info:JPushBean):
    PhotoPathCallBack{
    override fun photoDrawableCallback(imageURL: String?, drawable: Drawable?) {
        super.photoDrawableCallback(imageURL, drawable)
        // The range runs from contentStr.length to one past it; with contentStr "abc" that is
        // offsets 3 to 4. The drawable is adapter.size on each side.
        root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).setText(
            AppUtil.setTextWithDrawable(
                adapter.size,
                adapter.size,
                drawable,
                root.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).getText(),
                contentStr.length, contentStr.length + 1
            )
        )
        // This writes the same field as GiftDrawablePhotoCallback, so if both run for one bean,
        // the later load's drawable is the one kept.
        info.liwuDrawable = drawable
    }
}
