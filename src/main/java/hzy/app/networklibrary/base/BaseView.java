package hzy.app.networklibrary.base;

import rx.subscriptions.CompositeSubscription;

/**
 * A screen that requests data: BaseRequestUtil keeps each request in its subscription and drives
 * its loading dialog and its loading, empty and error views.
 */
public interface BaseView {

    CompositeSubscription getSubscription();

    void showDialogLoading(boolean show);

    void showEmptyLoading();

    void showEmptyNoDataView(String msg);

    void showErrorView(String errorInfo);

    void hideStatusLayout();

    void retry();
}
