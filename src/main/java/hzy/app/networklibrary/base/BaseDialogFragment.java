package hzy.app.networklibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.GiftListInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import hzy.app.networklibrary.util.EventBusUtil;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every dialog. Like BaseFragment, its layout is inflated once into mView with a status
 * text over it for the loading, empty and error states (a tap on the error retries), and
 * initRootLayout() runs initView(mView) once. The loading indicator of showDialogLoading sits in
 * the dialog itself, placed by setLayoutDialogMargin. mOnDismissListener hears what the dialog
 * reports, and onDestroy() when it is gone. onDestroyAct() runs once, when the dialog goes away.
 */
public abstract class BaseDialogFragment extends BaseDialogWindowFragment implements BaseView {

    public BaseActivity mContext;
    public View mView;
    /** mView has been made. */
    public boolean isInitView;
    /** initView has run. */
    public boolean isInitRoot;
    public int pageNum = 1;
    public boolean isLastPage;
    private String keyWord = "";
    public OnDismissListener mOnDismissListener;
    private final CompositeSubscription subscription = new CompositeSubscription();
    private StatusRoot statusRoot;
    private ProgressBar layoutDialog;
    private boolean isDestroyAct;

    public abstract int getLayoutId();

    public abstract View getEmptyLayout();

    public abstract void initView(View mView);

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

    public boolean isLastPage() {
        return isLastPage;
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

    public void setMOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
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
        // Inflated in the activity, as initRootLayout does: the image loaders load only into views of an activity.
        inflateRoot(mContext != null ? LayoutInflater.from(mContext) : inflater, container);
        return mView;
    }

    @SuppressWarnings("deprecation")
    public boolean isUserVisible() {
        return getUserVisibleHint() && !isHidden();
    }

    /** Makes mView if needed, then, once the dialog is visible, runs initView once. */
    public void initRootLayout() {
        if (mView == null) {
            inflateRoot(LayoutInflater.from(mContext), null);
        }
        if (isUserVisible() && !isInitRoot) {
            isInitRoot = true;
            initView(mView);
        }
    }

    private void inflateRoot(LayoutInflater inflater, ViewGroup container) {
        if (mView == null) {
            statusRoot = new StatusRoot(inflater, getLayoutId(), container, this);
            layoutDialog = new ProgressBar(inflater.getContext());
            layoutDialog.setVisibility(View.GONE);
            statusRoot.root.addView(layoutDialog, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mView = statusRoot.root;
            isInitView = true;
        }
    }

    /** Moves the loading indicator of showDialogLoading by these margins (px) from the centre. */
    public void setLayoutDialogMargin(int left, int top, int right, int bottom) {
        if (layoutDialog != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutDialog.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            layoutDialog.setLayoutParams(params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        destroyAct(isRemoving() || (mContext != null && mContext.isFinishing()));
    }

    @Override
    public void onDestroy() {
        destroyAct(true);
        super.onDestroy();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDestroy();
        }
    }

    private void destroyAct(boolean isFinish) {
        if (isFinish && !isDestroyAct) {
            isDestroyAct = true;
            EventBusUtil.INSTANCE.unregister(this);
            subscription.clear();
            showDialogLoading(false);
            onDestroyAct();
        }
    }

    public void onDestroyAct() {
    }

    /** Loads the first page (isFirst) or the next one for the current keyWord. */
    public void requestSearchData(boolean isFirst) {
    }

    @Override
    public CompositeSubscription getSubscription() {
        return subscription;
    }

    @Override
    public void showDialogLoading(boolean show) {
        if (layoutDialog != null) {
            layoutDialog.setVisibility(show ? View.VISIBLE : View.GONE);
        }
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

    @Override
    public void showErrorView(String errorInfo) {
        if (statusRoot != null) {
            statusRoot.showError(getEmptyLayout(), errorInfo);
        }
    }

    @Override
    public void hideStatusLayout() {
        if (statusRoot != null) {
            statusRoot.hide(getEmptyLayout());
        }
    }

    @Override
    public void retry() {
    }

    /**
     * What a dialog reports to whoever opened it. Each dialog calls the forms it needs; a listener
     * overrides the ones it handles.
     */
    public interface OnDismissListener {

        default void onConfirmClick() {
        }

        default void onConfirmClick(int type) {
        }

        default void onConfirmClick(long number) {
        }

        default void onConfirmClick(String content) {
        }

        default void onConfirmClick(BaseDataBean info) {
        }

        default void onConfirmClick(int type, BaseDataBean info) {
        }

        default void onConfirmClick(BaseDataBean info, String content) {
        }

        default void onConfirmClick(BaseDataBean info, BaseDataBean info2, String content) {
        }

        default void onConfirmClick(String content, String contentNumber) {
        }

        default void onConfirmClick(String content, int position) {
        }

        default void onConfirmClick(int type, String content) {
        }

        default void onConfirmClick(int type, String content, String contentYouhui) {
        }

        default void onConfirmClick(int type, int position, int number) {
        }

        default void onConfirmClick(int type, Object objectData) {
        }

        default void onConfirmClick(int type, int position, String content, String ateId, int number, PersonInfoBean bean) {
        }

        default void onConfirmClick(int type, String goodsAttrId, String goodsAttrName, String goodsSpecId, String goodsSpecName, String goodsSpecPrice) {
        }

        default void onConfirmClick(ArrayList<PersonInfoBean> list) {
        }

        default void onConfirmClick(int type, ArrayList<GiftListInfoBean.GiftListBean> list) {
        }

        /** The dialog is gone. */
        default void onDestroy() {
        }

        default void onDismissClick() {
        }

        /** isAction: the dialog closed by its action, not by a cancel. */
        default void onDismiss(boolean isAction) {
        }
    }
}
