package hzy.app.networklibrary.base;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The root view of a BaseFragment or BaseDialogFragment: its layout, filling a FrameLayout that
 * takes the layout's place, with a status text over it for the loading, empty and error states,
 * shown as in BaseActivity (a tap on the error retries). The status text covers only the page's
 * empty layout, so what lies outside it (a header, filters) stays shown and usable.
 */
final class StatusRoot {

    final FrameLayout root;
    private final TextView statusText;
    private View covered;

    StatusRoot(LayoutInflater inflater, int layoutId, ViewGroup container, BaseView view) {
        View content = inflater.inflate(layoutId, container, false);
        root = new FrameLayout(inflater.getContext()) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                if (covered != null && statusText.getVisibility() != View.GONE) {
                    Rect area = new Rect(0, 0, covered.getWidth(), covered.getHeight());
                    offsetDescendantRectToMyCoords(covered, area);
                    statusText.measure(MeasureSpec.makeMeasureSpec(area.width(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(area.height(), MeasureSpec.EXACTLY));
                    statusText.layout(area.left, area.top, area.right, area.bottom);
                }
            }
        };
        if (content.getLayoutParams() != null) {
            root.setLayoutParams(content.getLayoutParams());
        }
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        statusText = new TextView(inflater.getContext());
        statusText.setGravity(Gravity.CENTER);
        statusText.setVisibility(View.GONE);
        statusText.setOnClickListener(v -> {
            if (statusText.getTag() != null) {
                view.retry();
            }
        });
        root.addView(statusText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void show(View emptyLayout, String text, boolean isRetry) {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.INVISIBLE);
        }
        covered = emptyLayout;
        root.requestLayout();
        statusText.setText(text);
        statusText.setTag(isRetry ? text : null);
        statusText.setVisibility(View.VISIBLE);
    }

    void showLoading(View emptyLayout) {
        show(emptyLayout, "加载中...", false);
    }

    void showNoData(View emptyLayout, String msg) {
        show(emptyLayout, msg == null || msg.isEmpty() ? "暂无数据" : msg, false);
    }

    void showError(View emptyLayout, String errorInfo) {
        show(emptyLayout, (errorInfo == null || errorInfo.isEmpty() ? "加载失败" : errorInfo) + "\n点击重试", true);
    }

    void hide(View emptyLayout) {
        statusText.setVisibility(View.GONE);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
