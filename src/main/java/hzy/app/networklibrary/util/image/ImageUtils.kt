package hzy.app.networklibrary.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil

import java.io.File

import jp.wasabeef.glide.transformations.BlurTransformation

/*
* 描述：图片处理相关
* */

/*
* imageView占位图用默认的
* */
fun ImageView.setImageURL(url:String?, placeholder:Int = R.drawable.default_placeholder){
    // Delegates with radius 0, isCenterCrop false (so FitCenter is used), no size override and all
    // corners. A plain URL load therefore shares the rounded loader's empty-address fallback,
    // listener and disk caching.
    this.setImageURLRound(url, 0, false, 0, 0, placeholder, RoundedCornersTransformation2.CornerType.ALL)
}

/**
 * Loads a network address as a Drawable rather than a Bitmap, so Glide can hand back an animated
 * drawable for GIF data; disk caching is off and the request gets high priority. An empty or null
 * address returns without touching the view, unlike setImageURLRound, which shows the placeholder.
 */
fun ImageView.setImageURLGif(url:String?, isOriginal:Boolean = false, placeholder:Int = 0){
    val context = context ?: return

    if (TextUtils.isEmpty(url)){
        return
    }

    // Cannot throw: the isEmpty check above has already returned for null.
    var url1 = url?: throw NullPointerException()

    if (url1.contains("https://media-bucket.example/").run { url1.isNotEmpty() && this }) {
        LogUtil.show("之前：url:$url1", "proxy")
        url1  = url1.replace("https://media-bucket.example/", "https://media-bucket.example/", true)
        LogUtil.show("替换CDN之后：url:$url1", "proxy")
    }

    url1.run {
        if (this.isNotEmpty() && contains("http://media-bucket.example/").run { this }) {
            LogUtil.show("之前：url:$url1", "proxy")
            url1 = replace("http://media-bucket.example/", "https://media-bucket.example/", true)
            LogUtil.show("替换CDN之后：url:$url1", "proxy")
        }
    }

    // The address is normalised before this check, but nothing is loaded unless the context is an
    // Activity that is neither finishing nor destroyed; an application context always stops here.
    if (!contextIsActAndNoFinish(context))
        return

    var options = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)//关闭缓存
        .priority(Priority.HIGH)

    // A placeholder of 0 means no placeholder or error drawable is configured.
    if (placeholder != 0){
        options = options.placeholder(placeholder)//默认显示的图片
            .error(placeholder)
    }

    // SIZE_ORIGINAL asks Glide to decode at the source's own dimensions instead of downsampling to
    // the view's size.
    if (isOriginal){
        options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }

    // The listener receives the rewritten address and these options. getProxyUrl, with its default
    // argument, returns that rewritten address itself rather than a proxy address.
    Glide.with(context).asDrawable()
        .apply (options)
        .listener(getRequestListenerDrawable(this, url1, options))
        .load(getProxyUrl(context, url1))//网络图片地址url
        .into(this)//显示的控件imageview
}
/**
 * Resource overload that forces asGif, so the resource must decode as a GIF for the load to
 * succeed. No address rewrite or listener is involved.
 */
fun ImageView.setImageURLGif(resource:Int?, isOriginal:Boolean = false, placeholder:Int = 0){
    val context = context ?: return

    if (!contextIsActAndNoFinish(context))
        return

    var options = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)//关闭缓存
        .priority(Priority.HIGH)

    if (placeholder != 0){
        options = options.placeholder(placeholder)//默认显示的图片
            .error(placeholder)
    }

    if (isOriginal){
        options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }

    Glide.with(context).asGif()
        .apply (options)
        .load(resource)
        .into(this)//显示的控件imageview
}
/**
 * Like the GIF resource overload, but the result goes to a custom target instead of the view, so
 * the loop count can be set before playback.
 */
fun ImageView.setImageURLGifLoopCount(resource:Int?, loopCount:Int, isOriginal:Boolean = false, placeholder:Int = 0){
    val context = context ?: return

    if (!contextIsActAndNoFinish(context))
        return

    var options = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)//关闭缓存
        .priority(Priority.HIGH)

    if (placeholder != 0){
        options = options.placeholder(placeholder)//默认显示的图片
            .error(placeholder)
    }

    if (isOriginal){
        options = options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    }

    // Because into receives a SimpleTarget rather than the view, the placeholder and error
    // drawables set in options never reach the ImageView.
    Glide.with(context).asGif()
        .apply (options)
        .load(resource)
        .into(object : SimpleTarget<GifDrawable>() {
            override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                //设置gif播放次数
                resource.setLoopCount(loopCount)
                //因为上面用了into方法，需要我们手动把加载好的gif显示出来
                setImageDrawable(resource)
                // A GifDrawable delivered to a custom target does not animate on its own. start
                // begins playback, which then ends after loopCount loops.
                resource.start()
            }
        })
}
/**
 * Loads a static resource as a Bitmap with full disk caching and no crossfade. Nothing is loaded
 * unless the context is a live Activity.
 */
fun ImageView.setImageURL(resource:Int, placeholder:Int = R.drawable.default_placeholder){
    val context = context ?: return

    // Exceptions thrown while building or starting the request are printed and swallowed, leaving
    // the view as it was.
    try {
        if (contextIsActAndNoFinish(context)) {
            var options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()

            if (placeholder != 0) {
                options = options.placeholder(placeholder)//默认显示的图片
                    .error(placeholder)
            }

            Glide.with(context).asBitmap().apply (options).load(resource).into(this)
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
}
/**
 * Blurs a drawable resource. The wasabeef BlurTransformation takes the blur radius and a sampling
 * factor of 3, so the image is scaled down by 3 before it is blurred.
 */
fun ImageView.setImageURLGs(resource:Int, default_placeholder:Int = R.drawable.default_placeholder, radius:Int = 24){
    val context = context ?: return

    try {
        if (contextIsActAndNoFinish(context)) {
            // There is no listener or size override, so Glide sizes the blurred bitmap to the
            // view.
            Glide.with(context).asBitmap().apply(
                RequestOptions()
                    .placeholder(default_placeholder)//默认显示的图片
                    .error(default_placeholder)
                    .transforms(BlurTransformation(radius, 3))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
            ).load(resource)
                .into(this)
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
}

/*
* isCenterCrop：false 则适中
* */
fun ImageView.setImageURLGs(url:String?, default_placeholder:Int = R.drawable.default_placeholder, isCenterCrop:Boolean = true, radiusImage:Int = 0, radius:Int = 24){
    // An empty or null address returns without showing the placeholder. Otherwise the address is
    // normalised before the activity check, as in setImageURLGif.
    val context = context ?: return

    if (TextUtils.isEmpty(url)){
        return
    }

    var url1 = url?: throw NullPointerException()

    if (url1.contains("https://media-bucket.example/").run { url1.isNotEmpty() && this }) {
        LogUtil.show("之前：url:$url1", "proxy")
        url1  = url1.replace("https://media-bucket.example/", "https://media-bucket.example/", true)
        LogUtil.show("替换CDN之后：url:$url1", "proxy")
    }

    url1.run {
        if (this.isNotEmpty() && contains("http://media-bucket.example/").run { this }) {
            LogUtil.show("之前：url:$url1", "proxy")
            url1 = replace("http://media-bucket.example/", "https://media-bucket.example/", true)
            LogUtil.show("替换CDN之后：url:$url1", "proxy")
        }
    }

    if (!contextIsActAndNoFinish(context))
        return

    // The transforms run in order: CenterCrop or FitCenter, then corner rounding with radiusImage,
    // then the blur with radius. The blur is therefore applied to the already rounded image.
    val options = RequestOptions()
        .placeholder(default_placeholder)
        .error(default_placeholder)
        .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(),
                RoundedCornersTransformation2(radiusImage, 0, RoundedCornersTransformation2.CornerType.ALL),
                BlurTransformation(radius, 3))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()

    // Here the listener is attached before apply; both the listener and the load get the rewritten
    // address.
    Glide.with(context).asBitmap()
        .listener(getRequestListenerBitmap(this, url1, options))
        .apply (options)
        .load(getProxyUrl(context, url1))//网络图片地址url
        .into(this)//显示的控件imageview
}

/*
* isCenterCrop：false 则适中
* */
fun ImageView.setImageURLRound(url:String?, radius:Int = 0, isCenterCrop:Boolean = true, overrideWidth:Int = 0, overrideHeight:Int = 0, placeholder:Int = R.drawable.default_placeholder,
                               cornerType:RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL, skipCache:Boolean = false){
    // Main rounded loader, used by setImageURL and setCircleImageUrl. For an empty address it
    // loads the placeholder resource through the Int overload, so the placeholder is still cropped
    // and rounded. That fallback always uses all corners and does not see cornerType or skipCache.
    val context = context ?: return

    if (TextUtils.isEmpty(url)){
        this.setImageURLRound(placeholder, radius, isCenterCrop, overrideWidth, overrideHeight, placeholder, RoundedCornersTransformation2.CornerType.ALL)
        return
    }

    var url1 = url?: throw NullPointerException()

    if (url1.contains("https://media-bucket.example/").run { url1.isNotEmpty() && this }) {
        LogUtil.show("之前：url:$url1", "proxy")
        url1  = url1.replace("https://media-bucket.example/", "https://media-bucket.example/", true)
        LogUtil.show("替换CDN之后：url:$url1", "proxy")
    }

    url1.run {
        if (this.isNotEmpty() && contains("http://media-bucket.example/").run { this }) {
            LogUtil.show("之前：url:$url1", "proxy")
            url1 = replace("http://media-bucket.example/", "https://media-bucket.example/", true)
            LogUtil.show("替换CDN之后：url:$url1", "proxy")
        }
    }

    if (!contextIsActAndNoFinish(context))
        return

    // Cropping or fitting to the target size comes first and rounding second, so the radius
    // applies to the final visible edges.
    var options = RequestOptions()
        .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, cornerType))
        .placeholder(placeholder)//默认显示的图片
        .error(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()

    // A size override needs both sides to be non-zero. For example, overrideWidth 200 with
    // overrideHeight 0 is ignored and Glide sizes to the view.
    if (overrideWidth != 0 && overrideHeight != 0){
        options = options.override(overrideWidth, overrideHeight)
    }

    // Applied after the base options, so skipCache replaces the ALL disk strategy set above and
    // also bypasses the memory cache, forcing a fresh load.
    if (skipCache) {//使用 RequestOptions接口设置跳过缓存功能
        options = options.diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)//使用 RequestOptions 接口设置跳过内存缓存功能
    }

    Glide.with(context).asBitmap()
        .listener(getRequestListenerBitmap(this, url1, options))
        .apply (options)
        .load(getProxyUrl(context, url1))//网络图片地址url
        .into(this)//显示的控件imageview
}

/**
 * Same steps as the String setImageURLRound, but loaded as a Drawable so GIF data can animate,
 * with disk caching off and high priority.
 */
fun ImageView.setImageURLRoundGif(url:String?, radius:Int = 0, isCenterCrop:Boolean = true, overrideWidth:Int = 0, overrideHeight:Int = 0, placeholder:Int = 0,
                                  cornerType:RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL, skipCache:Boolean = false){
    val context = context ?: return

    if (TextUtils.isEmpty(url)){
        this.setImageURLRound(placeholder, radius, isCenterCrop, overrideWidth, overrideHeight, placeholder, RoundedCornersTransformation2.CornerType.ALL)
        return
    }

    var url1 = url?: throw NullPointerException()

    if (url1.contains("https://media-bucket.example/").run { url1.isNotEmpty() && this }) {
        LogUtil.show("之前：url:$url1", "proxy")
        url1  = url1.replace("https://media-bucket.example/", "https://media-bucket.example/", true)
        LogUtil.show("替换CDN之后：url:$url1", "proxy")
    }

    url1.run {
        if (this.isNotEmpty() && contains("http://media-bucket.example/").run { this }) {
            LogUtil.show("之前：url:$url1", "proxy")
            url1 = replace("http://media-bucket.example/", "https://media-bucket.example/", true)
            LogUtil.show("替换CDN之后：url:$url1", "proxy")
        }
    }

    if (!contextIsActAndNoFinish(context))
        return

    var options = RequestOptions()
        .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, cornerType))
        .placeholder(placeholder)//默认显示的图片
        .error(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.NONE)//关闭缓存
        .priority(Priority.HIGH)

    if (overrideWidth != 0 && overrideHeight != 0){
        options = options.override(overrideWidth, overrideHeight)
    }

    // Disk caching is already NONE here, so skipCache only adds skipping the memory cache.
    if (skipCache) {//使用 RequestOptions接口设置跳过缓存功能
        options = options.diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)//使用 RequestOptions 接口设置跳过内存缓存功能
    }

    Glide.with(context).asDrawable()
        .apply (options)
        .listener(getRequestListenerDrawable(this, url1, options))
        .load(getProxyUrl(context, url1))//网络图片地址url
        .into(this)//显示的控件imageview
}

/*
* isCenterCrop：false 则适中
* */
fun ImageView.setImageURLRound(url:Int, radius:Int = AppUtil.dp2px(6f), isCenterCrop:Boolean = true, overrideWidth:Int = 0, overrideHeight:Int = 0, placeholder:Int = R.drawable.default_placeholder,
                               cornerType:RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL){
    // Resource version of the rounded loader. The default radius is 6dp converted by
    // AppUtil.dp2px, and there is no address handling or listener.
    val context = context ?: return

    if (!contextIsActAndNoFinish(context))
        return

    var options = RequestOptions()
        .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, cornerType))
        .placeholder(placeholder)//默认显示的图片
        .error(placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()

    if (overrideWidth != 0 && overrideHeight != 0){
        options = options.override(overrideWidth, overrideHeight)
    }

    Glide.with(context).asBitmap().apply (options).load(url).into(this)
}

/**
 * Rounds an in-memory Bitmap; a null bitmap returns without changing the view. In this overload,
 * placeholder and cornerType come before the override size, unlike the other overloads.
 */
fun ImageView.setImageURLRound(resource:Bitmap?, radius:Int = AppUtil.dp2px(6f), isCenterCrop:Boolean = true, placeholder:Int = R.drawable.default_placeholder,
                               cornerType:RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL, overrideWidth:Int = 0, overrideHeight:Int = 0){
    val context = context ?: return

    if (resource == null){
        return
    }

    if (!contextIsActAndNoFinish(context))
        return

    var options = RequestOptions()
        .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, cornerType))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()

    // A placeholder of 0 means none is set, as in the GIF loaders.
    if (placeholder != 0){
        options = options.placeholder(placeholder)//默认显示的图片
            .error(placeholder)
    }

    if (overrideWidth != 0 && overrideHeight != 0){
        options = options.override(overrideWidth, overrideHeight)
    }

    Glide.with(context).asBitmap().apply (options).load(resource).into(this)
}

/**
 * Applies only the corner transformation, with no CenterCrop or FitCenter step, so the bitmap is
 * rounded without being cropped or fitted first. The placeholder is fixed to default_placeholder.
 */
fun ImageView.setImageURLRoundNoScaleType(resource:Bitmap?, radius:Int = AppUtil.dp2px(6f), cornerType:RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL){
    val context = context ?: return

    if (resource == null){
        return
    }

    if (!contextIsActAndNoFinish(context))
        return

    Glide.with(context).asBitmap().apply (RequestOptions()
            .placeholder(R.drawable.default_placeholder)//默认显示的图片
            .error(R.drawable.default_placeholder)
            .transforms(
                    RoundedCornersTransformation2(radius, 0, cornerType))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
    ).load(resource).into(this)
}

/**
 * Rounds only the top corners of a network image. An empty address returns without showing
 * anything. The address is not rewritten here; the listener factory and getProxyUrl each apply the
 * http-to-https rewrite.
 */
fun ImageView.setImageURLRoundTop(url:String?, radius:Int = AppUtil.dp2px(6f), isCenterCrop:Boolean = true){
    val context = context ?: return

    if (TextUtils.isEmpty(url)){
        return
    }

    if (!contextIsActAndNoFinish(context))
        return

    val options = RequestOptions()
        .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.TOP))
        .placeholder(R.drawable.default_placeholder)//默认显示的图片
        .error(R.drawable.default_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()

    Glide.with(context).asBitmap()
        .listener(getRequestListenerBitmap(this, url, options))
        .apply (options)
        .load(getProxyUrl(context, url))//网络图片地址url
        .into(this)//显示的控件imageview
}

/**
 * Left-corner version of setImageURLRoundTop, with the same empty-address and rewrite behaviour.
 */
fun ImageView.setImageURLRoundLeft(url:String?, radius:Int = AppUtil.dp2px(6f), isCenterCrop:Boolean = true){
    val context = context ?: return

    if (TextUtils.isEmpty(url)){
        return
    }

    if (!contextIsActAndNoFinish(context))
        return

    val options = RequestOptions()
        .transforms(
                if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.LEFT))
        .placeholder(R.drawable.default_placeholder)//默认显示的图片
        .error(R.drawable.default_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()

    Glide.with(context).asBitmap()
        .listener(getRequestListenerBitmap(this, url, options))
        .apply (options)
        .load(getProxyUrl(context, url))//网络图片地址url
        .into(this)//显示的控件imageview
}

/**
 * Bottom-corner version of setImageURLRoundTop. Unlike the top and left versions, it wraps the
 * whole request in try/catch, so an exception is printed instead of propagating.
 */
fun ImageView.setImageURLRoundBottom(url:String?, radius:Int = AppUtil.dp2px(6f), isCenterCrop:Boolean = true){
    val context = context ?: return

    try {
        if (TextUtils.isEmpty(url)){
            return
        }

        if (!contextIsActAndNoFinish(context)) {
            return
        }

        val options = RequestOptions()
            .transforms(
                    if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.BOTTOM))
            .placeholder(R.drawable.default_placeholder)//默认显示的图片
            .error(R.drawable.default_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()

        Glide.with(context).asBitmap()
            .listener(getRequestListenerBitmap(this, url, options))
            .apply (options)
            .load(getProxyUrl(context, url))//网络图片地址url
            .into(this)//显示的控件imageview
    }catch (e:Exception){
        e.printStackTrace()
    }
}

/*
* isCenterCrop：false 则适中
* */
fun ImageView.setImageURLRoundTop(url:Int, radius:Int = AppUtil.dp2px(6f), isCenterCrop:Boolean = true){
    // Resource version of the top-corner loader. The parameter named url is a drawable resource
    // id, and any exception is printed and swallowed.
    val context = context ?: return

    try {
        if (!contextIsActAndNoFinish(context)) {
            return
        }

        Glide.with(context).asBitmap().apply (RequestOptions()
                .transforms(
                        if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.TOP))
                .placeholder(R.drawable.default_placeholder)//默认显示的图片
                .error(R.drawable.default_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
        ).load(url).into(this)//显示的控件imageview
    }catch (e:Exception){
        e.printStackTrace()
    }
}

/*
* isCenterCrop：false 则适中
* */
fun ImageView.setImageURLRoundLeft(url:Int, radius:Int = AppUtil.dp2px(6f), isCenterCrop:Boolean = true){
    // Left-corner resource loader, matching the top-corner resource overload.
    val context = context ?: return

    try {
        if (!contextIsActAndNoFinish(context)) {
            return
        }

        Glide.with(context).asBitmap().apply (RequestOptions()
                .transforms(
                        if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.LEFT))
                .placeholder(R.drawable.default_placeholder)//默认显示的图片
                .error(R.drawable.default_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
        ).load(url).into(this)//显示的控件imageview
    }catch (e:Exception){
        e.printStackTrace()
    }
}

/*
* isCenterCrop：false 则适中
* */
fun ImageView.setImageURLRoundBottom(url:Int, radius:Int = AppUtil.dp2px(6f), isCenterCrop:Boolean = true){
    // Bottom-corner resource loader, matching the top and left resource overloads.
    val context = context ?: return

    try {
        if (!contextIsActAndNoFinish(context)) {
            return
        }

        Glide.with(context).asBitmap().apply (RequestOptions()
                .transforms(
                        if (isCenterCrop) CenterCrop() else FitCenter(), RoundedCornersTransformation2(radius, 0, RoundedCornersTransformation2.CornerType.BOTTOM))
                .placeholder(R.drawable.default_placeholder)//默认显示的图片
                .error(R.drawable.default_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
        ).load(url).into(this)//显示的控件imageview
    }catch (e:Exception){
        e.printStackTrace()
    }
}

/**
 * Avatar loader. An empty address shows defaultHolder through the rounded resource path with
 * radius 0 and CenterCrop. Addresses containing thirdwx.qlogo.cn are first passed through
 * AppUtil.getWxHeaderUrl; all others go to setImageURLRound unchanged.
 */
fun ImageView.setCircleImageUrl(urlEmpty:String?, defaultHolder:Int = R.drawable.morentouxiang){
    val context = context ?: return

    if (TextUtils.isEmpty(urlEmpty)){
        setImageURLRound(defaultHolder, 0, true, 0, 0, defaultHolder, RoundedCornersTransformation2.CornerType.ALL)
        return
    }

    // Checked here and again inside setImageURLRound. The empty-address branch above skips this
    // check because the Int overload performs its own.
    if (!contextIsActAndNoFinish(context))
        return

    val url1 = urlEmpty?: throw NullPointerException()

    setImageURLRound(if (url1.contains("thirdwx.qlogo.cn")) AppUtil.getWxHeaderUrl(url1) else url1, 0, true, 0, 0, defaultHolder, RoundedCornersTransformation2.CornerType.ALL)
}

/**
 * Animated avatar variant. It uses Glide's circleCropTransform on a Drawable load so GIF avatars
 * can play, with disk caching off and high priority. The empty-address and thirdwx.qlogo.cn
 * handling match setCircleImageUrl.
 */
fun ImageView.setCircleImageUrlGif(urlEmpty:String?, defaultHolder:Int = R.drawable.morentouxiang){
    val context = context ?: return

    if (TextUtils.isEmpty(urlEmpty)){
        setImageURLRound(defaultHolder, 0, true, 0, 0, defaultHolder, RoundedCornersTransformation2.CornerType.ALL)
        return
    }

    if (!contextIsActAndNoFinish(context))
        return

    // A null or empty address has already shown the default holder above, so url1 is set here.
    var url1 = urlEmpty?: throw NullPointerException()

    if (url1.contains("thirdwx.qlogo.cn")){
        url1 = AppUtil.getWxHeaderUrl(url1)
    }

    // circleCropTransform supplies the only transformation here, with no separate rounding.
    // Placeholder and error both use defaultHolder.
    val options = RequestOptions.circleCropTransform()
        .placeholder(defaultHolder)//默认显示的图片
        .error(defaultHolder)
        .diskCacheStrategy(DiskCacheStrategy.NONE)//关闭缓存
        .priority(Priority.HIGH)

    Glide.with(context).asDrawable()
        .apply (options)
        .listener(getRequestListenerDrawable(this, url1, options))
        .load(getProxyUrl(context, url1))//网络图片地址url
        .into(this)//显示的控件imageview
}

/**
 * Resource avatar: after the activity check it delegates to the Int setImageURLRound with radius
 * 0, CenterCrop and defaultHolder, which checks the activity again.
 */
fun ImageView.setCircleImageUrl(resource:Int, defaultHolder:Int = R.drawable.morentouxiang){
    val context = context ?: return

    if (!contextIsActAndNoFinish(context))
        return

    this.setImageURLRound(resource, 0, true, 0, 0, defaultHolder, RoundedCornersTransformation2.CornerType.ALL)
}

/*
* 监听图片加载成功
* */
fun getRequestListenerDrawable(imageView: ImageView, url:String?, requestOptions: RequestOptions):RequestListener<Drawable>? {
    // Builds the listener for Drawable loads. A null context yields a null listener, which the
    // callers pass straight to Glide. The address gets the same http-to-https rewrite as
    // getProxyUrl, so the listener holds the address that is actually loaded; a null or empty
    // address passes through unchanged.
    if (imageView.context == null){
        return null
    }

    var url1 = url

    if (url1 != null && url1.isNotEmpty() && url1.contains("https://media-bucket.example/").run { this }) {
        LogUtil.show("之前：url:$url1", "proxy")
        url1  = url1.replace("https://media-bucket.example/", "https://media-bucket.example/", true)
        LogUtil.show("替换CDN之后：url:$url1", "proxy")
    }

    if (url1 != null && url1.isNotEmpty() && url1.contains("http://media-bucket.example/").run { this }) {
        LogUtil.show("之前：url:$url1", "proxy")
        url1  = url1.replace("http://media-bucket.example/", "https://media-bucket.example/", true)
        LogUtil.show("替换CDN之后：url:$url1", "proxy")
    }

    // MyRequestListenerDrawable receives the view, the rewritten address and the exact options of
    // the request.
    return MyRequestListenerDrawable(imageView, url1, requestOptions)
}

/*
* 监听图片加载成功
* */
fun getRequestListenerBitmap(imageView: ImageView, url:String?, requestOptions: RequestOptions):RequestListener<Bitmap>? {
    // Bitmap counterpart of getRequestListenerDrawable, with the same null-context and rewrite
    // rules, returning a MyRequestListenerBitmap.
    if (imageView.context == null){
        return null
    }

    var url1 = url

    if (url1 != null && url1.isNotEmpty() && url1.contains("https://media-bucket.example/").run { this }) {
        LogUtil.show("之前：url:$url1", "proxy")
        url1  = url1.replace("https://media-bucket.example/", "https://media-bucket.example/", true)
        LogUtil.show("替换CDN之后：url:$url1", "proxy")
    }

    if (url1 != null && url1.isNotEmpty() && url1.contains("http://media-bucket.example/").run { this }) {
        LogUtil.show("之前：url:$url1", "proxy")
        url1  = url1.replace("http://media-bucket.example/", "https://media-bucket.example/", true)
        LogUtil.show("替换CDN之后：url:$url1", "proxy")
    }

    return MyRequestListenerBitmap(imageView, url1, requestOptions)
}

/*
* 判断是否是gif
* */
fun isGif(context: Context, url:String):Boolean{
    // Reports whether a local file or an already cached network address holds GIF data by reading
    // only the image header. It returns false when neither file exists, when no MIME type is
    // found, or on any exception.
    var isGif = false
    var bitmap:Bitmap? = null

    try {
        val op = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile only fills outMimeType, outWidth and outHeight
        // and returns no pixel bitmap, so this check does not load the image into memory.
        op.inJustDecodeBounds = true

        if (FileUtils.isFileExists(url)){
            bitmap = BitmapFactory.decodeFile(File(url).absolutePath, op)
        }else if (getUrlCached(context, url)) {
            getCacheFile(context, url)?.run {
                if (exists()) {
                    bitmap = BitmapFactory.decodeFile(absolutePath, op)
                }
            }
        }

        op.run {
            if (outMimeType != null){
                // The match ignores case, so a MIME type such as image/gif gives true.
                isGif = outMimeType!!.contains("gif", true)
            }
        }
    }catch (e:Exception){
        e.printStackTrace()
    }finally {
        if (bitmap != null && !bitmap!!.isRecycled){
            bitmap!!.recycle()

        }
    }

    return isGif
}

/*
* 判断是否是gif
* context:此处的Context不能使用applicationContext
* */
fun getIsGifWH(context: Context, url: String?, callBack:GifCallBack) {
    // Reports GIF type and dimensions through callBack. A null or empty address returns without
    // any callback, and so does a context that is not a live Activity when a download is needed.
    // Local and proxy-cached files answer synchronously on the calling thread; otherwise Glide
    // downloads the file on the UI thread and answers later.
    if (url == null) {
        return
    }

    if (url.isEmpty()) {
        return
    }

    var isGif = false
    var bitmap: Bitmap? = null
    // The asynchronous download callback below reuses this Options object, so inJustDecodeBounds
    // stays set there too.
    val options = BitmapFactory.Options()

    try {
        options.inJustDecodeBounds = true

        if (FileUtils.isFileExists(url)) {
            bitmap = BitmapFactory.decodeFile(File(url).absolutePath, options)
            options.run {
                if (outMimeType != null) {
                    isGif = outMimeType!!.contains("gif", true)
                }
            }

            callBack.gifCallback(isGif, options.outWidth, options.outHeight)
            return
        }

        val cacheFile = getCacheFile(context, url)

        // Both conditions are needed: getUrlCached answers from the proxy server's cache, and
        // exists confirms the file is on disk.
        if (getUrlCached(context, url) && cacheFile != null && cacheFile.exists()) {
            bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
            options.run {
                if (outMimeType != null) {
                    isGif = outMimeType!!.contains("gif", true)
                }
            }

            callBack.gifCallback(isGif, options.outWidth, options.outHeight)
            return
        }

        // contextIsActAndNoFinish is true only for Activity instances, so the cast cannot fail.
        // The Glide request is started on the UI thread, so this function may be called from
        // another thread.
        if (contextIsActAndNoFinish(context)) {
            (context as Activity).runOnUiThread {
                Glide.with(context)
                    .asFile()
                    .load(getProxyUrl(context, url))
                    .into(object : SimpleTarget<File>() {
                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            var bitmap1: Bitmap? = null
                            try {
                                // Because the options are shared, only the header of the
                                // downloaded file is decoded. Any decoding failure reports false
                                // with 0 by 0.
                                bitmap1 = BitmapFactory.decodeFile(resource.absolutePath, options)
                                var isGif = false
                                isGif =
                                    options.outMimeType != null && options.outMimeType!!.contains(
                                        "gif",
                                        true
                                    )
                                callBack.gifCallback(isGif, options.outWidth, options.outHeight)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                callBack.gifCallback(false, 0, 0)
                            } finally {
                                if (bitmap1 != null && !bitmap1.isRecycled) {
                                    bitmap1.recycle()
                                }
                            }
                        }

                        // A failed download reports not-GIF with 0 by 0, the same values used for
                        // exceptions.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            callBack.gifCallback(false, 0, 0)
                        }
                    })
            }
        }
    } catch (e: Exception) {
        // Errors on the synchronous paths also report false, 0, 0; errors inside the Glide
        // callbacks are handled there.
        e.printStackTrace()
        callBack.gifCallback(false, 0, 0)
    } finally {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
}

/**
 * Reports a local path for an address through callBack: the proxy cache file if it is present,
 * otherwise the file Glide downloads; an empty string signals failure. A null or empty address
 * produces no callback, and so does an inactive context when a download is needed.
 */
fun getPhotoPathByUrl(context: Context, url: String?, callBack:PhotoPathCallBack) {
    if (url == null) {
        return
    }

    if (url.isEmpty()) {
        return
    }

    try {
        val cacheFile = getCacheFile(context, url)

        if (getUrlCached(context, url) && cacheFile != null && cacheFile.exists()) {
            callBack.photoPathCallback(cacheFile.absolutePath)
            return
        }

        if (contextIsActAndNoFinish(context)) {
            (context as Activity).runOnUiThread {
                Glide.with(context)
                    .asFile()
                    .load(getProxyUrl(context, url))
                    .into(object : SimpleTarget<File>() {
                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            // An empty string is reported when the file Glide returns does not
                            // exist on disk.
                            if (FileUtils.isFileExists(resource.absolutePath)){
                                callBack.photoPathCallback(resource.absolutePath)
                            }else{
                                callBack.photoPathCallback("")
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            callBack.photoPathCallback("")
                        }
                    })
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        callBack.photoPathCallback("")
    }
}

/**
 * Loads the address as a Drawable on the UI thread and reports it along with the load address.
 * That address is the one after getProxyUrl's rewrite, not necessarily the one passed in. A failed
 * load reports null, and a null or empty address or an inactive context produces no callback.
 */
fun getDrawableByUrl(context: Context, url: String?, callBack:PhotoPathCallBack) {
    if (url == null) {
        return
    }

    if (url.isEmpty()) {
        return
    }

    if (contextIsActAndNoFinish(context)) {
        (context as Activity).runOnUiThread {
            val loadUrl = getProxyUrl(context, url)
            Glide.with(context)
                .asDrawable()
                .load(loadUrl)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        callBack.photoDrawableCallback(loadUrl, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        callBack.photoDrawableCallback(loadUrl, null)
                    }
                })
        }
    }
}

/**
 * Bitmap counterpart of getDrawableByUrl, with the same address, failure and no-callback rules.
 */
fun getBitmapByUrl(context: Context, url: String?, callBack:PhotoPathCallBack) {
    if (url == null) {
        return
    }

    if (url.isEmpty()) {
        return
    }

    if (contextIsActAndNoFinish(context)) {
        (context as Activity).runOnUiThread {
            val loadUrl = getProxyUrl(context, url)
            Glide.with(context)
                .asBitmap()
                .load(loadUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        callBack.photoBitmapCallback(loadUrl, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        callBack.photoBitmapCallback(loadUrl, null)
                    }
                })
        }
    }
}

/*
* 判断上下文是否正常
* */
fun contextIsActAndNoFinish(context: Context):Boolean{
    // True only for an Activity that is neither finishing nor destroyed. Any other Context,
    // including the application context, gives false, which makes the loaders above skip loading.
    context.run {
        if (this !is Activity){
            return false
        }

        if (!this.isFinishing && !this.isDestroyed){
            return true
        }
    }

    return false
}

/*
* 判断地址是否缓存了
* */
fun getUrlCached(context: Context, url:String?):Boolean{
    // Returns true for an existing local file path; otherwise it asks the proxy cache server
    // whether the address is cached. When it is not, the address's .download temp file is deleted
    // if present. Failures during that deletion are printed and ignored, and the result stays
    // false.
    if (url == null || url.isEmpty()){
        return false
    }

    if (FileUtils.isFileExists(url)) {
        return true
    }

    val isCache = getProxy(context).isCached(url)
    LogUtil.show("#######url:${url}#######isCache:${isCache}", "proxy")

    if (!isCache){
        try {
            val file = getCacheFileDownLoad(context, url)
            LogUtil.show("#######file:${file?.name}", "proxy")

            file?.run {
                if (exists()){
                    val isD = delete()
                    LogUtil.show("#######deleteCacheFile:${isD}", "proxy")
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    return isCache
}

/*
* 获取图片下载代理服务
* */
fun getProxy(context: Context):HttpProxyCacheServer {//这里要用application上下文，否则会内存泄漏
    // The server comes from ExecutorObj.newProxy. In this file it is used by getUrlCached and by
    // the isUseOriginal false branch of getProxyUrl.
    return ExecutorObj.newProxy(context.applicationContext)
}

/*
* 获取图片代理地址
* isUseOriginal：是否直接使用原地址，默认true
* */
fun getProxyUrl(context: Context, url:String?, isUseOriginal:Boolean = true):String {
    // Returns an empty string for a null or empty address. After the http-to-https rewrite, an
    // existing local file path is returned unchanged. With isUseOriginal true, the default and the
    // only value passed by the callers in this file, the rewritten address is returned as well.
    // Only isUseOriginal false asks the proxy server for its proxy address.
    if (url == null || url.isEmpty()) {
        return ""
    }

    var url1: String = url

    if (url1.contains("https://media-bucket.example/").run { url1.isNotEmpty() && this }) {
        LogUtil.show("之前：url:$url1", "proxy")
        url1  = url1.replace("https://media-bucket.example/", "https://media-bucket.example/", true)
        LogUtil.show("替换CDN之后：url:$url1", "proxy")
    }

    url1.run {
        if (contains("http://media-bucket.example/").run { this }) {
            LogUtil.show("之前：url:$url1", "proxy")
            url1 = replace("http://media-bucket.example/", "https://media-bucket.example/", true)
            LogUtil.show("替换CDN之后：url:$url1", "proxy")
        }
    }

    if (FileUtils.isFileExists(url1)) {//本地存在的就不用代理，直接返回原本的本地目录地址
        LogUtil.show("本地已存在" + "#######url:${url1}", "proxy")
        return url1
    }

    if (isUseOriginal){
        LogUtil.show("#######isUseOriginal:${isUseOriginal}" + "   " + "url:${url1}", "proxy")
        return url1
    }

    getProxy(context).run {
        val proxyUrl = getProxyUrl(url1)
        LogUtil.show("#######getProxyUrl:${proxyUrl}" + "    " + "url:${url1}", "proxy")
        return proxyUrl
    }
}

/*
* 获取图片缓存文件
* */
fun getCacheFile(context: Context, url:String?):File? {
    // A null or empty address gives null, and an existing local path is returned as its own File.
    // Otherwise the result is the proxy cache location: StorageUtils2's cache directory with a
    // name from Md5FileNameGenerator. That File is returned whether or not it exists, so callers
    // check exists themselves.
    if (url == null || url.isEmpty()) {
        return null
    }

    if (FileUtils.isFileExists(url)) {//本地存在的就不用代理，直接返回原本的本地目录地址
        return File(url)
    }

    return File(StorageUtils2.getIndividualCacheDirectory(context), Md5FileNameGenerator().generate(url))
}

/*
* 获取图片正在下载的临时文件
* */
fun getCacheFileDownLoad(context: Context, url:String?):File? {
    // Same location as getCacheFile with .download appended; this is the temporary file that
    // getUrlCached deletes. Unlike getCacheFile, it never maps a local path to itself.
    if (url == null || url.isEmpty()) {
        return null
    }

    return File(StorageUtils2.getIndividualCacheDirectory(context), Md5FileNameGenerator().generate(url) + ".download")
}
