package hzy.app.networklibrary.base

import android.content.Context
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Sends a request and hands its answer to an [HttpObserver] on the main thread; the request is kept
 * in the screen's subscription, so it ends with the screen.
 */
object BaseRequestUtil {

    private var api: API? = null

    @get:JvmName("httpApi")
    val httpApi: API
        get() = getHttpApi()

    fun getHttpApi(): API {
        return api ?: HttpClient.create().also { api = it }
    }

    private var chatRoomApi: ChatRoomAPI? = null

    /** The room-moderation calls (the member card), answered with requestApiMessage. */
    val chatRoomHttpApi: ChatRoomAPI
        get() = chatRoomApi ?: HttpClient.createChatRoom().also { chatRoomApi = it }

    private fun <T> request(observable: Observable<BaseResponse<T>>, mView: BaseView?, httpObserver: HttpObserver<T>) {
        val subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(httpObserver)
        mView?.subscription?.add(subscription)
    }

    fun <T> requestApiEntity(observable: Observable<BaseResponse<T>>, mContext: Context?, mView: BaseView?, httpObserver: HttpObserver<T>) =
        request(observable, mView, httpObserver)

    fun <T> requestApiList(observable: Observable<BaseResponse<ArrayList<T>>>, mContext: Context?, mView: BaseView?, httpObserver: HttpObserver<ArrayList<T>>) =
        request(observable, mView, httpObserver)

    /**
     * The form whose observer hears the whole answer: onSuccess gets the BaseResponse (data with its total),
     * onFailure the code and message.
     */
    @JvmName("requestApiListResponse")
    fun <T> requestApiList(observable: Observable<BaseResponse<T>>, mContext: Context?, mView: BaseView?, httpObserver: HttpObserver<BaseResponse<T>>) =
        request(observable.map { answer ->
            BaseResponse<BaseResponse<T>>().apply {
                code = answer.code
                msg = answer.msg
                data = answer
            }
        }, mView, httpObserver)

    fun requestApiString(observable: Observable<BaseResponse<String>>, mContext: Context?, mView: BaseView?, httpObserver: HttpObserver<String>) =
        request(observable, mView, httpObserver)

    fun requestApiInt(observable: Observable<BaseResponse<Int>>, mContext: Context?, mView: BaseView?, httpObserver: HttpObserver<Int>) =
        request(observable, mView, httpObserver)

    fun requestApiAny(observable: Observable<BaseResponse<Any>>, mContext: Context?, mView: BaseView?, httpObserver: HttpObserver<Any>) =
        request(observable, mView, httpObserver)

    /** An action whose answer carries nothing to read: only its success matters. */
    fun requestApiMessage(observable: Observable<BaseResponse<Any>>, mContext: Context?, mView: BaseView?, httpObserver: HttpObserver<Any>) =
        request(observable, mView, httpObserver)

    /**
     * A page loaded, or an action done: ends the pull-to-refresh and load-more, closes the loading
     * dialog when isLoading is 1, shows the content instead of the loading view, and shows msg if given.
     */
    fun nextInfoCommon(mContext: Context?, mView: BaseView, srl: SmartRefreshLayout? = null, isLoading: Int = 0, msg: String? = null) {
        srl?.finishRefresh()
        srl?.finishLoadmore()
        if (isLoading == 1) mView.showDialogLoading(false)
        mView.hideStatusLayout()
        if (!msg.isNullOrEmpty() && mContext != null) android.widget.Toast.makeText(mContext, msg, android.widget.Toast.LENGTH_SHORT).show()
    }

    /**
     * A request failed: ends the pull-to-refresh and load-more; an action (isLoading 1) closes the
     * loading dialog and shows the reason as a toast, a page load shows the error view, whose tap retries.
     */
    fun errorInfoCommon(mContext: Context?, mView: BaseView, errorInfo: String?, srl: SmartRefreshLayout? = null, isLoading: Int = 0) {
        srl?.finishRefresh()
        srl?.finishLoadmore()
        if (isLoading == 1) {
            mView.showDialogLoading(false)
            if (!errorInfo.isNullOrEmpty() && mContext != null) android.widget.Toast.makeText(mContext, errorInfo, android.widget.Toast.LENGTH_SHORT).show()
        } else {
            mView.showErrorView(errorInfo ?: "")
        }
    }
}
