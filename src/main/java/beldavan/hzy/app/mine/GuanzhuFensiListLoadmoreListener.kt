/*
 * Loads more rows on pull-up by calling requestData(false), where the refresh listener passes
 * true.
 */
package beldavan.hzy.app.mine

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener

class GuanzhuFensiListLoadmoreListener(private val fragment: GuanzhuFensiListFragment) : OnLoadmoreListener {
    override fun onLoadmore(refreshLayout: RefreshLayout) {
        fragment.requestData(false)
    }
}
