package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a label and a value. From the layout: {@code android:text} is the label,
 * {@code android:hint} the value's hint, and {@code android:editable="true"} makes the value an
 * input field (otherwise it is plain text and a tap reaches the row's click listener).
 */
public class LayoutTextWithContent extends LinearLayout {

    /** Sorted by attribute id, as obtainStyledAttributes requires. */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.editable};

    private TextView titleText;
    private TextView contentText;

    public LayoutTextWithContent(Context context) {
        super(context);
        initView(context, null);
    }

    public LayoutTextWithContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence title = a.getText(0);
        CharSequence hint = a.getText(1);
        boolean editable = a.getBoolean(2, false);
        a.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density + 0.5f));
        }

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setText(title);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentText = editable ? new EditText(context) : new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        contentText.setTextColor(Color.parseColor("#666666"));
        contentText.setHintTextColor(Color.parseColor("#999999"));
        contentText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        contentText.setHint(hint);
        if (editable) {
            contentText.setBackground(null);
        }
        LayoutParams contentParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        contentParams.leftMargin = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        addView(contentText, contentParams);
    }

    public void setContentStr(String content) {
        contentText.setText(content);
    }

    public String getContentTextStr() {
        return contentText.getText().toString();
    }

    public TextView getTitleText() {
        return titleText;
    }

    /**
     * TextWatcher for an input field. When {@code isNoBlank} is true, spaces and line breaks are
     * removed from the field as they are typed; subclasses call super.afterTextChanged first.
     * {@code edit} is the field the watcher is added to.
     */
    public abstract static class LayoutTextWatch implements TextWatcher {

        private final boolean isNoBlank;

        public LayoutTextWatch(EditText edit, boolean isNoBlank) {
            this.isNoBlank = isNoBlank;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!isNoBlank || s == null) {
                return;
            }
            for (int i = s.length() - 1; i >= 0; i--) {
                if (Character.isWhitespace(s.charAt(i))) {
                    // Deleting re-enters this watcher once per removal; the caret moves with the
                    // text because the Editable adjusts its selection spans.
                    s.delete(i, i + 1);
                    return;
                }
            }
        }
    }
}
