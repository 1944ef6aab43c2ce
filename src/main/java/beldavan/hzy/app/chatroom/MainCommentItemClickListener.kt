/*
 * Serves as the item listener for the comment list. A long click only calls the interface default,
 * and a plain click has no effect.
 */
package beldavan.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class MainCommentItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemLongClickListener(itemViewType: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(itemViewType, holder)
    }

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
    }
}
