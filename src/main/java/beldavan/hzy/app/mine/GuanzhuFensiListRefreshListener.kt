/*
 * Pull-to-refresh reloads the fragment through requestData(true), the opposite flag to load-more.
 */
package beldavan.hzy.app.mine

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class GuanzhuFensiListRefreshListener(private val fragment: GuanzhuFensiListFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.requestData(true)
    }
}
