/*
 * Builds the banner entirely in code: a semi-transparent purple horizontal row holding a 36dp
 * round head image and a single-line text that takes the remaining width. FloatTextView reports
 * itself focused only through its own flag, so its marquee can scroll even while real focus is
 * elsewhere. The getters expose the row, the image and the text so callers can fill them and
 * subclasses can extend the row.
 */
package beldavan.hzy.app.chatroom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.view.CircleImageView;

/**
 * A win banner: the winner's head and a one-line text that scrolls while it holds the focus
 * (setFocusTrue). Shown inside the game dialogs and, through FloatBaoxiangUtil, over the window.
 */
public class FloatBaoxiangViewLayout extends FrameLayout {

    /** The banner text; it scrolls (marquee) while setFocusTrue(true). */
    public static class FloatTextView extends AppCompatTextView {
        private boolean focusTrue = false;

        public FloatTextView(Context context) {
            super(context);
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee without end.
            setMarqueeRepeatLimit(-1);
            setTextColor(0xFFFFFFFF);
        }

        public void setFocusTrue(boolean focusTrue) {
            this.focusTrue = focusTrue;
            // A TextView marquee also runs while the view is selected, so the selected state is
            // switched together with the flag to start or stop the scroll.
            setSelected(focusTrue);
        }

        @Override
        public boolean isFocused() {
            return focusTrue;
        }
    }

    private final LinearLayout floatLayout;
    private final ImageView floatImageView;
    private final FloatTextView floatContentText;

    public FloatBaoxiangViewLayout(Context context) {
        this(context, null);
    }

    public FloatBaoxiangViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatLayout = new LinearLayout(context);
        floatLayout.setGravity(Gravity.CENTER_VERTICAL);
        floatLayout.setBackgroundColor(0xCC9C27B0);
        int size = AppUtil.INSTANCE.dp2px(36f);
        floatImageView = new CircleImageView(context);
        floatLayout.addView(floatImageView, new LinearLayout.LayoutParams(size, size));
        floatContentText = new FloatTextView(context);
        // Width 0 with weight 1 gives the text all the width left after the head and after any
        // views appended later, such as FloatJieyuanViewLayout's second head.
        floatLayout.addView(floatContentText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(floatLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public LinearLayout getFloatLayout() {
        return floatLayout;
    }

    public ImageView getFloatImageView() {
        return floatImageView;
    }

    public FloatTextView getFloatContentText() {
        return floatContentText;
    }
}
