/*
 * Adapter that shows one circular header image per row, loaded from a string in list through
 * setCircleImageUrl. The base adapter receives items, but rows are bound from list, so the two
 * must line up by position.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

class MainPersonRecyclerAdapter(
    private val list: ArrayList<String>,
    private val layoutId: Int,
    private val items:  MutableList<String>) : BaseRecyclerAdapter<String>(layoutId, items) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Only MainViewHolder holders are bound; getViewHolder always creates one.
        if(holder is MainViewHolder){
            // position indexes list, not items, so a list shorter than the row count throws
            // IndexOutOfBoundsException.
            val info = list[position]
            holder.itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_guanzhong).setCircleImageUrl(info)
        }
    }

}
