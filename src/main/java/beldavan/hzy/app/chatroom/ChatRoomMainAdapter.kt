/*
 * Binds voice-room mic seats into a RecyclerView, showing either an empty-seat placeholder or the
 * occupant's avatar, name, gift gold total and avatar frame animation. initView does the full seat
 * bind and hands voice and prop animations to ChatRoomFragment. onBindViewHolder with the payloads
 * "voiceAnim", "daojuAnim" or "personList" refreshes only part of a seat, and
 * onViewAttachedToWindow restarts the frame animation when a row comes back on screen. Each
 * PersonInfoBean's lastSvgaUrl records the frame URL last loaded, so the SVGA view is reloaded
 * only when that URL changes or the animation has stopped. The last position in list is the guest
 * seat.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import beldavan.hzy.app.R
import beldavan.hzy.app.util.ModuleUtil

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

// 麦位条目中的控件查找
private val View.header_icon_img_txk_room: SVGAImageView
    get() = findViewById(R.id.header_icon_img_txk_room)
/**
 * Each accessor calls findViewById on every read, so one bind repeats the lookup each time a view
 * is used.
 */
private val View.header_icon_img_room: CircleImageView
    get() = findViewById(R.id.header_icon_img_room)
private val View.jiabin_tip_img_room: ImageView
    get() = findViewById(R.id.jiabin_tip_img_room)
private val View.guanliyuan_tip_text_room: TextViewApp
    get() = findViewById(R.id.guanliyuan_tip_text_room)
private val View.fangzhu_tip_text_room: TextViewApp
    get() = findViewById(R.id.fangzhu_tip_text_room)
private val View.name_text_room: TextViewApp
    get() = findViewById(R.id.name_text_room)
private val View.juewei_tip_img_room: ImageView
    get() = findViewById(R.id.juewei_tip_img_room)
private val View.jingyin_tip_img_room: ImageView
    get() = findViewById(R.id.jingyin_tip_img_room)
private val View.dianji_shangmai_tip_text: TextViewApp
    get() = findViewById(R.id.dianji_shangmai_tip_text)
private val View.gift_tip_text_room_layout: LinearLayout
    get() = findViewById(R.id.gift_tip_text_room_layout)
private val View.gift_tip_text_room: TextViewApp
    get() = findViewById(R.id.gift_tip_text_room)

/**
 * All position lookups read list, not the data given to the base adapter, so the two must stay in
 * step. borderWidth is the avatar border drawn only on the guest seat; other seats get 0.
 */
class ChatRoomMainAdapter(
    private val fragment: ChatRoomFragment,
    private val list: ArrayList<PersonInfoBean>,
    private val borderWidth: Int,
    layoutId: Int, data: List<PersonInfoBean>
) :
    BaseRecyclerAdapter<PersonInfoBean>(layoutId, data) {
    // Full bind of one seat. A bean whose isEmpty is nonzero is an empty seat; 0 means occupied.
    // Every badge's visibility is set in both branches because recycled views keep whatever state
    // they last had.
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemViewTop = holder.itemView
            val tempBeanHm = list[position]
            // The listener captures the bean from this bind, and a tap opens the user's profile
            // only for an occupied seat.
            itemViewTop.setOnClickListener { if (tempBeanHm.isEmpty == 0) fragment.openUserInfo(tempBeanHm.userInfo.userId) }
            // The fragment applies the voice and prop animations before the seat state is drawn,
            // for empty and occupied seats alike.
            fragment.initRoomListDataVoice(itemViewTop, tempBeanHm)
            fragment.initRoomListDataDaoju(itemViewTop, tempBeanHm)
            if (tempBeanHm.isEmpty != 0) {//空麦位
                // Clearing lastSvgaUrl makes the next attach or "personList" refresh reload the
                // frame instead of treating it as already shown.
                tempBeanHm.lastSvgaUrl = ""
                itemViewTop.header_icon_img_txk_room.stopAnimation(true)
                itemViewTop.header_icon_img_txk_room.clear()
                itemViewTop.header_icon_img_txk_room.visibility = View.INVISIBLE
                itemViewTop.header_icon_img_room.visibility = View.VISIBLE
                // With 9 seats, position 8 is the guest seat and gets the bordered guest
                // placeholder and guest badge; positions 0 to 7 get the plain empty-seat image.
                if (position == list.size - 1) {//最后一个麦位为嘉宾位
                    itemViewTop.header_icon_img_room.borderWidth = borderWidth
                    setCircleImageUrl(
                        itemViewTop.header_icon_img_room,
                        R.drawable.fangjian_jiabinwei,
                        R.drawable.fangjian_jiabinwei
                    )
                    itemViewTop.jiabin_tip_img_room.visibility = View.VISIBLE
                } else {
                    itemViewTop.header_icon_img_room.borderWidth = 0
                    setCircleImageUrl(
                        itemViewTop.header_icon_img_room,
                        R.drawable.yyf_kongwei_2,
                        R.drawable.yyf_kongwei_2
                    )
                    itemViewTop.jiabin_tip_img_room.visibility = View.GONE
                }
                itemViewTop.guanliyuan_tip_text_room.visibility = View.GONE
                itemViewTop.fangzhu_tip_text_room.visibility = View.GONE
                itemViewTop.name_text_room.visibility = View.GONE
                itemViewTop.juewei_tip_img_room.visibility = View.GONE
                itemViewTop.jingyin_tip_img_room.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the hint's space in the layout.
                itemViewTop.dianji_shangmai_tip_text.visibility =
                    View.INVISIBLE
                itemViewTop.gift_tip_text_room_layout.visibility = View.GONE
            } else {
                itemViewTop.jingyin_tip_img_room.visibility = View.GONE
                itemViewTop.header_icon_img_room.visibility = View.VISIBLE
                if (position == list.size - 1) {
                    itemViewTop.header_icon_img_room.borderWidth =borderWidth
                    // The occupant's headIcon is loaded, with the guest placeholder as the
                    // fallback image for the guest seat.
                    setCircleImageUrl(
                        itemViewTop.header_icon_img_room,
                        tempBeanHm.userInfo.headIcon,
                        R.drawable.fangjian_jiabinwei
                    )
                    itemViewTop.jiabin_tip_img_room.visibility = View.VISIBLE
                } else {
                    itemViewTop.header_icon_img_room.borderWidth =0
                    setCircleImageUrl(
                        itemViewTop.header_icon_img_room,
                        tempBeanHm.userInfo.headIcon,
                        R.drawable.yyf_kongwei_2
                    )
                    itemViewTop.jiabin_tip_img_room.visibility = View.GONE
                }
                // The gift gold row follows the fragment's isCloseMaishangJinbi switch at bind
                // time.
                itemViewTop.gift_tip_text_room_layout.visibility =
                    if (fragment.isCloseMaishangJinbi) View.GONE else View.VISIBLE//是否关闭麦上金币
                itemViewTop.gift_tip_text_room.text = AppUtil.formatPrice(tempBeanHm.giftGoldSum)
                // The label reads host when isEmcee is nonzero and admin otherwise, but the badge
                // stays GONE in this method.
                itemViewTop.guanliyuan_tip_text_room.text = if (tempBeanHm.isEmcee != 0) "主持人" else "管理员"
                itemViewTop.guanliyuan_tip_text_room.visibility = View.GONE
                itemViewTop.fangzhu_tip_text_room.text = "房主"
                itemViewTop.fangzhu_tip_text_room.visibility = View.GONE
                itemViewTop.juewei_tip_img_room.visibility = View.GONE
                // The rank icon is loaded even though its view was just hidden.
                setImageURL(itemViewTop.juewei_tip_img_room, tempBeanHm.userInfo.currentIcoUrl, 0)
                itemViewTop.name_text_room.text = tempBeanHm.userInfo.nickname
                itemViewTop.name_text_room.visibility = View.VISIBLE
                // A colored nickname uses its colorValue with white as the fallback; without one
                // the name is plain white.
                if (null != tempBeanHm.userInfo.useInColorNickName) {
                    AppUtil.setNichengYanse(fragment.mContext, tempBeanHm.userInfo.useInColorNickName.colorValue, itemViewTop.name_text_room, R.color.white)
                } else {
                    itemViewTop.name_text_room.setTextColor(itemViewTop.resources.getColor(R.color.white))
                }
                itemViewTop.dianji_shangmai_tip_text.visibility = View.GONE
            }
        }
    }

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    // A partial rebind: each payload string redraws only its part of the seat, and any other
    // string is ignored.
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        LogUtil.show("payloads:${payloads.size}" + "  position:" + position + " ", "onBindViewHolder")
        if (payloads.isEmpty()) {
            // With no payload, the full two-argument bind runs.
            this.onBindViewHolder(holder, position)
        } else {
            val realPosition: Int = getRealPosition(holder)
            // Returns without drawing if the holder's position is outside list.
            if (realPosition < 0 || realPosition > list.size - 1) return
            val itemViewTop = holder.itemView
            val tempBeanHm = list[position]
            for (payloadsItem in payloads) {
                LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")
                if (payloadsItem == "voiceAnim") {
                    fragment.initRoomListDataVoice(itemViewTop, tempBeanHm)
                } else if (payloadsItem == "daojuAnim") {
                    fragment.initRoomListDataDaoju(itemViewTop, tempBeanHm)
                } else if (payloadsItem == "personList") {
                    // isNotUid marks a seat with no avatar frame, either because avatarFrameInfo
                    // is null or because its gifUrl is null or empty; the frame view is then
                    // stopped, cleared and hidden.
                    var isNotUid = false
                    if (null == tempBeanHm.userInfo.avatarFrameInfo ||
                        tempBeanHm.userInfo.avatarFrameInfo.gifUrl.isNullOrEmpty()
                    ) {
                        tempBeanHm.lastSvgaUrl = ""
                        itemViewTop.header_icon_img_txk_room.stopAnimation(true)
                        itemViewTop.header_icon_img_txk_room.clear()
                        itemViewTop.header_icon_img_txk_room.visibility = View.INVISIBLE
                        isNotUid = true
                    }
                    if (!isNotUid) {
                        itemViewTop.header_icon_img_txk_room.visibility = View.VISIBLE
                        // The frame reloads if the URL differs from the last one loaded or the
                        // view has stopped animating. For example, lastSvgaUrl "a" with gifUrl "b"
                        // reloads, and "a" with "a" while still animating does not.
                        if (tempBeanHm.lastSvgaUrl != tempBeanHm.userInfo.avatarFrameInfo.gifUrl || !itemViewTop.header_icon_img_txk_room.isAnimating) {
                            itemViewTop.header_icon_img_txk_room.stopAnimation(true)
                            itemViewTop.header_icon_img_txk_room.clear()
                            ModuleUtil.loadGiftAnimation(
                                fragment.mContext,
                                tempBeanHm.userInfo.avatarFrameInfo.gifUrl,
                                "",
                                itemViewTop.header_icon_img_txk_room
                            )
                        }
                        // Records the URL just shown so the next refresh can skip a reload.
                        tempBeanHm.lastSvgaUrl = tempBeanHm.userInfo.avatarFrameInfo.gifUrl ?: ""
                    }

                    // After the frame update, a "personList" payload also runs the same
                    // two-argument bind used for empty payloads.
                    this.onBindViewHolder(holder, position)
                }
            }
        }
    }

    // A recycled row coming back on screen may have a stopped SVGA view, so the frame is checked
    // again here.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val itemViewTop = holder.itemView
            // adapterPosition is RecyclerView.NO_POSITION (-1) while an update is pending; the
            // range check below skips such holders.
            val position = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:$position","onViewAttachedToWindow")
            if (position in 0 until list.size){
                val tempBeanHm = list[position]
                var isNotUid = false
                if (null == tempBeanHm.userInfo.avatarFrameInfo || tempBeanHm.userInfo.avatarFrameInfo.gifUrl.isNullOrEmpty()){
                    tempBeanHm.lastSvgaUrl = ""
                    itemViewTop.header_icon_img_txk_room.stopAnimation(true)
                    itemViewTop.header_icon_img_txk_room.clear()
                    itemViewTop.header_icon_img_txk_room.visibility = View.INVISIBLE
                    isNotUid = true
                }
                if (!isNotUid) {
                    itemViewTop.header_icon_img_txk_room.visibility = View.VISIBLE
                    // Same rule as the payload path: the animation restarts only if the URL
                    // changed or the view is not animating.
                    if (tempBeanHm.lastSvgaUrl != tempBeanHm.userInfo.avatarFrameInfo.gifUrl || !itemViewTop.header_icon_img_txk_room.isAnimating) {
                        itemViewTop.header_icon_img_txk_room.stopAnimation(true)
                        itemViewTop.header_icon_img_txk_room.clear()
                        ModuleUtil.loadGiftAnimation(
                            fragment.mContext,
                            tempBeanHm.userInfo.avatarFrameInfo.gifUrl,
                            "",
                            itemViewTop.header_icon_img_txk_room
                        )
                    }
                    // The null case becomes "", which matches the value used for seats without a
                    // frame.
                    tempBeanHm.lastSvgaUrl = tempBeanHm.userInfo.avatarFrameInfo.gifUrl ?: ""
                }
            }
        }
    }
}
