/*
 * Clips the normal image drawing to a circle as wide as the view's shorter side, then can stroke a
 * ring along its edge. The ring is drawn only when setBorderColor gives a colour that is not fully
 * transparent, so there is no ring by default.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

/** ImageView drawn inside the largest centred circle, with a 1dp ring in the border colour. */
class CircleImageView : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The default stroke equals the display density, which is 1dp.
        strokeWidth = resources.displayMetrics.density
        color = Color.TRANSPARENT
    }

    /** Width of the ring (px). */
    var borderWidth: Int
        get() = borderPaint.strokeWidth.toInt()
        set(value) {
            // The width is stored as pixels in the paint; the getter truncates it back to an Int.
            borderPaint.strokeWidth = value.toFloat()
            invalidate()
        }

    fun setBorderColor(@ColorInt color: Int) {
        borderPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // Example: a 100x80 view gets radius 40 around (50,40), so the sides are cut off.
        val radius = Math.min(width, height) / 2f
        clipPath.reset()
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        val count = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(count)
        // The ring is drawn after restoring the canvas, so the clip does not cut it; its radius is
        // inset by half the stroke so that it stays inside the circle.
        if (Color.alpha(borderPaint.color) != 0) {
            canvas.drawCircle(cx, cy, radius - borderPaint.strokeWidth / 2, borderPaint)
        }
    }
}
