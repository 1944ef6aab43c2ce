/*
 * Binds one row per PersonInfoBean and picks the controls shown from the fragment's mode flags and
 * entryType. Rows are read from the separate list argument, not from the mList given to
 * BaseRecyclerAdapter, so both must hold the same items in the same order. Each varying view is
 * set both ways on every bind, because recycled rows keep what an earlier person left. Button taps
 * go to greet, remove, follow and unfollow listeners that get this adapter, the bean and its
 * position.
 */
package beldavan.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.sahasbhop.apngview.ApngImageLoader

import beldavan.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

class GuanzhuFensiListMainAdapter(
    internal val fragment: GuanzhuFensiListFragment,
    private val list: ArrayList<PersonInfoBean>?,
    mContext: Int,
    mList: MutableList<PersonInfoBean>?
) : BaseRecyclerAdapter<PersonInfoBean>(mContext, mList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while a row has no bound
            // position; the range check turns that away, along with indexes past the list.
            val position = holder.getAdapterPosition()
            LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
            if (position < 0 || position >= list!!.size) {
                return
            }
            val bean = list[position]
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val mContext = holder.itemView
            val bean = list!![position]
            var imageView: ImageView
            var textView: TextViewApp
            // Hidden first, so rows outside the isFromShuikanguowo and isFromWokanguoshui modes
            // never keep the greeting controls.
            mContext.findViewById<FrameLayout>(R.id.dazhaohu_tip_img_layout).visibility = View.GONE
            if (fragment.isFromShuikanguowo || fragment.isFromWokanguoshui) {
                mContext.findViewById<FrameLayout>(R.id.dazhaohu_tip_img_layout).visibility = View.VISIBLE
                imageView = mContext.findViewById<ImageView>(R.id.dazhaohu_tip_img)
                // chatBtnType 0 shows sy_dzh and plays the APNG overlay from assets. Any other
                // value shows sy_sixin and makes the overlay INVISIBLE, which keeps its space.
                imageView.setImageResource(if (bean.chatBtnType != 0) R.drawable.sy_sixin else R.drawable.sy_dzh)
                imageView = mContext.findViewById<ImageView>(R.id.dazhaohu_tip_img_gif)
                imageView.visibility = if (bean.chatBtnType != 0) View.INVISIBLE else View.VISIBLE

                if (bean.chatBtnType == 0) {
                    ApngImageLoader.getInstance().displayApng("assets://apng/dazhaohu_apng.png", mContext.findViewById<ImageView>(R.id.dazhaohu_tip_img_gif), ApngImageLoader.ApngConfig(0, true))
                }
                // The click goes on the static image, not on the overlay.
                mContext.findViewById<ImageView>(R.id.dazhaohu_tip_img).setOnClickListener(GuanzhuFensiListGreetClickListener(this, bean, position))
            }

            mContext.findViewById<CircleImageView>(R.id.head_img).setCircleImageUrl(bean.headIcon, R.drawable.morentouxiang)
            mContext.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean.currentIcoUrl)
            // A null or empty currentIcoUrl, e.g. "", hides both the icon and view_temp_juewei
            // with GONE.
            mContext.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if (bean.currentIcoUrl == null || bean.currentIcoUrl.isEmpty()) View.GONE else View.VISIBLE
            mContext.findViewById<View>(R.id.view_temp_juewei).visibility = if (bean.currentIcoUrl == null || bean.currentIcoUrl.isEmpty()) View.GONE else View.VISIBLE
            textView = mContext.findViewById<TextViewApp>(R.id.name_text)
            textView.setText(bean.nickname)
            // Without useInColorNickName the colour is reset to gray_3, so a recycled row never
            // keeps another person's nickname colour.
            if (bean.useInColorNickName != null) {
                AppUtil.setNichengYanse(fragment.mContext, bean.useInColorNickName!!.colorValue, mContext.findViewById<TextViewApp>(R.id.name_text), R.color.gray_3)
            } else {
                mContext.findViewById<TextViewApp>(R.id.name_text).setTextColor(mContext.resources.getColor(R.color.gray_3))
            }
            textView = mContext.findViewById<TextViewApp>(R.id.sex_age_text)
            textView.setText(bean.age.toString())
            // The text is only the age; the sex is carried by the selected state, true only when
            // sex is 1.
            mContext.findViewById<TextViewApp>(R.id.sex_age_text).setSelected(bean.sex == 1)
            mContext.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = if (bean.isOnline != 0) View.VISIBLE else View.GONE
            mContext.findViewById<TextViewApp>(R.id.id_tip_text).setText("ID:" + bean.recodeCode)
            // entryType 1 shows the ID and hides the age; any other value does the reverse, so
            // exactly one of the two shows.
            mContext.findViewById<TextViewApp>(R.id.id_tip_text).visibility = if (fragment.entryType == 1) View.VISIBLE else View.GONE
            textView = mContext.findViewById<TextViewApp>(R.id.sex_age_text)
            textView.visibility = if (fragment.entryType == 1) View.GONE else View.VISIBLE

            // isFromHeimingdan is checked before isFromFensiList, so it wins if both are set.
            // guanzhu_yichu_tip_text is the remove button here and the follow button for fans, so
            // each branch sets its own label and listener.
            if (fragment.isFromHeimingdan) {
                textView = mContext.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text)
                textView.setVisibility(View.VISIBLE)
                textView = mContext.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text)
                textView.setVisibility(View.GONE)
                textView = mContext.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text)
                textView.setText("移除")
                mContext.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).setOnClickListener(GuanzhuFensiListRemoveClickListener(this, bean, position))
            } else if (fragment.isFromFensiList) {
                textView = mContext.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text)
                // subjoinParameter must be non-null in this mode. isCare 0 shows only the follow
                // button and any other value only the unfollow button, so exactly one of the two
                // is visible.
                textView.setVisibility(if (bean.subjoinParameter!!.isCare == 0) View.VISIBLE else View.GONE)
                textView = mContext.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text)
                textView.setVisibility(if (bean.subjoinParameter!!.isCare != 0) View.VISIBLE else View.GONE)
                textView = mContext.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text)
                textView.setText("取关")
                textView = mContext.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text)
                textView.setText("关注")
                mContext.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).setOnClickListener(GuanzhuFensiListFollowClickListener(mContext, this, bean, position))
                mContext.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).setOnClickListener(GuanzhuFensiListUnfollowClickListener(mContext, this, bean, position))
            } else {
                // Both buttons are GONE here; their labels and listeners stay as an earlier bind
                // left them.
                textView = mContext.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text)
                textView.setVisibility(View.GONE)
                textView = mContext.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text)
                textView.setVisibility(View.GONE)
            }
        }
    }
}
