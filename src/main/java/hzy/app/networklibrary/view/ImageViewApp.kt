/*
 * An ImageView that, once enabled, ties its visibility to its selected state on every setSelected
 * call.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/** ImageView that can show itself only while selected. */
class ImageViewApp : AppCompatImageView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * False by default, so setSelected leaves visibility alone.
     */
    private var mVisibilityBySelected = false

    /** VISIBLE while selected, INVISIBLE otherwise. */
    fun setVisibilityBySelected(isVisibilityBySelected: Boolean) {
        mVisibilityBySelected = isVisibilityBySelected
    }

    /**
     * Only later setSelected calls change visibility; enabling the flag alone does not update the
     * current visibility.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (mVisibilityBySelected) {
            visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }
}
