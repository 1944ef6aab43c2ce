package beldavan.hzy.app.chatroom

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Items 4 to 7 take two columns, all others one.
 */
class GiftSpanSizeLookup:GridLayoutManager.SpanSizeLookup() {
    /**
     * The grid needs at least 2 spans, or layout fails at positions 4 to 7.
     */
    override fun getSpanSize(position: Int): Int {
        return when(position){
            4,5,6,7->2
            else->1
        }
    }
}
