package beldavan.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * The room cards of a room list one a row, each with the avatars of the people on its mics.
 */
class MainListRecyclerAdapter(
    private val fragment: ChatRoomListFragment,
    private val list: ArrayList<DataInfoBean>,
    private val itemInterval: Int,
    layoutId: Int,
    data: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The silent refresh (payload "reduNum") redraws only the heat and the lock.
        if (payloads.contains(ChatRoomListFragment.REFRESH_ITEM_REDU)) {
            initRoomItemRedu(holder.itemView, list[position])
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        val info = list[position]
        itemView.findViewById<View>(R.id.content_info_layout_big).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.content_info_layout_list).visibility = View.VISIBLE
        // The list has an 8dp left padding; the card keeps 8dp to its right and itemInterval below.
        val imgW = AppUtil.displayW - AppUtil.dp2px(8f) * 2
        itemView.findViewById<View>(R.id.content_info_layout_root).setPadding(0, 0, AppUtil.dp2px(8f), itemInterval)
        initRoomItemView(itemView, info, imgW, imgW / 2)
        fragment.initMainPersonRecyclerAdapter(itemView.findViewById(R.id.recycler_view_person), info.avatarList, info)
    }

}
