/*
 * Item click listener whose click does nothing and whose long click only defers to the base
 * adapter's default handling.
 */
package beldavan.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter

class GiftItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        super.onItemLongClickListener(position, holder)

    }

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

    }
}
