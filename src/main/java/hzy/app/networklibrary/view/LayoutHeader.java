/*
 * Builds a fixed title bar from views created in code, in whichever constructor runs: a square
 * back image, a title centred over the full width, and an end-aligned row holding the text and
 * image buttons. dp2px converts the dp sizes with the screen density. Screens change the bar only
 * through setTitle and the getters, which hand out the live child views, so text, images,
 * visibility and click listeners are set on those views directly.
 */
package hzy.app.networklibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * Title bar built in code: a back image on the left that finishes the hosting activity, a
 * centred title, and on the right a text button (fabiaoText) and an image button (moreImg,
 * hidden until a screen shows it).
 */
public class LayoutHeader extends FrameLayout {

    private ImageView backImg;
    private TextView title;
    private TextView fabiaoText;
    private ImageView moreImg;

    public LayoutHeader(Context context) {
        super(context);
        initView(context);
    }

    public LayoutHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // 48dp is the bar's minimum height and also the side of the square back and more images;
        // at density 3 it is 144 px.
        int barHeight = dp2px(48f);
        setMinimumHeight(barHeight);

        backImg = new ImageView(context);
        backImg.setImageResource(R.drawable.layout_header_back);
        backImg.setScaleType(ImageView.ScaleType.CENTER);
        backImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper around the activity, so it is unwrapped
                // first; when no activity is found the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        addView(backImg, new LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        title.setTextColor(Color.parseColor("#333333"));
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Both side margins equal the back image width plus 8dp, so the title stays centred on the
        // bar and a long title is cut with an ellipsis short of the back image.
        titleParams.leftMargin = barHeight + dp2px(8f);
        titleParams.rightMargin = barHeight + dp2px(8f);
        addView(title, titleParams);

        LinearLayout rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        fabiaoText = new TextView(context);
        fabiaoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        fabiaoText.setTextColor(Color.parseColor("#333333"));
        fabiaoText.setGravity(Gravity.CENTER);
        fabiaoText.setPadding(dp2px(12f), 0, dp2px(12f), 0);
        rightLayout.addView(fabiaoText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        moreImg = new ImageView(context);
        moreImg.setScaleType(ImageView.ScaleType.CENTER);
        // Gone, so it takes no width in the right-hand row until a caller makes it visible through
        // getMoreImg.
        moreImg.setVisibility(GONE);
        rightLayout.addView(moreImg, new LinearLayout.LayoutParams(barHeight, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getFabiaoText() {
        return fabiaoText;
    }

    public ImageView getMoreImg() {
        return moreImg;
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, and adding 0.5 gives 32.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of base contexts and returns the first Activity; it returns null once a
        // context is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
