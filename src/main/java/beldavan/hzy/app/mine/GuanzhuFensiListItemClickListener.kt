/*
 * Opens UserInfoActivity for the tapped row of GuanzhuFensiListFragment, and drops taps that
 * AppUtil.isFastClick reports as too quick.
 */
package beldavan.hzy.app.mine

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

class GuanzhuFensiListItemClickListener(
    private val fragment: GuanzhuFensiListFragment,
    private val list: ArrayList<PersonInfoBean>?
) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The list must be non-null and must cover position; only the person's userId is passed
        // on.
        val bean = list!![position]
        UserInfoActivity.newInstance(fragment.mContext, bean.userId)
    }
}
