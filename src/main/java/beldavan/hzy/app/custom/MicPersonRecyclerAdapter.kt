/*
 * Binds one mic-seat row in the send-gift dialog: the user's head icon, plus a seat label whose
 * selected state follows isSelectBase and whose text is built from wheatBit.
 */
package beldavan.hzy.app.custom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import beldavan.hzy.app.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

class MicPersonRecyclerAdapter(
    private val fragment: SendGiftDialogFragment,
    private val list: ArrayList<PersonInfoBean>,
    layoutId: Int,
    data: MutableList<PersonInfoBean>?,
) : BaseRecyclerAdapter<PersonInfoBean>(layoutId, data) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(myHolder: RecyclerView.ViewHolder, position: Int) {
        if (myHolder !is MainViewHolder) {
            return
        }
        myHolder.itemView.apply {
            // The item comes from the constructor's list, so position must be in range for it.
            val item = list[position]
            findViewById<CircleImageView>(R.id.header_icon_img_person).setCircleImageUrl(item.userInfo.headIcon)
            findViewById<TextViewApp>(R.id.maiwei_tip_text_person).isSelected = item.isSelectBase
            // When fragment.isFromXingiu is set, wheatBit 1 shows "主持", 8 shows "老板", and other
            // values are shifted down by one, so 3 shows "2麦". Otherwise the raw number is used,
            // so 3 shows "3麦".
            if (fragment.isFromXingiu) {
                if (item.wheatBit == 1) {
                    findViewById<TextViewApp>(R.id.maiwei_tip_text_person).text = "主持"
                } else if (item.wheatBit == 8) {
                    findViewById<TextViewApp>(R.id.maiwei_tip_text_person).text = "老板"
                } else {
                    findViewById<TextViewApp>(R.id.maiwei_tip_text_person).text = "${(item.wheatBit - 1)}麦"
                }
            } else {
                findViewById<TextViewApp>(R.id.maiwei_tip_text_person).text = "${item.wheatBit}麦"
            }
        }

    }
}
