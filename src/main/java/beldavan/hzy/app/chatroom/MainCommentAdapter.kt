/*
 * Binds chat-room feed rows for a RecyclerView, where each row is a JPushBean taken from the
 * constructor's list. initView uses pushType and pushTypeAll to choose one of three layouts (a
 * notice box, a sender bubble or a centred tip box) and fills it with nicknames, badges, gift text
 * and images. Every bind first resets the shared row views, because a holder is reused across
 * items. Images that arrive later are cached back on the bean, so a rebind can apply them at once,
 * and the bubble loader compares a view tag with its bean before touching the row. An empty
 * payload list always triggers a full bind through the base adapter's two-argument
 * onBindViewHolder, and so does a REFRESH_SVGA_VIEW payload when the position is in range.
 */
package beldavan.hzy.app.chatroom

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.load.resource.gif.GifDrawable

import beldavan.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.PhotoPathCallBack
import hzy.app.networklibrary.util.image.getDrawableByUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.util.image.setImageURLRoundGif
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.max
import hzy.app.networklibrary.base.Constant

/**
 * Rows are read from list, not from the data passed to the base class, so list must hold a
 * JPushBean at every bound position or the casts below throw ClassCastException. dp28 is the top
 * padding for the opened-gift area. drawableSize is both the width and the height of images placed
 * inside gift text, and tempDrawable fills that slot while the real image loads. radius rounds
 * sticker and prop images, and isFromGuangbo alone decides whether the sender's avatar and sex
 * icon are shown.
 */
class MainCommentAdapter(
    private val commentUtil: CommentUtilInstance,
    private val list: ArrayList<Any>,
    private val isFromGuangbo: Boolean,
    private val dp28: Int,
    private val drawableSize: Int,
    private val tempDrawable: Drawable?,
    private val radius: Int,
    layoutId: Int,
    data: List<JPushBean?>?
) : BaseRecyclerAdapter<JPushBean?>(layoutId, data) {
    /**
     * Read-only access to the private commentUtil, which supplies the context for image loads and
     * text styling, and the visible-range values used in logging.
     */
    val instance: CommentUtilInstance get() = commentUtil
    /**
     * Read-only access to the private drawableSize, the edge length used for every inline gift
     * image span in this adapter.
     */
    val size: Int get() = drawableSize

    /**
     * Every row is wrapped in MainViewHolder. initView and onViewAttachedToWindow both test for
     * that type and do nothing for any other holder.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }


    /**
     * Partial-refresh entry point. An empty payload list means a full bind. Otherwise the holder's
     * position is checked against list, and only a REFRESH_SVGA_VIEW payload leads to a re-bind.
     * Any other payload value is ignored and leaves the row as it was.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            // getRealPosition comes from the base adapter. Its result is only logged and
            // range-checked here, while the row itself is read with the position argument.
            val realPos = getRealPosition(holder)
            LogUtil.show(
                "holder.adapterPosition:" + realPos + "  firstVisiblePos:" + commentUtil.firstVisiblePos + "  lastVisiblePos:" + commentUtil.lastVisiblePos,
                "onBindViewHolder刷新"
            )
            // A negative realPos, or one at or beyond list.size, skips all payload handling, so
            // nothing is re-bound for that call.
            if (realPos >= 0) {
                if (realPos <= list.size - 1) {
                    val start = commentUtil.firstVisiblePos
                    val end = commentUtil.lastVisiblePos
                    if (start > 0 || end > 0) {
                    }
                    // The cast requires a JPushBean at this index, as in initView.
                    val bean = list[position] as JPushBean
                    // RecyclerView can merge several payloads into one list for the same holder.
                    // Each REFRESH_SVGA_VIEW entry starts its own full re-bind, so two such
                    // entries bind the row twice.
                    payloads.forEach { payloads ->
                        //局部刷新
                        when (payloads) {
                            // This is the only payload that changes the row. It does a complete
                            // re-bind, not a narrower update.
                            Constant.REFRESH_SVGA_VIEW -> {
                                onBindViewHolder(holder, position)
                            }

                            else -> {

                            }
                        }
                    }
                }
            }
        } else {//大刷新
            // With no payloads the item is treated as changed as a whole, following the
            // RecyclerView contract, so the row is bound from scratch.
            onBindViewHolder(holder, position)
        }
    }


    /**
     * Runs when a row becomes attached on screen. Apart from logging, the only effect is an early
     * return for positions outside list.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            // adapterPosition is RecyclerView.NO_POSITION, which is -1, when the holder has no
            // current position. The range check that follows rejects that value as well as any
            // index at or past list.size.
            val adapterPos = holder.adapterPosition
            LogUtil.show(
                "holder.adapterPosition:" + adapterPos + "  firstVisiblePos:" + commentUtil.firstVisiblePos + "  lastVisiblePos:" + commentUtil.lastVisiblePos,
                "onViewAttachedToWindow刷新"
            )
            // 检查 position 是否有效
            if (adapterPos < 0 || adapterPos >= list.size) {
                return
            }
            if (commentUtil.firstVisiblePos > 0 || commentUtil.lastVisiblePos > 0) {
            }
            val bean = list[adapterPos] as JPushBean
        }
    }

    /**
     * Fills one row in a fixed order: reset the shared sections, choose one of three layouts, then
     * fill the chosen one. The reset must come first because a recycled holder still carries the
     * visibility, text and images of the item it showed before.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // All views are looked up from this row view on each access, so the lookups always hit
            // the current holder's views.
            val itemView = holder.itemView
            //聊天消息
            val bean = list[position] as JPushBean
            // Reset step. The bubble, the notice box and both tip boxes start hidden. The default
            // content line and inner content start visible, while the alternate comment line, the
            // box text line and the sticker image start hidden. Each branch below turns on only
            // what it needs.
            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout).visibility =
                View.GONE
            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).visibility =
                View.GONE
            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility =
                View.GONE
            itemView.findViewById<ImageView>(R.id.photo_comment_tip).visibility = View.GONE
            itemView.findViewById<FrameLayout>(R.id.tongzhixiaoxi_layout).visibility = View.GONE
            itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout_zuoqi).visibility =
                View.GONE
            itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout).visibility = View.GONE
            // pushType 15 uses only the notice box with the raw content string. No field from
            // getDetails is read, so this branch works even when details are null.
            if (bean.pushType == 15) {//通知
                itemView.findViewById<FrameLayout>(R.id.tongzhixiaoxi_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewApp>(R.id.content_text_tz_comment).text =
                    bean.content
            } else if (bean.pushType != -1 && bean.pushType != ChatRoomXingqiuFragment.PUSH_TYPE_JIEYUAN && bean.getDetails()!!
                    .sendUserId > 0
            ) {//发送弹幕
                // This bubble branch runs when pushType is neither -1 nor PUSH_TYPE_JIEYUAN and
                // the sender id is above zero. getDetails() must be non-null for every item that
                // reaches the sender-id test, or the !! throws. Items with a sender id of zero or
                // less fall through to the centred tip box.
                itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout).visibility =
                    View.VISIBLE
                // The sex icon and the avatar are visible only when isFromGuangbo is true. The
                // avatar URL and its click listener are still set when they are hidden.
                itemView.findViewById<ImageView>(R.id.sex_tip_img_ptxx).visibility =
                    if (isFromGuangbo) View.VISIBLE else View.GONE
                itemView.findViewById<CircleImageView>(R.id.header_icon_img_ptxx_comment).visibility =
                    if (isFromGuangbo) View.VISIBLE else View.GONE
                // The sender's head icon is loaded into the circular avatar. getSendUserInfo()
                // must be non-null for every bubble row, since nearly every line below
                // dereferences it.
                itemView.findViewById<ImageView>(R.id.header_icon_img_ptxx_comment).setCircleImageUrl(
                    bean.getDetails()!!
                        .getSendUserInfo()!!
                        .getHeadIcon()
                )
                // A new listener is attached on each bind, so it refers to the bean now in this
                // row rather than one from an earlier bind.
                itemView.findViewById<ImageView>(R.id.header_icon_img_ptxx_comment).setOnClickListener(SendUserClickListener(this, bean))
                // Tags the bubble with the current bean, using the bubble's own id as the key. The
                // asynchronous background load below compares this tag with its bean, so a late
                // result for an item that has since left this holder does not paint another item's
                // row.
                itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout)
                    .setTag(R.id.putongliaotian_layout, bean)
                // A custom bubble background is used only when the sender has bubble info with a
                // non-empty URL. Otherwise the default dark rounded background is set, which also
                // replaces any bubble left from a previous item.
                if (bean.getDetails()!!
                        .getSendUserInfo()!!.getBubbleInfo() != null && !bean.getDetails()!!
                        .getSendUserInfo()!!
                        .getBubbleInfo()!!
                        .getUrl().isNullOrEmpty()
                ) {//有气泡
                    // drawableNine caches the loaded bubble drawable on the bean. After the first
                    // successful load, rebinding the same item applies it synchronously without
                    // another request.
                    if (bean.drawableNine != null) {
                        itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout)
                            .background = bean.drawableNine
                    } else {
                        // getDrawableByUrl reports back through photoDrawableCallback with the URL
                        // and either a drawable or null.
                        getDrawableByUrl(
                            commentUtil.mContext,
                            bean.getDetails()!!.getSendUserInfo()!!.getBubbleInfo()!!.getUrl(),
                            object : PhotoPathCallBack {
                                // A non-null drawable is stored on the bean even if the row has
                                // moved on, so a later bind of this item can use it. The view
                                // itself changes only when the tag still points to this bean.
                                override fun photoDrawableCallback(imageURL: String?, drawable: Drawable?) {
                                    if (drawable != null) {
                                        bean.drawableNine = drawable
                                        // Reference equality is used on purpose: the check asks
                                        // whether this exact bean still owns the row, not whether
                                        // an equal bean does.
                                        if (itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout)
                                                .getTag(R.id.putongliaotian_layout) === bean
                                        ) {
                                            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout)
                                                .background = drawable
                                        }
                                    } else if (itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout)
                                            .getTag(R.id.putongliaotian_layout) === bean
                                    ) {
                                        // A failed load falls back to the default dark background,
                                        // again only when the row still belongs to this bean.
                                        itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout)
                                            .setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                                    }
                                }
                            })
                    }
                } else {
                    itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout)
                        .setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                }
                // Both nickname tip labels are hidden for every bubble row, and only pushType 1
                // turns the first one back on further down.
                itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip_first).visibility =
                    View.GONE
                itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip).visibility =
                    View.GONE
                // The sender's nickname is placed in the bubble header.
                itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment).text =
                    bean.getDetails()!!.getSendUserInfo()!!.getNickname()
                // When a nickname colour is set, setNichengYanse receives that colour value, the
                // text view and R.color.white.
                if (bean.getDetails()!!.getSendUserInfo()!!.getUseInColorNickName() != null) {//昵称颜色
                    AppUtil.setNichengYanse(
                        commentUtil.mContext,
                        bean.getDetails()!!
                            .getSendUserInfo()!!
                            .getUseInColorNickName()!!
                            .getColorValue(),
                        itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment),
                        R.color.white
                    )
                } else {
                    // Without a custom colour the name is forced to white, which overrides any
                    // colour a recycled row kept from an earlier item.
                    itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment)
                        .setTextColor(itemView.getResources().getColor(R.color.white))
                }
                // The selected state carries the sex flag: any sex value other than 0 selects the
                // icon, so the icon's selected and unselected states show the two variants.
                itemView.findViewById<ImageView>(R.id.sex_tip_img_ptxx)
                    .setSelected(bean.getDetails()!!.getSendUserInfo()!!.getSex() != 0)
                // The rank badge and the placeholder view are complementary. A null or empty icon
                // URL shows the placeholder and hides the badge, and a present URL does the
                // reverse.
                itemView.findViewById<ImageView>(R.id.juewei_tip_img_ptxx).visibility =
                    if (bean.getDetails()!!
                            .getSendUserInfo()!!
                            .getCurrentIcoUrl().isNullOrEmpty()
                    ) View.GONE else View.VISIBLE
                // The placeholder is shown when the rank badge is absent.
                itemView.findViewById<View>(R.id.juewei_tip_view_temp).visibility =
                    if (bean.getDetails()!!
                            .getSendUserInfo()!!
                            .getCurrentIcoUrl().isNullOrEmpty()
                    ) View.VISIBLE else View.GONE
                // setImageURL is called even when the URL is empty and the badge is hidden.
                itemView.findViewById<ImageView>(R.id.juewei_tip_img_ptxx).setImageURL(
                    bean.getDetails()!!
                        .getSendUserInfo()!!
                        .getCurrentIcoUrl()
                )
                // The official badge follows the same rule without a placeholder: it is visible
                // only when its URL is non-empty.
                itemView.findViewById<ImageView>(R.id.shenfen_guanfang_tip_img_ptxx).visibility =
                    if (bean.getDetails()!!
                            .getSendUserInfo()!!
                            .getOfficialIcon().isNullOrEmpty()
                    ) View.GONE else View.VISIBLE
                itemView.findViewById<ImageView>(R.id.shenfen_guanfang_tip_img_ptxx).setImageURL(
                    bean.getDetails()!!
                        .getSendUserInfo()!!
                        .getOfficialIcon()
                )
                // The singer badge is handled the same way as the official badge.
                itemView.findViewById<ImageView>(R.id.shenfen_geshou_tip_img_ptxx).visibility =
                    if (bean.getDetails()!!
                            .getSendUserInfo()!!
                            .getSingerIcon().isNullOrEmpty()
                    ) View.GONE else View.VISIBLE
                itemView.findViewById<ImageView>(R.id.shenfen_geshou_tip_img_ptxx).setImageURL(
                    bean.getDetails()!!
                        .getSendUserInfo()!!
                        .getSingerIcon()
                )
                // Gift rows are pushType 16, 29, 32 or 39, or pushTypeAll 16, 17 or 24. Both
                // fields are tested, so an item matches if either one carries a listed value.
                // Every other bubble row goes to the else branch that handles enter, leave, @,
                // sticker, prop and plain text.
                if (bean.pushType == 16 || bean.pushType == 29
                    || bean.pushTypeAll == 16
                    || bean.pushTypeAll == 17
                    || bean.pushTypeAll == 24
                    || bean.pushType == 32
                    || bean.pushType == 39
                ) {//送礼物 开宝箱
                    // The gift layout and the count text are shown for all gift rows. The branches
                    // below decide whether the opened-gift area is shown as well.
                    itemView.findViewById<LinearLayout>(R.id.gift_image_layout).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.gift_num_text_comment).visibility =
                        View.VISIBLE
                    // Because && binds tighter than ||, this condition has seven alternatives.
                    // They are: an open gift; a non-empty open gift list; pushTypeAll 16 with gift
                    // info; or pushTypeAll 17, pushTypeAll 24, pushType 32 or pushType 39, each
                    // with a non-empty gift info list. For example, pushTypeAll 17 with an empty
                    // list and no open gift fails every alternative and is drawn as a plain gift.
                    if (bean.getDetails()!!.getOpenGift() != null || bean.getDetails()!!
                            .getOpenGiftList() != null && !bean.getDetails()!!
                            .getOpenGiftList()!!.isEmpty() ||
                        bean.pushTypeAll == 16 && bean.getDetails()!!
                            .getGiftInfo() != null ||
                        bean.pushTypeAll == 17 && bean.getDetails()!!
                            .getGiftInfoList() != null && !bean.getDetails()!!
                            .getGiftInfoList()!!.isEmpty() ||
                        bean.pushTypeAll == 24 && bean.getDetails()!!
                            .getGiftInfoList() != null && !bean.getDetails()!!
                            .getGiftInfoList()!!.isEmpty() ||
                        bean.pushType == 32 && bean.getDetails()!!
                            .getGiftInfoList() != null && !bean.getDetails()!!
                            .getGiftInfoList()!!.isEmpty() ||
                        bean.pushType == 39 && bean.getDetails()!!
                            .getGiftInfoList() != null && !bean.getDetails()!!
                            .getGiftInfoList()!!.isEmpty()
                    ) {//开礼物
                        // The opened-gift area gets dp28 of top padding and is made visible.
                        itemView.findViewById<LinearLayout>(R.id.gift_image_layout_baox)
                            .setPadding(0, dp28, 0, 0)
                        itemView.findViewById<LinearLayout>(R.id.gift_image_layout_baox).visibility =
                            View.VISIBLE
                        // The branches are tested in order, so an item that matches several takes
                        // the first. The order is pushType 29; then pushTypeAll 17 or pushType 32;
                        // then pushTypeAll 24 or pushType 39; then pushTypeAll 16; and last the
                        // gift-with-open-result case. For example, pushType 29 with pushTypeAll 17
                        // is drawn by this first branch.
                        if (bean.pushType == 29) {//开宝箱
                            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility =
                                View.VISIBLE
                            // getGiftInfo() must be non-null for pushType 29 rows. A non-blank
                            // gift name is always used. Only when the name is null or empty does
                            // the id choose among three fixed names: one for id 79, one for id 80
                            // and one for any other id.
                            val boxName: String = if (bean.getDetails()!!.getGiftInfo()!!.getId() == 79) {
                                if (bean.getDetails()!!.getGiftInfo()!!.getName().isNullOrEmpty()) {
                                    "青铜宝箱"
                                } else {
                                    bean.getDetails()!!.getGiftInfo()!!.getName()!!
                                }
                            } else if (bean.getDetails()!!.getGiftInfo()!!.getId() == 80) {
                                if (bean.getDetails()!!.getGiftInfo()!!.getName().isNullOrEmpty()) {
                                    "白银宝箱"
                                } else {
                                    bean.getDetails()!!.getGiftInfo()!!.getName()!!
                                }
                            } else {
                                if (bean.getDetails()!!.getGiftInfo()!!.getName().isNullOrEmpty()) {
                                    "黄金宝箱"
                                } else {
                                    bean.getDetails()!!.getGiftInfo()!!.getName()!!
                                }
                            }
                            //开出的礼物
                            var openText = ""
                            // openText lists what was opened, trying three sources in order: the
                            // open gift list when non-empty, then the single open gift, then the
                            // gift info itself with the row's num as the count.
                            if (bean.getDetails()!!.getOpenGiftList() != null && !bean.getDetails()!!
                                    .getOpenGiftList()!!.isEmpty()
                            ) {
                                // Each entry becomes its name followed by X and its count, and
                                // entries are separated by a single space.
                                for (i in 0 until bean.getDetails()!!.getOpenGiftList()!!.size) {
                                    val item = bean.getDetails()!!.getOpenGiftList()!![i]
                                    val name = item.getName() ?: ""
                                    // Every count shows at least 1. Items (A, 2) and (B, 0) give
                                    // "AX2 BX1". A null name contributes an empty string, which
                                    // leaves just "X2".
                                    val numText = "X" + max(1, item.getNum())
                                    openText = if (openText.isEmpty()) {
                                        name + numText
                                    } else {
                                        openText + " " + name + numText
                                    }
                                }
                            } else if (bean.getDetails()!!.getOpenGift() != null) {
                                // With no list, the single open gift is formatted the same way,
                                // its count also floored at 1.
                                val openGift = bean.getDetails()!!.getOpenGift()!!
                                openText = (openGift.getName() ?: "") + "X" + max(1, openGift.getNum())
                            } else {
                                // As the last resort, the gift info name is paired with the
                                // row-level num rather than the gift's own count. For example, num
                                // 0 prints X1.
                                openText = (bean.getDetails()!!.getGiftInfo()!!.getName()
                                    ?: "") + "X" + max(1, bean.getDetails()!!.getNum())
                            }
                            // boxTip is the sender's nickname, a fixed word, boxName and a second
                            // fixed word. The full line is boxTip, a space, then openText.
                            val boxTip = bean.getDetails()!!.getSendUserInfo()!!
                                .getNickname() + "从" + boxName + "开出"
                            // The first styling pass gets openText as the key with main_color. The
                            // second pass reads back the text just set and runs again with the
                            // sender's nickname. It therefore has to follow the first, and its
                            // input is the first pass's result rather than plain text.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                AppUtil.putStrSearch(
                                    commentUtil.mContext,
                                    openText,
                                    boxTip + " " + openText,
                                    R.color.main_color
                                )
                            // Second pass: the sender's nickname with the same colour.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                AppUtil.putStrSearch(
                                    commentUtil.mContext,
                                    bean.getDetails()!!.getSendUserInfo()!!.getNickname(),
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang)
                                        .getText(),
                                    R.color.main_color
                                )
                        } else if (bean.pushTypeAll == 17 || bean.pushType == 32) {//转盘
                            // pushTypeAll 17 and pushType 32 hide the ordinary content line and
                            // use only the box text line, as the box branch does.
                            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility =
                                View.VISIBLE
                            // giftText joins the gift info list in the same way as openText above:
                            // each count is floored at 1 and entries are separated by a space.
                            var giftText = ""
                            // A null or empty list leaves giftText empty, and the line then ends
                            // with the fixed prefix and a single trailing space.
                            if (bean.getDetails()!!.getGiftInfoList() != null && !bean.getDetails()!!
                                    .getGiftInfoList()!!.isEmpty()
                            ) {
                                for (i in 0 until bean.getDetails()!!.getGiftInfoList()!!.size) {
                                    val item = bean.getDetails()!!.getGiftInfoList()!![i]
                                    val name = item.getName() ?: ""
                                    val numText = "X" + max(1, item.getNum())
                                    giftText = if (giftText.isEmpty()) {
                                        name + numText
                                    } else {
                                        giftText + " " + name + numText
                                    }
                                }
                            }
                            // rewardTip is the nickname followed by fixed text, and the full line
                            // is rewardTip, a space, then giftText.
                            val rewardTip = bean.getDetails()!!.getSendUserInfo()!!
                                .getNickname() + "通过转盘获得奖励："
                            // Same two-pass styling as the box line, with color_c512 used for both
                            // the reward list and the nickname.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                AppUtil.putStrSearch(
                                    commentUtil.mContext,
                                    giftText,
                                    rewardTip + " " + giftText,
                                    R.color.color_c512
                                )
                            // Second pass over the text just set, applied to the sender's
                            // nickname.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                AppUtil.putStrSearch(
                                    commentUtil.mContext,
                                    bean.getDetails()!!.getSendUserInfo()!!.getNickname(),
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang)
                                        .getText(),
                                    R.color.color_c512
                                )
                        } else if (bean.pushTypeAll == 24 || bean.pushType == 39) {//梦幻城堡
                            // pushTypeAll 24 and pushType 39 build the same kind of line as the
                            // previous branch. Only the fixed text after the nickname differs.
                            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility =
                                View.VISIBLE
                            // Same join rule: name, X and a count floored at 1, separated by
                            // spaces, and empty when the list is null or empty.
                            var giftText = ""
                            if (bean.getDetails()!!.getGiftInfoList() != null && !bean.getDetails()!!
                                    .getGiftInfoList()!!.isEmpty()
                            ) {
                                for (i in 0 until bean.getDetails()!!.getGiftInfoList()!!.size) {
                                    val item = bean.getDetails()!!.getGiftInfoList()!![i]
                                    val name = item.getName() ?: ""
                                    val numText = "X" + max(1, item.getNum())
                                    giftText = if (giftText.isEmpty()) {
                                        name + numText
                                    } else {
                                        giftText + " " + name + numText
                                    }
                                }
                            }
                            // The full line is rewardTip, a space, then giftText.
                            val rewardTip = bean.getDetails()!!.getSendUserInfo()!!
                                .getNickname() + "通过梦幻城堡获得奖励："
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                AppUtil.putStrSearch(
                                    commentUtil.mContext,
                                    giftText,
                                    rewardTip + " " + giftText,
                                    R.color.color_c512
                                )
                            // Nickname pass, run after the reward pass so that it receives the
                            // already styled text.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                AppUtil.putStrSearch(
                                    commentUtil.mContext,
                                    bean.getDetails()!!.getSendUserInfo()!!.getNickname(),
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang)
                                        .getText(),
                                    R.color.color_c512
                                )
                        } else if (bean.pushTypeAll == 16) {//幸运奖励
                            // pushTypeAll 16 reads a single gift info rather than a list. The
                            // ordinary content line is hidden, as in the branches above.
                            itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout_content_inner).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility =
                                View.VISIBLE
                            // giftText stays empty when there is no gift info, and the line then
                            // ends with the fixed prefix and a space.
                            var giftText = ""
                            if (bean.getDetails()!!.getGiftInfo() != null) {
                                val item = bean.getDetails()!!.getGiftInfo()!!
                                val name = item.getName() ?: ""
                                // A gift with num 3 gives the name followed by X3, and one with
                                // num 0 gives X1.
                                giftText = name + "X" + max(1, item.getNum())
                            }
                            // In this line alone, a fixed word comes before the nickname, followed
                            // by more fixed text.
                            val rewardTip = "恭喜" + bean.getDetails()!!.getSendUserInfo()!!
                                .getNickname() + "通过转盘获得幸运奖励："
                            // Reward text first, then the nickname, both with color_c512.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                AppUtil.putStrSearch(
                                    commentUtil.mContext,
                                    giftText,
                                    rewardTip + " " + giftText,
                                    R.color.color_c512
                                )
                            // Nickname pass over the text set just above.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).text =
                                AppUtil.putStrSearch(
                                    commentUtil.mContext,
                                    bean.getDetails()!!.getSendUserInfo()!!.getNickname(),
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang)
                                        .getText(),
                                    R.color.color_c512
                                )
                        } else {//送礼物并开出礼物
                            // Reached only for pushType 16 rows whose pushTypeAll is not 16, 17 or
                            // 24 and that carry an open gift or a non-empty open gift list. Every
                            // other value that matches the outer test is taken by an earlier
                            // branch. toUserInfo and giftInfo must be non-null here.
                            val giftTip = "送给" + bean.getDetails()!!.getToUserInfo()!!
                                .getNickname() + "：" + bean.getDetails()!!
                                .getGiftInfo()!!
                                .getName()
                            // The line is built in three pieces. giftTip, a blankTip and a fixed
                            // word form openTip, and then a second blankTip plus the count
                            // completes content. Those lengths matter below. The gift image goes
                            // at index giftTip.length and the opened-gift image at index
                            // openTip.length, which are the first characters of the two blankTips.
                            val openTip = giftTip + AppUtil.blankTip + "获得"
                            // With a single open gift the count is its num floored at 1. Rows that
                            // have only an open gift list show X1.
                            val openNum = if (bean.getDetails()!!.getOpenGift() != null) {
                                "X" + max(1, bean.getDetails()!!.getOpenGift()!!.getNum())
                            } else {
                                "X1"
                            }
                            // Example: if giftTip is 8 characters and blankTip is 1, the fixed
                            // word starts at index 9, and the span for the opened-gift image
                            // starts at openTip.length.
                            val content = openTip + AppUtil.blankTip + openNum
                            // The fixed leading word is styled with color_f09 first. Every later
                            // pass, including the nickname colour and both image spans, reads back
                            // the current text, so this call has to run first.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                AppUtil.putStrSearch(
                                    commentUtil.mContext,
                                    "送给",
                                    content,
                                    R.color.color_f09
                                )
                            // Only a receiver with a nickname colour gets this extra pass.
                            if (bean.getDetails()!!.getToUserInfo()!!
                                    .getUseInColorNickName() != null
                            ) {//昵称颜色
                                // putStrSearchParseColor receives the view, the receiver's
                                // nickname, the current text and the colour value, together with
                                // the flags false and true.
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                    AppUtil.putStrSearchParseColor(
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot),
                                        bean.getDetails()!!.getToUserInfo()!!
                                            .getNickname(),
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot)
                                            .getText(),
                                        bean.getDetails()!!
                                            .getToUserInfo()!!
                                            .getUseInColorNickName()!!.colorValue,
                                        false,
                                        true
                                    )
                            }
                            // A null gift URL becomes an empty string, and in that case no image
                            // span is added.
                            val giftImageUrl: String = bean.getDetails()!!
                                .getGiftInfo()!!
                                .getUrl() ?: ""
                            // The span covers one character, from giftTip.length to giftTip.length
                            // + 1, so giftTip must be the exact prefix of the text being styled.
                            if (giftImageUrl.length > 0) {
                                // liwuDrawable caches the gift image on the bean. When it is
                                // cached, the image is placed at once.
                                if (bean.liwuDrawable != null) {
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                        AppUtil.setTextWithDrawable(
                                            drawableSize,
                                            drawableSize,
                                            bean.liwuDrawable,
                                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot)
                                                .getText(),
                                            giftTip.length,
                                            giftTip.length + 1
                                        )
                                } else {
                                    // Before the first load, tempDrawable occupies the same
                                    // one-character span, so the text keeps the same layout while
                                    // the real image is fetched.
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                        AppUtil.setTextWithDrawable(
                                            drawableSize,
                                            drawableSize,
                                            tempDrawable,
                                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot)
                                                .getText(),
                                            giftTip.length,
                                            giftTip.length + 1
                                        )
                                    // The load is handed to GiftDrawablePhotoCallback together
                                    // with the row view, giftTip, this adapter and the bean.
                                    getDrawableByUrl(
                                        commentUtil.mContext,
                                        giftImageUrl, GiftDrawablePhotoCallback(itemView, giftTip, this, bean))
                                }
                            }
                            // The opened-gift image is added only when there is a single open gift
                            // with a non-empty URL. Rows that have only an open gift list get no
                            // second image.
                            if (bean.getDetails()!!.getOpenGift() != null) {
                                val openImageUrl: String = bean.getDetails()!!
                                    .getOpenGift()!!
                                    .getUrl() ?: ""
                                // An empty open-gift URL skips the second span entirely.
                                if (openImageUrl.length > 0) {
                                    // liwuDrawableOpen is the bean's cache for this second image
                                    // and is used the same way as liwuDrawable. Its span starts at
                                    // openTip.length, the blankTip between the fixed word and the
                                    // count.
                                    if (bean.liwuDrawableOpen != null) {
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                            AppUtil.setTextWithDrawable(
                                                drawableSize,
                                                drawableSize,
                                                bean.liwuDrawableOpen,
                                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot)
                                                    .getText(),
                                                openTip.length,
                                                openTip.length + 1
                                            )
                                    } else {
                                        // The placeholder goes in the second slot while the opened
                                        // gift's image is fetched.
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                            AppUtil.setTextWithDrawable(
                                                drawableSize,
                                                drawableSize,
                                                tempDrawable,
                                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot)
                                                    .getText(),
                                                openTip.length,
                                                openTip.length + 1
                                            )
                                        // LiwuDrawableOpenPhotoCallback receives openTip rather
                                        // than giftTip, which matches the offset used for this
                                        // slot.
                                        getDrawableByUrl(
                                            commentUtil.mContext,
                                            openImageUrl, LiwuDrawableOpenPhotoCallback(itemView, openTip, this, bean))
                                    }
                                }
                            }
                        }
                    } else {//送礼物
                        // Plain gift, so the opened-gift area is hidden. The count is num floored
                        // at 1: num 0 shows X1 and num 4 shows X4.
                        itemView.findViewById<LinearLayout>(R.id.gift_image_layout_baox).visibility =
                            View.GONE
                        val maxNum = max(
                            1,
                            bean.getDetails()!!
                                .getNum()
                        )
                        // giftTip has the same shape as in the open branch, with the receiver's
                        // nickname and the gift name. toUserInfo and giftInfo must be non-null.
                        val giftTip =
                            "送给" + bean.getDetails()!!.getToUserInfo()!!
                                .getNickname() + "：" + bean.getDetails()!!
                                .getGiftInfo()!!
                                .getName()
                        // content is giftTip, blankTip and then the count, so the gift image again
                        // goes at index giftTip.length.
                        val content = giftTip + AppUtil.blankTip + "X" + maxNum
                        // The fixed leading word is styled first, and the later passes build on
                        // the text it returns.
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                            AppUtil.putStrSearch(
                                commentUtil.mContext,
                                "送给",
                                content,
                                R.color.color_f09
                            )
                        // A receiver nickname colour adds a pass with putStrSearchParseColor over
                        // the current text.
                        if (bean.getDetails()!!.getToUserInfo()!!
                                .getUseInColorNickName() != null
                        ) {//昵称颜色
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                AppUtil.putStrSearchParseColor(
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot),
                                    bean.getDetails()!!.getToUserInfo()!!
                                        .getNickname(),
                                    itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot)
                                        .getText(),
                                    bean.getDetails()!!
                                        .getToUserInfo()!!
                                        .getUseInColorNickName()!!.colorValue,
                                    false,
                                    true
                                )
                        }
                        //礼物图相关参数
                        val giftImageUrl: String = bean.getDetails()!!
                            .getGiftInfo()!!
                            .getUrl() ?: ""
                        // Same cache-or-placeholder sequence as in the open branch: liwuDrawable
                        // if cached, otherwise tempDrawable plus a load.
                        if (giftImageUrl.length > 0) {
                            if (bean.liwuDrawable != null) {
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                    AppUtil.setTextWithDrawable(
                                        drawableSize,
                                        drawableSize,
                                        bean.liwuDrawable,
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot)
                                            .getText(),
                                        giftTip.length,
                                        giftTip.length + 1
                                    )
                            } else {
                                // Placeholder in the gift slot until the real image arrives.
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                    AppUtil.setTextWithDrawable(
                                        drawableSize,
                                        drawableSize,
                                        tempDrawable,
                                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot)
                                            .getText(),
                                        giftTip.length,
                                        giftTip.length + 1
                                    )
                                // Here the load goes to LiwuDrawablePhotoCallback rather than
                                // GiftDrawablePhotoCallback.
                                getDrawableByUrl(
                                    commentUtil.mContext,
                                    giftImageUrl, LiwuDrawablePhotoCallback(itemView, giftTip, this, bean))
                            }
                        }
                    }
                } else {
                    // Non-gift bubble rows hide both gift areas, so a recycled row does not keep a
                    // previous item's gift.
                    itemView.findViewById<LinearLayout>(R.id.gift_image_layout_baox).visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.gift_image_layout).visibility =
                        View.GONE
                    // pushType 1 and 2 show their fixed text in the alternate comment line and
                    // hide the bottom line, which still receives a matching string.
                    if (bean.pushType == 1) {//进入房间
                        // Only pushType 1 shows the first nickname tip label.
                        itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip_first).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip).visibility =
                            View.GONE
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility =
                            View.GONE
                        // The leading space separates the text from the nickname shown before it.
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).text =
                            " 进入房间"
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                            "进入房间"
                    } else if (bean.pushType == 2) {//离开房间
                        // pushType 2 keeps both tip labels hidden.
                        itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip_first).visibility =
                            View.GONE
                        itemView.findViewById<TextViewApp>(R.id.name_text_ptxx_comment_tip).visibility =
                            View.GONE
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility =
                            View.GONE
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment).text =
                            " 离开房间"
                        itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                            "离开房间"
                    } else {
                        // For all other types the content is parsed by AppUtil.getJpushBean. A
                        // null result sends the row to the raw-text branch at the end.
                        val jpBean: JPushBean? = AppUtil.getJpushBean(bean.content)
                        // When parsing succeeds, the parsed object decides whether this is an @
                        // message, a sticker, a prop or plain text.
                        if (jpBean != null) {
                            // The checks run in the order @ user, photo, prop, and the first
                            // non-null one decides the row. A parsed message with both an @ user
                            // and a photo shows only the @ text.
                            if (jpBean.ateUserInfo != null) {//@
                                // atStr is the at sign plus the mentioned user's nickname and is
                                // passed as the search key. The parsed content, with null read as
                                // empty, is the full text.
                                var atStr = "@" + jpBean.ateUserInfo!!.nickname
                                var content = jpBean.content
                                if (content == null) {
                                    content = ""
                                }
                                // The bottom line stays visible from the reset and shows the
                                // parsed content with main_color.
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                    AppUtil.putStrSearch(
                                        commentUtil.mContext,
                                        atStr,
                                        content,
                                        R.color.main_color
                                    )
                            } else if (jpBean.photoInfo != null) {//表情包
                                // Sticker messages hide both text lines and show only the image.
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility =
                                    View.GONE
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility =
                                    View.GONE
                                itemView.findViewById<ImageView>(R.id.photo_comment_tip).visibility =
                                    View.VISIBLE
                                // The sticker URL is loaded rounded with radius.
                                itemView.findViewById<ImageView>(R.id.photo_comment_tip).setImageURLRoundGif(
                                    jpBean.photoInfo!!.getUrl(), radius
                                )
                            } else if (jpBean.daojuInfo != null) {//道具
                                // Prop messages also hide the text lines and use the same image
                                // view.
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).visibility =
                                    View.GONE
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_baoxiang).visibility =
                                    View.GONE
                                itemView.findViewById<ImageView>(R.id.photo_comment_tip).visibility =
                                    View.VISIBLE
                                // Game types 3 and 4 skip the timed animation and show their own
                                // URL rounded with radius. Every other type goes through the
                                // animate-then-result sequence driven by isShowDaojuGif.
                                if (jpBean.daojuInfo!!.getGameType() != 3
                                    && jpBean.daojuInfo!!.getGameType() != 4
                                ) {
                                    // An isShowDaojuGif value of -1 starts the animation.
                                    if (bean.isShowDaojuGif == -1) {//开始gif
                                        // Any earlier timer stored on the bean is destroyed before
                                        // a new delay is scheduled.
                                        if (bean.executorObjInstanceDaoju != null) {
                                            bean.executorObjInstanceDaoju!!.destroy()
                                        }
                                        // Game type 1 shows one animation and type 2 another. Any
                                        // type without its own case falls back to the type 1
                                        // animation.
                                        when (jpBean.daojuInfo!!.getGameType()) {
                                            1 -> {
                                                // The null-safe let skips the load when the layout
                                                // has no view with this id.
                                                itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                    ?.let {
                                                        it.setImageURLGifLoopCount(
                                                            R.drawable.caiquan_gif, 0
                                                        )
                                                    }
                                            }

                                            2 -> {
                                                itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                    ?.let {
                                                        it.setImageURLGifLoopCount(
                                                            R.drawable.touzi_gif, 0
                                                        )
                                                    }
                                            }

                                            3 -> {
                                                itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                    ?.let {
                                                        it.setImageURLGifLoopCount(
                                                            R.drawable.baodeng_gif, 0
                                                        )
                                                    }
                                            }

                                            4 -> {
                                                if (null == jpBean.daojuInfo!!.daojuUrl || jpBean.daojuInfo!!.daojuUrl!!.isEmpty()) {

                                                } else {
                                                    itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                        ?.let {
                                                            it.setImageURLRoundGif(
                                                                jpBean.daojuInfo!!.daojuUrl
                                                            )
                                                        }
                                                }
                                            }

                                            else -> {
                                                // Fallback for game types without their own case:
                                                // the same animation as type 1.
                                                itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                    ?.let {
                                                        it.setImageURLGifLoopCount(
                                                            R.drawable.caiquan_gif, 0
                                                        )
                                                    }
                                            }
                                        }
                                        //开始定时控制
                                        if (bean.executorObjInstanceDaoju == null) {
                                            // The executor is created once per bean and reused on
                                            // later binds. The delayed call receives the row view,
                                            // the parsed message, this adapter and the bean
                                            // through DaojuDelayCallBack.
                                            bean.executorObjInstanceDaoju = ExecutorObjInstance()
                                        }
                                        // After 2000 ms the animation is replaced by the result
                                        // image.
                                        bean.executorObjInstanceDaoju?.delayInvoke(
                                            commentUtil.mContext,
                                            2000L,
                                            DaojuDelayCallBack(itemView, jpBean, this, bean))

                                    } else {//已播放过gif，直接显示结果
                                        // Any other isShowDaojuGif value shows the result
                                        // directly. The timer is destroyed, a running Glide
                                        // GifDrawable is stopped, and the flag is set to 2 before
                                        // the static result image is chosen.
                                        bean.executorObjInstanceDaoju?.destroy()
                                        // Only a GifDrawable currently in the view is stopped. Any
                                        // other drawable is left as it is.
                                        if (itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.getDrawable() is GifDrawable) {
                                            (itemView.findViewById<ImageView>(R.id.photo_comment_tip)?.getDrawable() as? GifDrawable)?.stop()
                                        }
                                        //停止动画
                                        bean.isShowDaojuGif = 2
                                        // Only game types 1 and 2 have result images. Any other
                                        // type matches no branch here, and the view keeps whatever
                                        // image it already holds.
                                        when (jpBean.daojuInfo!!.getGameType()) {
                                            1 -> {//剪刀石头布
                                                // Result numbers 1 to 3 each pick one of three hand
                                                // images.
                                                when (jpBean.daojuInfo!!.getResultNum()) {
                                                    1 -> {//剪刀

                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.caiquan_jiandao,
                                                                    0
                                                                )
                                                            }
                                                    }

                                                    2 -> {//石头

                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.caiquan_shitou,
                                                                    0
                                                                )
                                                            }
                                                    }

                                                    3 -> {//布

                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.caiquan_bu,
                                                                    0
                                                                )
                                                            }
                                                    }

                                                    else -> {
                                                        // Any result outside 1 to 3 shows the same image as
                                                        // result 3.
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.caiquan_bu,
                                                                    0
                                                                )
                                                            }
                                                    }
                                                }
                                            }

                                            2 -> {//骰子
                                                // Dice results 1 to 6 each map to their own face
                                                // image.
                                                when (jpBean.daojuInfo!!.getResultNum()) {
                                                    1 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.touzi_1,
                                                                    0
                                                                )
                                                            }
                                                    }

                                                    2 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.touzi_2,
                                                                    0
                                                                )
                                                            }
                                                    }

                                                    3 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.touzi_3,
                                                                    0
                                                                )
                                                            }
                                                    }

                                                    4 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.touzi_4,
                                                                    0
                                                                )
                                                            }
                                                    }

                                                    5 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.touzi_5,
                                                                    0
                                                                )
                                                            }
                                                    }

                                                    6 -> {
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.touzi_6,
                                                                    0
                                                                )
                                                            }
                                                    }

                                                    else -> {
                                                        // A value outside 1 to 6 shows face 3.
                                                        itemView.findViewById<ImageView>(R.id.photo_comment_tip)
                                                            ?.let {
                                                                it.setImageURL(
                                                                    R.drawable.touzi_3,
                                                                    0
                                                                )
                                                            }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Types 3 and 4 load getDaojuUrl() rounded with radius, with
                                    // no timer and no change to isShowDaojuGif.
                                    itemView.findViewById<ImageView>(R.id.photo_comment_tip).setImageURLRoundGif(
                                        jpBean.daojuInfo!!.getDaojuUrl(),
                                        radius
                                    )
                                }
                            } else {//普通文本消息
                                // Parsed messages with none of the three extras show bean.content,
                                // the unparsed string, not jpBean.content.
                                itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                    bean.content
                            }
                        } else {
                            // When parsing fails, the raw content is shown as it is.
                            itemView.findViewById<TextViewApp>(R.id.content_text_ptxx_comment_bot).text =
                                bean.content
                        }
                    }
                }
                // Both the nickname area and the whole bubble open ChatZhuboActivity for the
                // sender. The listeners are replaced on each bind, so when tapped they read the
                // current bean's details.
                itemView.findViewById<LinearLayout>(R.id.nicheng_tip_layout)
                    .setOnClickListener(object : View.OnClickListener {
                        //单击主播事件
                        override fun onClick(view: View) {
                            // The sender id goes into a Bundle under Constants.INTENT_PERSON_ID,
                            // and getDetails() is read again at tap time.
                            val bundle = Bundle()
                            bundle.putInt(Constants.INTENT_PERSON_ID, bean.getDetails()!!.getSendUserId())
                            // The activity is started from whatever activity ActivityUtils reports
                            // as the top one, and that same activity is the Intent's context.
                            ActivityUtils.getTopActivity().startActivity(
                                Intent(
                                    ActivityUtils.getTopActivity(),
                                    ChatZhuboActivity::class.java
                                ).putExtras(bundle)
                            )
                        }
                    })
                // The bubble gets the same action as the nickname area, so a tap anywhere on the
                // bubble also opens the sender's page.
                itemView.findViewById<LinearLayout>(R.id.putongliaotian_layout)
                    .setOnClickListener(object : View.OnClickListener {
                        //单击主播事件
                        override fun onClick(view: View) {
                            val bundle = Bundle()
                            bundle.putInt(Constants.INTENT_PERSON_ID, bean.getDetails()!!.getSendUserId())
                            ActivityUtils.getTopActivity().startActivity(
                                Intent(
                                    ActivityUtils.getTopActivity(),
                                    ChatZhuboActivity::class.java
                                ).putExtras(bundle)
                            )
                        }
                    })
            } else {//进入房间
                // The centred tip box is reached for pushType -1, for PUSH_TYPE_JIEYUAN, or for
                // any type other than 15 whose sender id is zero or less.
                itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout).visibility =
                    View.VISIBLE
                // pushType -1 gets its own background, and all other tips use the dark rounded
                // one.
                if (bean.pushType == -1) {
                    itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout)
                        .setBackgroundResource(R.drawable.chatroom_comment_tip_bg)
                } else {
                    itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout)
                        .setBackgroundResource(R.drawable.corner_small_dp12_black_alpha80)
                }
                // Relationship lines need details with userinfo1 and userinfo2. The sentence holds
                // two nicknames, the relation type name and the day count.
                if (bean.pushType == ChatRoomXingqiuFragment.PUSH_TYPE_JIEYUAN) {//达成关系
                    var strTip: String? = ""
                    // The order of the names depends only on userinfo1's sex: 0 puts userinfo1
                    // first, and any other value puts userinfo2 first.
                    strTip = if (bean.getDetails()!!.getUserinfo1()!!.getSex() == 0) {
                        bean.getDetails()!!
                            .getUserinfo1()!!
                            .getNickname() + "和" + bean.getDetails()!!
                            .getUserinfo2()!!
                            .getNickname() + "达成" + bean.getDetails()!!
                            .getRelationTypeName() + "关系" + bean.getDetails()!!
                            .getDays() + "天"
                    } else {
                        // The mirrored order, used when userinfo1's sex is not 0.
                        bean.getDetails()!!
                            .getUserinfo2()!!
                            .getNickname() + "和" + bean.getDetails()!!
                            .getUserinfo1()!!
                            .getNickname() + "达成" + bean.getDetails()!!
                            .getRelationTypeName() + "关系" + bean.getDetails()!!
                            .getDays() + "天"
                    }
                    // Three styling passes run in order, each reading back the current text. The
                    // first starts from strTip and marks userinfo1's nickname with main_color.
                    itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text =
                        AppUtil.putStrSearch(
                            commentUtil.mContext,
                            bean.getDetails()!!
                                .getUserinfo1()!!
                                .getNickname(), strTip, R.color.main_color
                        )
                    // Second pass: userinfo2's nickname with main_color, applied to the result of
                    // the first pass.
                    itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text =
                        AppUtil.putStrSearch(
                            commentUtil.mContext,
                            bean.getDetails()!!
                                .getUserinfo2()!!.nickname,
                            itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment)
                                .getText(), R.color.main_color
                        )
                    // Third pass: the relation type name with color_fense_guimi, applied last.
                    itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text =
                        AppUtil.putStrSearch(
                            commentUtil.mContext,
                            bean.getDetails()!!
                                .getRelationTypeName(),
                            itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment)
                                .getText(), R.color.color_fense_guimi
                        )
                } else {
                    // Other centred tips show the content unchanged.
                    itemView.findViewById<TextViewApp>(R.id.content_text_jrfj_comment).text =
                        bean.content
                }
                // setOnClickListener also makes the view clickable, so taps on this box are taken
                // here and do nothing. It also replaces any listener left from an earlier bind of
                // this view.
                itemView.findViewById<FrameLayout>(R.id.jinrufangjian_layout)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                        }
                    })
            }
        }
    }
}
