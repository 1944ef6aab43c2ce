package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView whose bold weight, visibility and background can follow its selected state. The
 * state is applied whenever [setSelected] reaches it, including from a selected parent.
 */
class TextViewApp : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var mBoldBySelected = false
    private var mVisibilityBySelected = false
    private var mVisibilityBySelected2 = false
    @DrawableRes
    private var mImgResource = 0
    @DrawableRes
    private var mImgResourceNormal = 0

    /** When true, the background is [setImgResource] while selected and [setImgResourceNormal] otherwise. */
    var setBgBySelected = false

    /** Bold while selected, normal otherwise. */
    fun setBoldBySelected(isBoldBySelected: Boolean) {
        mBoldBySelected = isBoldBySelected
    }

    /** Hidden (INVISIBLE) while selected, VISIBLE otherwise. */
    fun setVisibilityBySelected(isVisibilityBySelected: Boolean) {
        mVisibilityBySelected = isVisibilityBySelected
    }

    /** VISIBLE while selected, INVISIBLE otherwise: the opposite of [setVisibilityBySelected]. */
    fun setVisibilityBySelected2(isVisibilityBySelected: Boolean) {
        mVisibilityBySelected2 = isVisibilityBySelected
    }

    /** Background while selected, used when [setBgBySelected] is true. */
    fun setImgResource(@DrawableRes resId: Int) {
        mImgResource = resId
    }

    /** Background while not selected, used when [setBgBySelected] is true. */
    fun setImgResourceNormal(@DrawableRes resId: Int) {
        mImgResourceNormal = resId
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (mBoldBySelected) {
            typeface = Typeface.create(typeface, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
        if (mVisibilityBySelected) {
            visibility = if (selected) View.INVISIBLE else View.VISIBLE
        }
        if (mVisibilityBySelected2) {
            visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
        if (setBgBySelected) {
            val resId = if (selected) mImgResource else mImgResourceNormal
            if (resId != 0) {
                setBackgroundResource(resId)
            }
        }
    }
}
