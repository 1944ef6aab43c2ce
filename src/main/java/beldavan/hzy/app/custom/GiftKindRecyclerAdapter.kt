/*
 * Binds one gift category row: its label is styled bold when selected, mirrors the item's
 * isSelectBase flag and shows the category name.
 */
package beldavan.hzy.app.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

class GiftKindRecyclerAdapter(
    private val list: ArrayList<GiftListInfoBean>,
    layoutId: Int,
    data: MutableList<GiftListInfoBean>?,
) : BaseRecyclerAdapter<GiftListInfoBean>(layoutId, data) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(myHolder: RecyclerView.ViewHolder, position: Int) {
        if (myHolder !is MainViewHolder) {
            return
        }
        // Rows are read from the constructor's list rather than from data, so position must be a
        // valid index into list.
        val item = list[position]
        myHolder.itemView.apply {
            findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
            findViewById<TextViewApp>(R.id.text_item_gift_kind).isSelected = item.isSelectBase
            findViewById<TextViewApp>(R.id.text_item_gift_kind).text = item.categoryName
            // The tip view is reset to GONE on every bind, so a recycled row never keeps it
            // visible.
            findViewById<View>(R.id.view_gift_kind_tip).visibility = View.GONE
        }

    }
}
