package beldavan.hzy.app.duobao

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.AppUtil

/**
 * Draws a short scroll bar under a horizontally scrolling list: its thumb shows where the list
 * stands. Nothing is drawn when the list does not scroll.
 */
class HorizontalScrollBarDecoration : RecyclerView.ItemDecoration() {

    private val barWidth = AppUtil.dp2px(40f)
    private val barHeight = AppUtil.dp2px(3f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val extent = parent.computeHorizontalScrollExtent()
        val range = parent.computeHorizontalScrollRange()
        if (range <= extent) return
        val left = (parent.width - barWidth) / 2f
        val top = parent.height - barHeight * 2f
        paint.color = 0x33FFFFFF
        c.drawRect(left, top, left + barWidth, top + barHeight, paint)
        val thumb = barWidth * extent / range.toFloat()
        val offset = (barWidth - thumb) * parent.computeHorizontalScrollOffset() / (range - extent).toFloat()
        paint.color = 0xFFFFFFFF.toInt()
        c.drawRect(left + offset, top, left + offset + thumb, top + barHeight, paint)
    }
}
