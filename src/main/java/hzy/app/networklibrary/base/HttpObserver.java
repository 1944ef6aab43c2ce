package hzy.app.networklibrary.base;

import android.content.Context;
import android.widget.Toast;

import hzy.app.networklibrary.basbean.ErrorBean;
import hzy.app.networklibrary.util.LogUtil;
import rx.Subscriber;

/**
 * Receives one answer of the app server. A code of 200 goes to next; any other code, and a
 * failed connection, go to onFailure and error with the reason, which error shows as a toast
 * unless the observer was made with isShowToast false.
 */
public class HttpObserver<T> extends Subscriber<BaseResponse<T>> {

    public BaseActivity mContext;
    private final boolean isShowToast;
    private final boolean isHideLoading;
    private int httpCount;

    public HttpObserver(Context mContext) {
        this(mContext, true);
    }

    public HttpObserver(Context mContext, boolean isShowToast) {
        this(mContext, isShowToast, true);
    }

    /**
     * @param isHideLoading whether the activity's loading dialog closes when the answer comes
     */
    public HttpObserver(Context mContext, boolean isShowToast, boolean isHideLoading) {
        this.mContext = mContext instanceof BaseActivity ? (BaseActivity) mContext : null;
        this.isShowToast = isShowToast;
        this.isHideLoading = isHideLoading;
    }

    public BaseActivity getMContext() {
        return mContext;
    }

    @Override
    public void onNext(BaseResponse<T> t) {
        httpCount++;
        hideLoading();
        if (t.getCode() == BaseResponse.CODE_SUCCESS) {
            next(t);
            onSuccess(t.getData(), httpCount);
        } else {
            fail(t.getCode(), t.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        httpCount++;
        hideLoading();
        LogUtil.INSTANCE.show("request failed: " + e, "HttpObserver");
        if (e instanceof CustomGsonConverterFactory.ApiException) {
            CustomGsonConverterFactory.ApiException apiException = (CustomGsonConverterFactory.ApiException) e;
            fail(apiException.getCode(), apiException.getMessage());
        } else {
            fail(-1, "网络连接失败，请稍后重试");
        }
    }

    @Override
    public void onCompleted() {
    }

    private void fail(int code, String msg) {
        ErrorBean errorBean = new ErrorBean();
        errorBean.setCode(code);
        errorBean.setMsg(msg);
        onFailure(errorBean, httpCount);
        error(msg);
    }

    private void hideLoading() {
        if (isHideLoading && mContext != null && !mContext.isFinishing()) {
            mContext.showDialogLoading(false);
        }
    }

    public void next(BaseResponse<T> t) {
    }

    public void error(String errorInfo) {
        if (isShowToast && mContext != null && errorInfo != null && !errorInfo.isEmpty()) {
            Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
        }
    }

    public void onSuccess(T data, int httpCount) {
    }

    public void onFailure(ErrorBean errorMsg, int httpCount) {
    }
}
