package beldavan.hzy.app.chatroom

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import beldavan.hzy.app.R

/**
 * The floating gift banner that FloatGiftMsgUtil puts on top of the window: the sender's head, the
 * line of who gave whom what, the gift's picture and its count.
 */
class FloatGiftMsgViewLayout(activity: Activity) : FrameLayout(activity) {
    val floatLayout: View
    val floatContentText: TextView
    val floatImageView: ImageView
    val giftFloatImage: ImageView
    val giftNumFloatText: TextView

    init {
        LayoutInflater.from(activity).inflate(R.layout.chatroom_layout_float_gift_msg, this, true)
        floatLayout = findViewById(R.id.float_layout)
        floatContentText = findViewById(R.id.float_content_text)
        floatImageView = findViewById(R.id.float_image_view)
        giftFloatImage = findViewById(R.id.gift_float_image)
        giftNumFloatText = findViewById(R.id.gift_num_float_text)
    }
}
