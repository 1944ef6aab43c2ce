package hzy.app.networklibrary.util

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout

object ViewUtil {

    /**
     * A pull-to-refresh list: refresh on, load-more as isEnableLoadmore (the screens switch it per
     * page later). Changed rows are redrawn in place, without the cross-fade.
     */
    fun initSrlRecycler(srl: SmartRefreshLayout, recyclerView: RecyclerView, isEnableLoadmore: Boolean) {
        srl.setEnableRefresh(true)
        srl.setEnableLoadmore(isEnableLoadmore)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /** A pull-to-refresh scrolling page: refresh on, load-more as isEnableLoadmore; isFillViewport stretches short content. */
    fun initSrlNestScroll(srl: SmartRefreshLayout, nestedScrollView: NestedScrollView, isEnableLoadmore: Boolean,
                          isFillViewport: Boolean = false) {
        srl.setEnableRefresh(true)
        srl.setEnableLoadmore(isEnableLoadmore)
        nestedScrollView.isFillViewport = isFillViewport
    }
}
