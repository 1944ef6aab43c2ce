/*
 * Each function hands its ImageView argument to the same-named extension as the receiver, keeping
 * the defaults for the placeholder and the avatar.
 */
package hzy.app.networklibrary.util.image

import android.content.Context
import android.widget.ImageView
import hzy.app.networklibrary.R

/*
* ImageUtils.kt里扩展函数的普通函数写法（以及contextIsActAndNoFinish的扩展写法）
* 在JVM上和ImageUtils.kt里的同名函数签名相同，所以放在这个文件
* */

fun Context.contextIsActAndNoFinish(): Boolean {
    // Passes the receiver to the plain function of the same name.
    return contextIsActAndNoFinish(this)
}

/**
 * When no placeholder is given, R.drawable.default_placeholder is used.
 */
fun setImageURL(imageView: ImageView, url: String?, placeholder: Int = R.drawable.default_placeholder) {
    imageView.setImageURL(url, placeholder)
}

fun setImageURL(imageView: ImageView, resource: Int, placeholder: Int) {
    imageView.setImageURL(resource, placeholder)
}

fun setCircleImageUrl(imageView: ImageView, urlEmpty: String?, defaultHolder: Int = R.drawable.morentouxiang) {
    imageView.setCircleImageUrl(urlEmpty, defaultHolder)
}

fun setCircleImageUrl(imageView: ImageView, resource: Int, defaultHolder: Int) {
    imageView.setCircleImageUrl(resource, defaultHolder)
}
