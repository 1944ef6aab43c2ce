/*
 * A Glide transformation that paints the source bitmap through a rounded-rectangle path onto a
 * pooled bitmap of the same size. Pixels outside the path stay transparent. That includes the
 * margin strip on every side and any corner that cornerType leaves square. Because equals,
 * hashCode and the disk cache key are all built from radius, margin and cornerType, equal settings
 * share Glide's cache entries.
 */
package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/*
* 圆角：radius圆角半径，margin四周留白，cornerType哪几个角是圆的
* */
class RoundedCornersTransformation2(private val radius: Int, private val margin: Int, private val cornerType: CornerType) :
    BitmapTransformation() {

    enum class CornerType {
        ALL, TOP, LEFT, BOTTOM
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        // The output keeps the source's own width and height; the pool may hand back a reused
        // bitmap.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Alpha is required so the area outside the path can be transparent.
        bitmap.setHasAlpha(true)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The CLAMP shader draws each source pixel at its own position, so the path crops the
        // image rather than scaling it.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val r = radius.toFloat()
        // Corner radii in Path order: top-left, top-right, bottom-right, bottom-left (x, y each).
        val radii = when (cornerType) {
            CornerType.ALL -> floatArrayOf(r, r, r, r, r, r, r, r)
            CornerType.TOP -> floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            CornerType.LEFT -> floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r)
            CornerType.BOTTOM -> floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
        }
        val path = Path()
        // Example: a 200x100 source with margin 10 gives a rectangle from (10,10) to (190,90).
        path.addRoundRect(
            RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat()),
            radii,
            Path.Direction.CW
        )

        val canvas = Canvas(bitmap)
        canvas.drawPath(path, paint)
        // The canvas lets go of the bitmap before it is returned to Glide.
        canvas.setBitmap(null)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // This key must change whenever any of the fields that change the output changes;
        // otherwise stale disk images would be reused.
        messageDigest.update("$ID$radius$margin$cornerType".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation2 &&
                other.radius == radius && other.margin == margin && other.cornerType == cornerType
    }

    override fun hashCode(): Int {
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal * 10
    }

    override fun toString(): String {
        return "RoundedCornersTransformation2(radius=$radius, margin=$margin, cornerType=$cornerType)"
    }

    companion object {
        private const val ID = "hzy.app.networklibrary.util.image.RoundedCornersTransformation2.1"
    }
}
