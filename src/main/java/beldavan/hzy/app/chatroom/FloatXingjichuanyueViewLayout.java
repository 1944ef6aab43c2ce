package beldavan.hzy.app.chatroom;

import android.content.Context;
import android.util.AttributeSet;

/** The star-travel hammer-win banner: the same head-and-text banner as FloatBaoxiangViewLayout. */
public class FloatXingjichuanyueViewLayout extends FloatBaoxiangViewLayout {

    public FloatXingjichuanyueViewLayout(Context context) {
        super(context);
    }

    public FloatXingjichuanyueViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
