/*
 * Serves as the stop callback of an earlier animation and chains two more on the left jieyuan
 * header icon: a one-second vertical move from -dp252 to -dp242 and back, then a 1.5-second
 * sideways shake. Each stage first checks that the fragment's context is still an unfinished
 * activity, so a stage that ends after the screen closes does not touch the view.
 */
package beldavan.hzy.app.chatroom

import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

import beldavan.hzy.app.R

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.view.CircleImageView

class JieyuanLeftStop(
  private val svgaCallback: JieyuanSvgaCallback,
  private val dp252: Float,
  private val dp242: Float
) : AnimationListener.Stop {

  override fun onStop() {
    // This check runs again when the next stage starts, because the screen may close during the
    // one-second move.
    if (!contextIsActAndNoFinish(svgaCallback.fragment.mContext)) return
    ViewAnimator.animate(svgaCallback.fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left))
      .translationY(-dp252, -dp242, -dp252)
      .interpolator(DecelerateInterpolator())
      .onStop(object : AnimationListener.Stop {

        override fun onStop() {
          if (!contextIsActAndNoFinish(svgaCallback.fragment.mContext)) return
          // The shake offsets are 0, +16dp, -6dp, +6dp, 0, so the icon swings right first and ends
          // where it began.
          ViewAnimator.animate(svgaCallback.fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left))
            .translationX(0f, AppUtil.dp2px(16f).toFloat(), -AppUtil.dp2px(6f).toFloat(), AppUtil.dp2px(6f).toFloat(), 0f)
            .interpolator(LinearInterpolator())
            .duration(1500)
            .start()
        }

      })
      .duration(1000)
      .start()
  }

}
