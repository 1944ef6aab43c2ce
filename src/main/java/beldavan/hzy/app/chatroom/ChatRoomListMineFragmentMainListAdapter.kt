/*
 * Binds each chat room entry from the fragment's list into one row of a RecyclerView, and the
 * fragment's flags choose which layout a row gets. The isFromWoGuanzhude flag selects a
 * followed-room layout that shows a live-status badge. Otherwise the isFromWochuangjiande flag
 * selects a created-room layout that depends on status, and any remaining case uses a layout with
 * the subsidy percentage. The fragment also supplies the context for page launches and builds the
 * nested avatar list inside each row. Binds with payloads change no views; they only pass a range
 * check and log each payload.
 */
package beldavan.hzy.app.chatroom

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R
import beldavan.hzy.app.common.ViewPagerActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.base.Constant

/**
 * The fragment supplies the mode flags, mContext and initMainPersonRecyclerAdapter. Rows are read
 * from list by position, while items goes to BaseRecyclerAdapter. The avatar loader applies radius
 * as its corner radius.
 */
class ChatRoomListMineFragmentMainListAdapter(
    private val fragment: ChatRoomListMineFragment,
    private val list: ArrayList<DataInfoBean>,
    private val radius: Int,
    layoutId: Int,
    items: List<DataInfoBean>
) :
    BaseRecyclerAdapter<DataInfoBean>(layoutId, items) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * An empty payload list falls through to the full bind. With payloads present, realPosition
     * must lie between 0 and list.size - 1; for a list of 3 that is 0 to 2. Any other value
     * returns at once, and a valid one only logs each payload.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val realPosition = getRealPosition(holder)
            if (realPosition < 0 || realPosition > list.size - 1) {
                return
            }
            val bean = list[position]
            for (payloadsItem in payloads) {
                LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")
            }
        }
    }

    /**
     * Nothing is bound unless holder is a MainViewHolder. The row's bean is list[position], so
     * position must be a valid index into list.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) {
            return
        }

        val itemView = holder.itemView
        val bean = list[position]
        var ac_layout = itemView.findViewById<LinearLayout>(R.id.content_info_layout_list)
        ac_layout.visibility = View.VISIBLE
        val icon = itemView.findViewById<CircleImageView>(R.id.content_image_bot)
        // The avatar is loaded with the adapter's corner radius, and default_placeholder_chatroom
        // is passed as the placeholder drawable.
        icon.setImageURLRound(
            bean.avatarUrl,
            radius,
            true,
            0,
            0,
            R.drawable.default_placeholder_chatroom
        )
        itemView.findViewById<TextViewApp>(R.id.name_text_bot).setText(bean.name)
        val date = itemView.findViewById<TextViewApp>(R.id.content_text_bot)
        // The ID label is built by string concatenation, so thirdId 1024 shows as "ID:1024".
        date.text = "ID:" + bean.thirdId
        val house_password_text = itemView.findViewById<ImageView>(R.id.fangjian_suo_tip_img_bot)

        val password = bean.getPassword()

        // TextUtils.isEmpty treats null and "" alike, so the lock icon appears only when the room
        // has a non-empty password.
        if (!TextUtils.isEmpty(password)) {
            house_password_text.visibility = View.VISIBLE
        } else {
            house_password_text.visibility = View.GONE
        }


        itemView.findViewById<TextViewApp>(R.id.kind_type_text_bot).text = bean.chatRoomTypeName
        // The type label stays in the layout only when chatRoomTypeName has text; a null or empty
        // name collapses it to GONE.
        if (TextUtils.isEmpty(bean.chatRoomTypeName)) {
            itemView.findViewById<TextViewApp>(R.id.kind_type_text_bot).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewApp>(R.id.kind_type_text_bot).visibility = View.VISIBLE
        }
        // Types 2 to 6 each get their own tag background. Any other chatRoomType, such as 0 or 1,
        // falls to the party tag.
        itemView.findViewById<TextViewApp>(R.id.kind_type_text_bot).setBackgroundResource(
            when (bean.chatRoomType) {
                2 -> R.drawable.biaoqian_diantai//电台
                3 -> R.drawable.biaoqian_yinyue//音乐
                4 -> R.drawable.biaoqian_jiaoyou //交友
                5 -> R.drawable.biaoqian_geren // 个人
                6 -> R.drawable.biaoqian_lianaixingqiu // 恋爱星球
                else -> R.drawable.biaoqian_paidui//派对
            }
        )
        // The card background follows the same type codes, except that type 6 reuses the radio
        // background of type 2. Unmatched types get the party background.
        itemView.findViewById<LinearLayout>(R.id.kind_type_img_bot_layout).setBackgroundResource(
            when (bean.chatRoomType) {
                3 -> R.drawable.corner_big_bg_yinyue
                2 -> R.drawable.corner_big_bg_diantai//电台
                4 -> R.drawable.corner_big_bg_jiaoyou
                5 -> R.drawable.corner_big_bg_geren //个人
                6 -> R.drawable.corner_big_bg_diantai //恋爱星球
                else -> R.drawable.corner_big_bg_paidui
            }
        )

        // The same formatted heat value goes into two text views. The mode branches below decide
        // which of them remains visible.
        itemView.findViewById<TextViewApp>(R.id.redu_tip_text_bot).text =
            AppUtil.getFormatNumber(bean.heatValue)
        itemView.findViewById<TextViewApp>(R.id.redu_tip_text_bot2).text =
            AppUtil.getFormatNumber(bean.heatValue)

        // The host head icon is hidden here, although its image is still loaded on the next line.
        itemView.findViewById<CircleImageView>(R.id.fangzhu_head_icon_img_bot).visibility =
            View.GONE
        itemView.findViewById<CircleImageView>(R.id.fangzhu_head_icon_img_bot).setCircleImageUrl(
            bean.avatarUrl
        )


        // The fragment builds and attaches the nested avatar list for this bean in the row's inner
        // RecyclerView.
        fragment.initMainPersonRecyclerAdapter(
            itemView.findViewById(R.id.recycler_view_person_bot), bean.avatarList, bean
        )
        // These two defaults are set before the mode branches because rows are recycled. Only the
        // created-room branch can turn shenhezhong back on or hide today's income.
        itemView.findViewById<TextViewApp>(R.id.shenhezhong_tip_text).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.jinrishouyi_tip_text).visibility = View.VISIBLE

        //我关注的界面
        if (fragment.isFromWoGuanzhude == true) {
            // In the followed-room layout the header and the lower type view show, while the
            // follow-stats row, details, subsidy and heat text are hidden. A live-status badge
            // replaces them.
            itemView.findViewById<LinearLayout>(R.id.header_tip_info_layout).visibility =
                View.VISIBLE
            itemView.findViewById<View>(R.id.chatroom_type_top_view).visibility = View.GONE
            itemView.findViewById<View>(R.id.chatroom_type_bot_view).visibility = View.VISIBLE

            itemView.findViewById<View>(R.id.guanzhu_tip_view).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.guanzhu_tip_view_layout).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.fangjian_mingxi_text).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.fangjian_butie_text).visibility = View.GONE

            itemView.findViewById<TextViewApp>(R.id.redu_tip_text_bot).visibility = View.GONE

            itemView.findViewById<TextViewApp>(R.id.zhibozhong_tip_text).visibility = View.VISIBLE
            // Only status 1 counts as live, with the main color and live background. Any other
            // value, including 0, shows the not-live badge in gray_9.
            if (bean.status == 1) {
                itemView.findViewById<TextViewApp>(R.id.zhibozhong_tip_text).text = "直播中"
                itemView.findViewById<TextViewApp>(R.id.zhibozhong_tip_text)
                    .setBackgroundResource(R.drawable.fangjian_zhibozhong_tip_bg)
                itemView.findViewById<TextViewApp>(R.id.zhibozhong_tip_text)
                    .setTextColor(itemView.getResources().getColor(R.color.main_color))
            } else {
                itemView.findViewById<TextViewApp>(R.id.zhibozhong_tip_text).text = "未开播"
                itemView.findViewById<TextViewApp>(R.id.zhibozhong_tip_text)
                    .setBackgroundResource(R.drawable.fangjian_weizhibo_tip_bg)
                itemView.findViewById<TextViewApp>(R.id.zhibozhong_tip_text)
                    .setTextColor(itemView.getResources().getColor(R.color.gray_9))
            }
        } else {
            // Both remaining layouts hide the status badge and header, move the type view to the
            // top and show the follow tip.
            itemView.findViewById<TextViewApp>(R.id.zhibozhong_tip_text).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.header_tip_info_layout).visibility = View.GONE
            itemView.findViewById<View>(R.id.chatroom_type_top_view).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.chatroom_type_bot_view).visibility = View.GONE

            itemView.findViewById<View>(R.id.guanzhu_tip_view).visibility = View.VISIBLE
            //我创建的界面
            if (fragment.isFromWochuangjiande == true) {
                // The subsidy text opens ViewPagerActivity with code 40 and this room's
                // chatRoomId. Clicks are dropped while AppUtil.isFastClick() returns true.
                itemView.findViewById<TextViewApp>(R.id.fangjian_butie_text).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    ViewPagerActivity.newInstance(
                        fragment.mContext,
                        40,
                        bean.chatRoomId
                    )
                }
                // Status 0 shows the review tag and hides the stats row, details, subsidy and heat
                // text. Any other status reverses all five, so status 2 shows the stats and hides
                // the tag.
                itemView.findViewById<TextViewApp>(R.id.shenhezhong_tip_text).visibility =
                    if (bean.status == 0) View.VISIBLE else View.GONE
                itemView.findViewById<LinearLayout>(R.id.guanzhu_tip_view_layout).visibility =
                    if (bean.status == 0) View.GONE else View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.fangjian_mingxi_text).visibility =
                    if (bean.status == 0) View.GONE else View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.fangjian_butie_text).visibility =
                    if (bean.status == 0) View.GONE else View.VISIBLE

                itemView.findViewById<TextViewApp>(R.id.redu_tip_text_bot).visibility =
                    if (bean.status == 0) View.GONE else View.VISIBLE

                // This check runs after the status-based settings and overrides them for personal
                // rooms. Today's income is removed, and details and subsidy become INVISIBLE,
                // which keeps their space in the row.
                if (bean.chatRoomType == Constant.CHATROOM_TYPE_GEREN) {
                    //个人房间去掉今日收益
                    itemView.findViewById<TextViewApp>(R.id.jinrishouyi_tip_text).visibility =
                        View.GONE
                    itemView.findViewById<TextViewApp>(R.id.fangjian_mingxi_text).visibility =
                        View.INVISIBLE
                    itemView.findViewById<TextViewApp>(R.id.fangjian_butie_text).visibility =
                        View.INVISIBLE
                }
            } else {
                // This layout always shows stats, details, subsidy and heat. The empty click
                // listener replaces any listener a recycled row kept from the created-room layout,
                // so tapping the subsidy does nothing.
                itemView.findViewById<LinearLayout>(R.id.guanzhu_tip_view_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.fangjian_mingxi_text).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.fangjian_butie_text).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.fangjian_butie_text)
                    .setOnClickListener { }
                // The ratio is scaled to a percentage before formatting, so zcrbl 0.15 becomes
                // formatPrice(15.0) followed by "%".
                itemView.findViewById<TextViewApp>(R.id.fangjian_butie_text).text =
                    AppUtil.formatPrice(bean.zcrbl * 100) + "%"

                itemView.findViewById<TextViewApp>(R.id.redu_tip_text_bot).visibility = View.VISIBLE
            }
        }
        // The details listener is set in every layout. isFromWoZhuchide picks page code 43,
        // otherwise code 38, and both pass chatRoomId; fast repeat clicks are ignored.
        itemView.findViewById<TextViewApp>(R.id.fangjian_mingxi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (fragment.isFromWoZhuchide == true) {
                ViewPagerActivity.newInstance(
                    fragment.mContext,
                    43,
                    bean.chatRoomId
                )
            } else {
                ViewPagerActivity.newInstance(
                    fragment.mContext,
                    38,
                    bean.chatRoomId
                )
            }
        }
        //guanzhu_num_tip_text
        itemView.findViewById<TextViewApp>(R.id.guanzhu_num_tip_text).text =
            AppUtil.putStrSearch(
                fragment.mContext,
                bean.gz.toString(),
                "关注：" + bean.gz,
                R.color.gray_3
            )
        //zaixian_num_tip_text
        itemView.findViewById<TextViewApp>(R.id.zaixian_num_tip_text).text =
            AppUtil.putStrSearch(
                fragment.mContext,
                bean.zx.toString(),
                "在线：" + bean.zx,
                R.color.gray_3
            )
        //fangwen_num_tip_text
        itemView.findViewById<TextViewApp>(R.id.fangwen_num_tip_text).text =
            AppUtil.putStrSearch(
                fragment.mContext,
                bean.fw.toString(),
                "访问：" + bean.fw,
                R.color.gray_3
            )
        // Today's income combines the yuan amount from getJrsyRmb() with the points from getJrsy()
        // in parentheses. The text is set in every layout, even where the view was hidden above.
        itemView.findViewById<TextViewApp>(R.id.jinrishouyi_tip_text).text =
            "今日收益" + AppUtil.formatPrice4WithRmb(
                bean.getJrsyRmb()
            ) + "(" + AppUtil.formatPrice(
                bean.getJrsy()
            ) + "积分)"

    }

}
