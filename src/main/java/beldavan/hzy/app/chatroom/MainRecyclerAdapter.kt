package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

/**
 * The room cards of a room list in two columns: cover, type tag, lock, heat, name and room number.
 */
class MainRecyclerAdapter(
    private val list: ArrayList<DataInfoBean>,
    private val imgHeight: Int,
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
        itemView.findViewById<View>(R.id.content_info_layout_big).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.content_info_layout_list).visibility = View.GONE
        // The list has an 8dp left padding; each card keeps itemInterval to its right and below.
        val imgW = (AppUtil.displayW - AppUtil.dp2px(8f)) / 2 - itemInterval
        itemView.findViewById<View>(R.id.content_info_layout_root).setPadding(0, 0, itemInterval, itemInterval)
        initRoomItemView(itemView, list[position], imgW, imgHeight)
    }

}

/** Binds a room card of chatroom_item_room_list with a cover of imgW x imgH px. */
internal fun initRoomItemView(itemView: View, info: DataInfoBean, imgW: Int, imgH: Int) {
    viewSetLayoutParamsWh(itemView.findViewById(R.id.content_image), imgW, imgH)
    viewSetLayoutParamsWh(itemView.findViewById(R.id.content_image_info_layout), imgW, imgH)
    itemView.findViewById<ImageView>(R.id.content_image).setImageURLRound(info.avatarUrl, AppUtil.dp2px(8f),
        true, 0, 0, R.drawable.default_placeholder_chatroom)
    itemView.findViewById<TextView>(R.id.name_text).text = info.name
    itemView.findViewById<TextView>(R.id.content_text).text = "ID:${info.thirdId}"
    itemView.findViewById<View>(R.id.content_tip_layout).visibility =
        if (info.thirdId.isNullOrEmpty()) View.GONE else View.VISIBLE
    itemView.findViewById<View>(R.id.header_icon_img_room_list).visibility = View.GONE
    itemView.findViewById<View>(R.id.jiabin_tip_img_room_list).visibility = View.GONE
    val kindText = itemView.findViewById<TextView>(R.id.kind_type_text)
    kindText.text = info.chatRoomTypeName
    kindText.visibility = if (info.chatRoomTypeName.isNullOrEmpty()) View.GONE else View.VISIBLE
    kindText.setBackgroundResource(
        when (info.chatRoomType) {
            2 -> R.drawable.biaoqian_diantai
            3 -> R.drawable.biaoqian_yinyue
            4 -> R.drawable.biaoqian_jiaoyou
            5 -> R.drawable.biaoqian_geren
            6 -> R.drawable.biaoqian_lianaixingqiu
            else -> R.drawable.biaoqian_paidui
        }
    )
    initRoomItemRedu(itemView, info)
}

/** The parts of a room card that the silent refresh updates: heat, and the lock of a room with a password. */
internal fun initRoomItemRedu(itemView: View, info: DataInfoBean) {
    itemView.findViewById<TextView>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(info.heatValue)
    itemView.findViewById<View>(R.id.fangjian_suo_tip_img).visibility =
        if (info.password.isNullOrEmpty()) View.GONE else View.VISIBLE
}
