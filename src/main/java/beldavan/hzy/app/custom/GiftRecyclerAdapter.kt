/*
 * Binds one gift tile in the send-gift dialog, sizing it to itemWidth. The caption switches
 * between price and a send button depending on whether the fragment's isBeibaoSelect mode is on
 * and the item is selected. The send button takes the item's sumCount, stores it on the item as
 * num and passes it to fragment.requestSendGift. Selection changes only show up after the adapter
 * rebinds.
 */
package beldavan.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp

class GiftRecyclerAdapter(
    private val fragment: SendGiftDialogFragment,
    private val list: ArrayList<GiftListBean>,
    private val itemWidth: Int,
    layoutId: Int,
    data: MutableList<GiftListBean>?,
) : BaseRecyclerAdapter<GiftListBean>(layoutId, data) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(myHolder: RecyclerView.ViewHolder, position: Int) {
        if (myHolder !is MainViewHolder) {
            return
        }
        // The item comes from the constructor's list, not from data, so position must be in range
        // for list.
        val item = list[position]
        myHolder.itemView.apply {
            // Width is fixed to itemWidth; -2 is Android's WRAP_CONTENT value, so the height
            // follows the content.
            findViewById<FrameLayout>(R.id.gift_layout).viewSetLayoutParamsWh(itemWidth, -2)
            findViewById<ImageView>(R.id.img_gift).setImageURL(item.url, 0)
            findViewById<FrameLayout>(R.id.gift_layout).isSelected = item.isSelectBase
            // In isBeibaoSelect mode a positive count is appended: a name "Rose" with sumCount 3
            // shows "Rosex3", and a count of 0 shows only the name.
            if (fragment.isBeibaoSelect() && item.sumCount > 0) {
                findViewById<TextViewApp>(R.id.gift_name).text = "${item.name}x${item.sumCount}"
            } else {
                findViewById<TextViewApp>(R.id.gift_name).text = item.name
            }
            findViewById<TextViewApp>(R.id.gift_num).visibility = View.GONE
            // Price and send button swap places only for the selected item in isBeibaoSelect mode.
            // INVISIBLE rather than GONE keeps their space, so the tile height does not jump.
            findViewById<TextViewApp>(R.id.gift_price).visibility =
                if (fragment.isBeibaoSelect() && item.isSelectBase) View.INVISIBLE else View.VISIBLE
            findViewById<TextViewApp>(R.id.gift_price).text = AppUtil.formatPrice(item.price)
            findViewById<TextViewApp>(R.id.gift_songchu).visibility =
                if (fragment.isBeibaoSelect() && item.isSelectBase) View.VISIBLE else View.INVISIBLE

            findViewById<TextViewApp>(R.id.gift_songchu).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps rejected by AppUtil.isFastClick do nothing.
                    if (AppUtil.isFastClick()) return
                    // 送出该礼物的全部数量，至少一个
                    val num = item.sumCount.coerceAtLeast(1)
                    // A sumCount of 0 still sends one, so num is 1 here.
                    item.num = num
                    fragment.requestSendGift(item, item.giftId, num)
                }

            })
        }

    }
}
