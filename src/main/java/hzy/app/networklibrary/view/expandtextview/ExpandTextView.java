package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that folds to {@link #setMaxLines} lines ending in "... 展开", and unfolds to the whole
 * text ending in "收起". Tapping the label toggles and reports {@code onButtonClick}; a tap
 * elsewhere reaches the view's own click listener. Text that fits is shown as it is.
 */
public class ExpandTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";
    private static final String EXPAND_LABEL = "展开";
    private static final String CLOSE_LABEL = "收起";
    private static final int LABEL_COLOR = Color.parseColor("#5A8CFF");

    /** Width the text is laid out in (the view's width, paddings included); 0 = current width. */
    private int mWidth;
    /** Lines shown while folded; 0 = never fold. */
    private int mMaxLinesFolded;
    private boolean mIsExpand;
    private boolean mLabelClicked;
    private CharSequence mOriginText;
    private OnButtonClickListener mButtonClickListener;

    public interface OnButtonClickListener {
        default void onButtonClick(boolean isExpand) {
        }

        default void onClickTag(int tag, String value) {
        }
    }

    public ExpandTextView(Context context) {
        super(context);
        initView();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void initWidth(int width) {
        mWidth = width;
    }

    /** Sets the folded line count; the view itself is not limited, so the unfolded text shows in full. */
    @Override
    public void setMaxLines(int maxLines) {
        mMaxLinesFolded = maxLines;
    }

    /** Shows {@code text} unfolded. */
    public void setExpandText(String text) {
        mOriginText = text == null ? "" : text;
        mIsExpand = true;
        showText();
    }

    /** Shows {@code text} folded. */
    public void setCloseText(String text) {
        mOriginText = text == null ? "" : text;
        mIsExpand = false;
        showText();
    }

    public void setmButtonClickListener(OnButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    @Override
    public boolean performClick() {
        // The tap that hit the label also arrives here (posted after the span's onClick).
        if (mLabelClicked) {
            mLabelClicked = false;
            return true;
        }
        return super.performClick();
    }

    private void showText() {
        CharSequence text = mOriginText;
        int width = (mWidth > 0 ? mWidth : getWidth()) - getPaddingLeft() - getPaddingRight();
        if (text.length() == 0 || mMaxLinesFolded <= 0 || width <= 0 || layoutOf(text, width).getLineCount() <= mMaxLinesFolded) {
            setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mIsExpand) {
            builder.append(text).append(" ").append(label(CLOSE_LABEL));
        } else {
            int end = layoutOf(text, width).getLineEnd(mMaxLinesFolded - 1);
            while (end > 0) {
                CharSequence candidate = trimEnd(text.subSequence(0, end)) + ELLIPSIS + " " + EXPAND_LABEL;
                if (layoutOf(candidate, width).getLineCount() <= mMaxLinesFolded) {
                    break;
                }
                end--;
            }
            builder.append(trimEnd(text.subSequence(0, end))).append(ELLIPSIS).append(" ").append(label(EXPAND_LABEL));
        }
        setText(builder);
    }

    private CharSequence label(String label) {
        SpannableString span = new SpannableString(label);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mLabelClicked = true;
                mIsExpand = !mIsExpand;
                showText();
                if (mButtonClickListener != null) {
                    mButtonClickListener.onButtonClick(mIsExpand);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(LABEL_COLOR);
                ds.setUnderlineText(false);
            }
        }, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @SuppressWarnings("deprecation")
    private StaticLayout layoutOf(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private static String trimEnd(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end).toString();
    }
}
