package beldavan.hzy.app.mine

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import beldavan.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.imagepick.ImageInfo

import kotlin.jvm.internal.Ref

/** The passed verifications of a profile: each badge's picture, selected when passed, and its name. */
class RenzhengAdapter(list: ArrayList<KindInfoBean>, layoutId: Int, data: List<KindInfoBean>) :
    BaseRecyclerAdapter<KindInfoBean>(layoutId, data) {
    override fun initView(view: View, position: Int, info: KindInfoBean) {
        view.findViewById<ImageView>(R.id.renzheng_img).setImageResource(info.imgResources)
        view.findViewById<ImageView>(R.id.renzheng_img).isSelected = info.isSelectBase
        view.findViewById<TextViewApp>(R.id.renzheng_text).text = info.name
    }
}

/** Gifts a user received: picture, name and count. */
class LiwuAdapter(list: ArrayList<GiftListInfoBean.GiftListBean>, layoutId: Int, data: List<GiftListInfoBean.GiftListBean>) :
    BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(layoutId, data) {
    override fun initView(view: View, position: Int, info: GiftListInfoBean.GiftListBean) {
        view.findViewById<ImageView>(R.id.liwu_img).setImageURL(info.url)
        view.findViewById<TextViewApp>(R.id.liwu_name_text).text = info.name
        view.findViewById<TextViewApp>(R.id.liwu_num_text).text = "x" + info.num
    }
}

/** The photos of the self-introduction, each width x height with spacing between them; the url is kept as the cell's tag. */
class ZiwojieshaoAdapter(private val fragment: UserInfoZiliaoFragment, list: ArrayList<String>, private val width: Ref.IntRef, private val height: Ref.IntRef,
                         private val spacing: Int, layoutId: Int, data: List<String>) : BaseRecyclerAdapter<String>(layoutId, data) {
    override fun initView(view: View, position: Int, info: String) {
        view.viewSetLayoutParamsWh(width.element, height.element + spacing)
        view.setPadding(spacing / 2, 0, spacing / 2, spacing)
        view.findViewById<ImageView>(R.id.photo_img).setImageURL(info)
        view.tag = info
    }
}

/** The moments of a user, fixed-size tiles with the moment's picture. */
class DongtaiAdapter(private val fragment: UserInfoZiliaoFragment, list: ArrayList<DataInfoBean>, private val width: Int, private val height: Int,
                     private val spacing: Int, layoutId: Int, data: List<DataInfoBean>) : BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {
    override fun initView(view: View, position: Int, info: DataInfoBean) {
        view.viewSetLayoutParamsWh(width + spacing, height)
        view.setPadding(0, 0, spacing, 0)
        view.findViewById<ImageView>(R.id.photo_img).setImageURL(info.avatarUrl)
    }
}

/**
 * Reads the size of the only self-introduction photo off the main thread: the cell becomes as wide
 * as the photo (at most widthIn), then the list is redrawn.
 */
class ZiwojieshaoSizeRunnable(private val fragment: UserInfoZiliaoFragment, private val list: ArrayList<String>, private val info: DataInfoBean,
                              private val width: Ref.IntRef, private val widthIn: Int, private val height: Ref.IntRef,
                              private val adapterRef: Ref.ObjectRef<BaseRecyclerAdapter<String>>) : Runnable {
    override fun run() {
        val url = list.firstOrNull() ?: return
        val imgWidth = try {
            val options = android.graphics.BitmapFactory.Options()
            options.inJustDecodeBounds = true
            java.net.URL(url).openStream().use { android.graphics.BitmapFactory.decodeStream(it, null, options) }
            options.outWidth
        } catch (e: Exception) {
            0
        }
        // A photo whose size can't be read takes the full width.
        info.imgWidth = if (imgWidth > 0) imgWidth else widthIn
        width.element = widthIn.coerceAtMost(info.imgWidth)
        fragment.activity?.runOnUiThread { adapterRef.element?.notifyDataSetChanged() }
    }
}

/** Taps on a verification badge, a gift or a moment tile open nothing. */
class RenzhengItemClickListener : BaseRecyclerAdapter.OnItemClickListener

class LiwuItemClickListener : BaseRecyclerAdapter.OnItemClickListener

class DongtaiItemClickListener : BaseRecyclerAdapter.OnItemClickListener

/** A tap on a self-introduction photo shows it large. */
class ZiwojieshaoItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) return
        val url = holder.itemView.tag as? String ?: return
        val info = ImageInfo()
        info.thumbnailUrl = url
        info.bigImageUrl = url
        startPreviewImageActivity(holder.itemView.context, arrayListOf(info), 0)
    }
}

/** The family section is not part of this program and stays hidden; a tap on it does nothing. */
object JiazuClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
