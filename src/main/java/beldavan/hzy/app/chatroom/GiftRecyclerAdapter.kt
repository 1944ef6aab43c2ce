/*
 * Binds gift entries to grid cells. Each cell takes its selection state from isSelectBase, its
 * alignment from its position, and its image, name and price from the bean. Entries without a URL
 * are shown as invisible empty placeholders. getViewHolder wraps every cell in MainViewHolder, and
 * initView binds nothing unless the holder is one.
 */
package beldavan.hzy.app.chatroom

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

/**
 * Binding reads the separate list argument, not items. Position must therefore be valid in list,
 * and every element there must be a GiftListBean, or the cast throws.
 */
class GiftRecyclerAdapter(

    private val list: ArrayList<*>,
    layoutId: Int,
    items: List<GiftListBean>

) : BaseRecyclerAdapter<GiftListBean>(layoutId, items) {

    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
        return MainViewHolder(itemView)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {

            val giftListBean = list[position] as GiftListBean
            val itemView = holder.itemView

            itemView.findViewById<LinearLayout>(R.id.gift_layout).isSelected =
                giftListBean.isSelectBase
            val params = itemView.findViewById<LinearLayout>(R.id.gift_layout).layoutParams
            if (params is FrameLayout.LayoutParams) {
                // Positions 5 and 7 align right and every other position aligns left, each still
                // centered vertically. For example, position 4 gets LEFT or CENTER_VERTICAL.
                params.gravity = if (position != 5 && position != 7) {
                    Gravity.LEFT or Gravity.CENTER_VERTICAL
                } else {
                    Gravity.RIGHT or Gravity.CENTER_VERTICAL
                }
                // Reassigning the params makes the view apply the changed gravity.
                itemView.findViewById<LinearLayout>(R.id.gift_layout).layoutParams = params
            }


            // Invisible views keep the cell's size. The image, name and price are still reset so
            // that a recycled cell shows nothing from its previous gift.
            if (giftListBean.url.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(R.id.img_gift).visibility = View.INVISIBLE
                itemView.findViewById<TextViewApp>(R.id.gift_name).visibility = View.INVISIBLE
                itemView.findViewById<TextViewApp>(R.id.gift_price).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.img_gift).setImageURL(0, 0)

                itemView.findViewById<TextViewApp>(R.id.gift_name).text = ""
                itemView.findViewById<TextViewApp>(R.id.gift_price).text = AppUtil.formatPrice(0.0)

            } else {
                itemView.findViewById<ImageView>(R.id.img_gift).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.gift_name).visibility = View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.gift_price).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_gift)
                    .setImageURL(giftListBean.url, 0)

                itemView.findViewById<TextViewApp>(R.id.gift_name).text =
                    giftListBean.name
                itemView.findViewById<TextViewApp>(R.id.gift_price).text =
                    AppUtil.formatPrice(giftListBean.price)
            }


        }
    }


}
