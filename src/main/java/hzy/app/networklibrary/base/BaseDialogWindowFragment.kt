package hzy.app.networklibrary.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import hzy.app.networklibrary.R

/**
 * The window side of [BaseDialogFragment]: size, place, animation and dim. It is Kotlin because
 * callers pass setDialogHeight's arguments by name, which a Java method cannot take.
 */
abstract class BaseDialogWindowFragment : DialogFragment() {

    private var isDimBehind = true

    /**
     * Whether this dialog dims what is behind it. Set to false when another dialog opens over
     * this one (or this one over another), so only one of them dims.
     */
    var clearAlpha = true
        set(value) {
            field = value
            applyDim()
        }

    override fun onStart() {
        super.onStart()
        applyDim()
    }

    /**
     * Lays the window out across the screen, dialogHeight px tall, at gravity, moved by x and y;
     * the layout takes height px of it (MATCH_PARENT: all). The window shows and hides with
     * windowAnimationsId and dims what is behind it when isDimBehind (and [clearAlpha]).
     */
    fun setDialogHeight(
        dialogHeight: Int,
        gravity: Int = Gravity.BOTTOM,
        height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        windowAnimationsId: Int = R.style.AnimToUp,
        x: Int = 0,
        y: Int = 0,
        isDimBehind: Boolean = true
    ) {
        this.isDimBehind = isDimBehind
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(0, 0, 0, 0)
        window.setWindowAnimations(windowAnimationsId)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = dialogHeight
        attributes.gravity = gravity
        attributes.x = x
        attributes.y = y
        window.attributes = attributes
        view?.layoutParams?.let {
            it.height = height
            view?.layoutParams = it
        }
        applyDim()
    }

    private fun applyDim() {
        val window = dialog?.window ?: return
        if (isDimBehind && clearAlpha) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
