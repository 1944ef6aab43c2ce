/*
 * Lifecycle base that owns a CompositeSubscription for Rx calls, an event-bus registration and a
 * lazily built loading dialog, and releases all three together in destroyActOnPause(boolean).
 * onCreate builds the status overlay before calling initView, so subclasses can already switch
 * states from initView. The status methods hide getEmptyLayout() while the overlay shows, and
 * restore it when the overlay is hidden.
 */
package hzy.app.networklibrary.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import hzy.app.networklibrary.util.EventBusUtil;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen: shows getLayoutId(), calls initView(), and lays a status text over
 * getEmptyLayout() for the loading, empty and error states (a tap on the error retries).
 * onDestroyAct() runs once, when the screen is finishing: on pause where isDestroyActOnPause(),
 * else at destroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    public BaseActivity mContext;
    /**
     * Callers add their subscriptions through getSubscription(). Clearing it at teardown
     * unsubscribes them, so their callbacks stop reaching a finished screen.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    private Dialog loadingDialog;
    private TextView statusText;
    /**
     * Guards teardown: onPause and onDestroy can both reach destroyActOnPause(true), and only the
     * first call releases anything.
     */
    private boolean isDestroyAct;

    public abstract int getLayoutId();

    public abstract View getEmptyLayout();

    public abstract void initView();

    public BaseActivity getMContext() {
        return mContext;
    }

    /** The status-bar settings of this screen, for AppUtil.setFullScreenImmersion. */
    public ImmersionBar immersionBar() {
        return ImmersionBar.with(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        statusText = new TextView(this);
        statusText.setGravity(Gravity.CENTER);
        statusText.setVisibility(View.GONE);
        // Only the error state sets a tag, so taps on the loading or no-data text do nothing.
        statusText.setOnClickListener(v -> {
            if (statusText.getTag() != null) {
                retry();
            }
        });
        ((ViewGroup) findViewById(android.R.id.content)).addView(statusText,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registered before initView so handlers set up there already receive events. It is
        // unregistered once, during teardown.
        EventBusUtil.INSTANCE.register(this);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isDestroyActOnPause()) {
            destroyActOnPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Passes true regardless of isFinishing(), so teardown also happens when the activity is
        // destroyed without finishing. The flag keeps it from running twice.
        destroyActOnPause(true);
        super.onDestroy();
    }

    public boolean isDestroyActOnPause() {
        return true;
    }

    public void destroyActOnPause() {
        // On pause, teardown happens only when the activity is finishing. A screen that just goes
        // to the background keeps its subscriptions and registration.
        destroyActOnPause(isFinishing());
    }

    public void destroyActOnPause(boolean isFinish) {
        if (isFinish && !isDestroyAct) {
            isDestroyAct = true;
            EventBusUtil.INSTANCE.unregister(this);
            // clear() unsubscribes the held subscriptions but leaves the composite itself usable.
            subscription.clear();
            showDialogLoading(false);
            onDestroyAct();
        }
    }

    public void onDestroyAct() {
    }

    @Override
    public CompositeSubscription getSubscription() {
        return subscription;
    }

    @Override
    public void showDialogLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this);
                loadingDialog.setContentView(new ProgressBar(this));
            }
            // A finishing activity should not show a new window, so the dialog stays created but
            // unshown.
            if (!isFinishing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showStatus(String text, boolean isRetry) {
        View emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.INVISIBLE);
        }
        statusText.setText(text);
        // The tag doubles as the retry flag checked by the click listener set in onCreate.
        statusText.setTag(isRetry ? text : null);
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyLoading() {
        showStatus("加载中...", false);
    }

    @Override
    public void showEmptyNoDataView(String msg) {
        showStatus(msg == null || msg.isEmpty() ? "暂无数据" : msg, false);
    }

    @Override
    public void showErrorView(String errorInfo) {
        // A null or empty errorInfo falls back to the default failure text. The retry prompt is
        // always appended on a new line.
        showStatus((errorInfo == null || errorInfo.isEmpty() ? "加载失败" : errorInfo) + "\n点击重试", true);
    }

    @Override
    public void hideStatusLayout() {
        statusText.setVisibility(View.GONE);
        View emptyLayout = getEmptyLayout();
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void retry() {
    }
}
