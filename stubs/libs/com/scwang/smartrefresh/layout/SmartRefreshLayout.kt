/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves:
 * a FrameLayout that keeps the refresh and load-more switches and listeners the app sets, runs the
 * refresh listener on autoRefresh, and reports whether a refresh or load-more is still running.
 */
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    private var onRefreshListener: OnRefreshListener? = null
    private var onLoadmoreListener: OnLoadmoreListener? = null
    private var enableRefresh = true
    private var enableLoadmore = true
    private var headerMaxDragRate = 2.5f
    var isRefreshing = false
        private set
    var isLoading = false
        private set

    fun setOnRefreshListener(listener: OnRefreshListener?): SmartRefreshLayout {
        onRefreshListener = listener
        return this
    }

    fun setOnLoadmoreListener(listener: OnLoadmoreListener?): SmartRefreshLayout {
        onLoadmoreListener = listener
        return this
    }

    fun setEnableRefresh(enable: Boolean): SmartRefreshLayout {
        enableRefresh = enable
        return this
    }

    val isEnableRefresh: Boolean get() = enableRefresh

    fun setEnableLoadmore(enable: Boolean): SmartRefreshLayout {
        enableLoadmore = enable
        return this
    }

    fun isEnableLoadmore(): Boolean = enableLoadmore

    fun setHeaderMaxDragRate(rate: Float): SmartRefreshLayout {
        headerMaxDragRate = rate
        return this
    }

    /** Starts a refresh after [delayed] ms, as a pull by the user would. */
    fun autoRefresh(delayed: Int = 0): Boolean {
        if (!enableRefresh || isRefreshing) return false
        postDelayed({
            isRefreshing = true
            onRefreshListener?.onRefresh(this)
        }, delayed.toLong())
        return true
    }

    /** Asks for the next page, as scrolling to the bottom would. */
    fun autoLoadmore(): Boolean {
        if (!enableLoadmore || isLoading) return false
        isLoading = true
        onLoadmoreListener?.onLoadmore(this)
        return true
    }

    override fun finishRefresh(): SmartRefreshLayout {
        isRefreshing = false
        return this
    }

    override fun finishLoadmore(): SmartRefreshLayout {
        isLoading = false
        return this
    }
}
