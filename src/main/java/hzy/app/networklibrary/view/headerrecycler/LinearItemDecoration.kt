/*
 * Only the Builder creates it: each setter reads a pixel size or colour from resources, and build
 * passes the values to the private constructor. getItemOffsets reserves span pixels under an item
 * and onDraw paints a rectangle in that gap. Both ask hasLine, so the reserved space and the drawn
 * line always match.
 */
package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider below each item of a vertical list: [span] px high, inset by the left and right
 * paddings, and left out under the last item unless [isShowLastLine].
 */
class LinearItemDecoration private constructor(
    private val span: Int,
    private val leftPadding: Int,
    private val rightPadding: Int,
    private val isShowLastLine: Boolean,
    @ColorInt color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasLine(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items last is 4, so the item at position 4 gets no line unless isShowLastLine is
        // set; a view with NO_POSITION, such as one being removed, gets neither space nor line.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        return position != RecyclerView.NO_POSITION && (isShowLastLine || position != last)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasLine(parent, view)) span else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = (parent.paddingLeft + leftPadding).toFloat()
        val right = (parent.width - parent.paddingRight - rightPadding).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(parent, child)) continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            // Starts below the child's bottom margin and adds translationY, so the line moves with
            // the item during animations.
            val top = child.bottom + lp.bottomMargin + child.translationY
            c.drawRect(left, top, right, top + span, paint)
        }
    }

    class Builder(private val context: Context) {
        private var span = 0
        private var leftPadding = 0
        private var rightPadding = 0
        /**
         * By default the last line is shown, but the span is 0 and the colour transparent, so
         * nothing is reserved or visible until setSpan and setColorResource are called.
         */
        private var isShowLastLine = true
        @ColorInt
        private var color = Color.TRANSPARENT

        fun setSpan(@DimenRes resId: Int): Builder {
            // getDimensionPixelSize rounds the dimension to whole pixels, and a non-zero size
            // gives at least 1 px.
            span = context.resources.getDimensionPixelSize(resId)
            return this
        }

        fun setLeftPadding(@DimenRes resId: Int): Builder {
            leftPadding = context.resources.getDimensionPixelSize(resId)
            return this
        }

        fun setRightPadding(@DimenRes resId: Int): Builder {
            rightPadding = context.resources.getDimensionPixelSize(resId)
            return this
        }

        fun setShowLastLine(isShowLastLine: Boolean): Builder {
            this.isShowLastLine = isShowLastLine
            return this
        }

        fun setColorResource(@ColorRes resId: Int): Builder {
            color = ContextCompat.getColor(context, resId)
            return this
        }

        fun build(): LinearItemDecoration = LinearItemDecoration(span, leftPadding, rightPadding, isShowLastLine, color)
    }
}
