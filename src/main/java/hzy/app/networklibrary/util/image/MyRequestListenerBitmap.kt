/*
 * A Glide listener for bitmap loads that writes the url and the outcome to the "proxy" debug log,
 * which shows only while LogUtil.DEBUG is set.
 */
package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import hzy.app.networklibrary.util.LogUtil

/*
* 监听图片加载：只记录结果，显示仍交给Glide（失败时显示error占位图）
* */
class MyRequestListenerBitmap(val imageView: ImageView, val url: String?, val requestOptions: RequestOptions) :
    RequestListener<Bitmap> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        LogUtil.show("加载失败 url:$url  ${e?.message}", "proxy")
        // Returning false leaves the failure to Glide, which then applies the error placeholder to
        // the target.
        return false
    }

    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        LogUtil.show("加载成功 url:$url  dataSource:$dataSource", "proxy")
        // Returning false lets Glide put the bitmap into the target as usual.
        return false
    }
}
