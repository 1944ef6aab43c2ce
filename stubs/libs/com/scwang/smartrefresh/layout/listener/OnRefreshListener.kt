/* Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener (see SmartRefreshLayout.kt). */
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

fun interface OnRefreshListener {
    fun onRefresh(refreshlayout: RefreshLayout)
}
