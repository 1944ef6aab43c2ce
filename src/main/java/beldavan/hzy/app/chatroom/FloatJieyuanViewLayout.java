/*
 * Extends the win banner with a second 36dp round head, appended to the end of the base row so it
 * sits to the right of the text, which takes the leftover width. getFloatImageViewRight lets the
 * caller fill it.
 */
package beldavan.hzy.app.chatroom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.view.CircleImageView;

/** The relationship banner of FloatJieyuanUtil: the two heads, left and right of the text. */
public class FloatJieyuanViewLayout extends FloatBaoxiangViewLayout {

    private final ImageView floatImageViewRight;

    public FloatJieyuanViewLayout(Context context) {
        super(context);
        int size = AppUtil.INSTANCE.dp2px(36f);
        floatImageViewRight = new CircleImageView(context);
        getFloatLayout().addView(floatImageViewRight, new LinearLayout.LayoutParams(size, size));
    }

    public ImageView getFloatImageViewRight() {
        return floatImageViewRight;
    }
}
