package hzy.app.networklibrary.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The root view of a BaseFragment or BaseDialogFragment: its layout, filling a FrameLayout that
 * takes the layout's place, with a status text over it for the loading, empty and error states,
 * shown as in BaseActivity (a tap on the error retries).
 */
final class StatusRoot {

    final FrameLayout root;
    private final TextView statusText;

    StatusRoot(LayoutInflater inflater, int layoutId, ViewGroup container, BaseView view) {
        View content = inflater.inflate(layoutId, container, false);
        root = new FrameLayout(inflater.getContext());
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
