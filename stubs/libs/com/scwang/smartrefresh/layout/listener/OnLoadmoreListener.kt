/* Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener (see SmartRefreshLayout.kt). */
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

fun interface OnLoadmoreListener {
    fun onLoadmore(refreshlayout: RefreshLayout)
}
