package hzy.app.networklibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import hzy.app.networklibrary.util.EventBusUtil;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every page. Its layout is inflated once into mView, with a status text over it for the
 * loading, empty and error states (a tap on the error retries), as in BaseActivity.
 * initRootLayout() runs initView(mView) and initData() once, the first time the page is visible to
 * the user. onDestroyAct() runs once, when the page goes away: on pause where
 * isDestroyActOnPause(), else at destroy.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    public BaseActivity mContext;
    public View mView;
    /** mView has been made. */
    public boolean isInitView;
    /** initView and initData have run. */
    public boolean isInitRoot;
    public int pageNum = 1;
    public boolean isLastPage;
    private String keyWord = "";
    private final CompositeSubscription subscription = new CompositeSubscription();
    private StatusRoot statusRoot;
    private boolean isDestroyAct;

    public abstract int getLayoutId();

    public abstract View getEmptyLayout();

    public abstract void initView(View mView);

    public abstract void initData();

    public BaseActivity getMContext() {
        return mContext;
    }

    public View getMView() {
        return mView;
    }

    public boolean isInitView() {
        return isInitView;
    }

    public boolean isInitRoot() {
        return isInitRoot;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /** The search text; never null. */
    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord == null ? "" : keyWord;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroyAct = false;
        EventBusUtil.INSTANCE.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateRoot(inflater, container);
        return mView;
    }

    /** Not hidden and, inside a ViewPager, the current page. */
    @SuppressWarnings("deprecation")
    public boolean isUserVisible() {
        return getUserVisibleHint() && !isHidden();
    }

    public boolean isAttach() {
        return getActivity() != null && isAdded();
    }

    /** Makes mView if needed, then, once the page is visible, runs initView and initData once. */
    public void initRootLayout() {
        if (mView == null) {
            inflateRoot(LayoutInflater.from(mContext), null);
        }
        if (isUserVisible() && !isInitRoot) {
            isInitRoot = true;
            initView(mView);
            initData();
        }
    }

    private void inflateRoot(LayoutInflater inflater, ViewGroup container) {
        if (mView == null) {
            statusRoot = new StatusRoot(inflater, getLayoutId(), container, this);
            mView = statusRoot.root;
            isInitView = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isDestroyActOnPause()) {
            destroyActOnPause();
        }
    }

    @Override
    public void onDestroy() {
        destroyAct(true);
        super.onDestroy();
    }

    public boolean isDestroyActOnPause() {
        return true;
    }

    /** Runs onDestroyAct() now if the page is going away (removed, or its activity finishing). */
    public void destroyActOnPause() {
        destroyAct(isRemoving() || (mContext != null && mContext.isFinishing()));
    }

    private void destroyAct(boolean isFinish) {
        if (isFinish && !isDestroyAct) {
            isDestroyAct = true;
            EventBusUtil.INSTANCE.unregister(this);
            subscription.clear();
            onDestroyAct();
        }
    }

    public void onDestroyAct() {
    }

    /** Loads the first page (isFirst) or the next one for the current keyWord. */
    public void requestSearchData(boolean isFirst) {
    }

    /** The tab showing this page was tapped again. */
    public void clickBottomRefresh() {
    }

    public void refreshData() {
    }

    @Override
    public CompositeSubscription getSubscription() {
        return subscription;
    }

    /** The activity's loading dialog. */
    @Override
    public void showDialogLoading(boolean show) {
        if (mContext != null) {
            mContext.showDialogLoading(show);
        }
    }

    public void cancelDialogLoading() {
        showDialogLoading(false);
    }

    @Override
    public void showEmptyLoading() {
        if (statusRoot != null) {
            statusRoot.showLoading(getEmptyLayout());
        }
    }

    public void showEmptyNoDataView() {
        showEmptyNoDataView(null);
    }

    @Override
    public void showEmptyNoDataView(String msg) {
        if (statusRoot != null) {
            statusRoot.showNoData(getEmptyLayout(), msg);
        }
    }

    public void showEmpty() {
        showEmptyNoDataView();
    }

    @Override
    public void showErrorView(String errorInfo) {
        if (statusRoot != null) {
            statusRoot.showError(getEmptyLayout(), errorInfo);
        }
    }

    /** The error view for a failed answer's code (-1: no connection). */
    public void showError(int code) {
        showErrorView(code == -1 ? "网络连接失败" : "加载失败(" + code + ")");
    }

    @Override
    public void hideStatusLayout() {
        if (statusRoot != null) {
            statusRoot.hide(getEmptyLayout());
        }
    }

    /** Ends the pull-to-refresh and load-more of the page's refresh layouts. */
    public void finishEventLoading() {
        finishRefresh(mView);
    }

    private static void finishRefresh(View view) {
        if (view instanceof SmartRefreshLayout) {
            ((SmartRefreshLayout) view).finishRefresh();
            ((SmartRefreshLayout) view).finishLoadmore();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finishRefresh(group.getChildAt(i));
            }
        }
    }

    public void showToast(String msg) {
        if (mContext != null && msg != null && !msg.isEmpty()) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void retry() {
    }
}
