/* Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (see SmartRefreshLayout.kt). */
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    fun finishRefresh(): RefreshLayout
    fun finishLoadmore(): RefreshLayout
}
