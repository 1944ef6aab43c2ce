/*
 * Mirrors the left-icon chain for the right jieyuan header icon. When an earlier animation stops,
 * it runs a one-second vertical move from -dp258 to -dp248 and back, then a 1.5-second sideways
 * shake. Before each stage it checks that the fragment's context is still an unfinished activity,
 * so no view is animated after the screen finishes.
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

class JieyuanRightStop(
  private val svgaCallback: JieyuanSvgaCallback,
  private val dp258: Float,
  private val dp248: Float
) : AnimationListener.Stop {

  override fun onStop() {
    if (!contextIsActAndNoFinish(svgaCallback.fragment.mContext)) return
    // The view is looked up by id at each stage instead of being stored, so each stage uses the
    // current fragment view.
    ViewAnimator.animate(svgaCallback.fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right))
      .translationY(-dp258, -dp248, -dp258)
      .interpolator(DecelerateInterpolator())
      .onStop(object : AnimationListener.Stop {

        override fun onStop() {
          if (!contextIsActAndNoFinish(svgaCallback.fragment.mContext)) return
          // The shake offsets are 0, -16dp, +6dp, -6dp, 0, the reverse of the left icon, so the
          // icon swings left first and returns to rest.
          ViewAnimator.animate(svgaCallback.fragment.mView.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right))
            .translationX(0f, -AppUtil.dp2px(16f).toFloat(), AppUtil.dp2px(6f).toFloat(), -AppUtil.dp2px(6f).toFloat(), 0f)
            .interpolator(LinearInterpolator())
            .duration(1500)
            .start()
        }

      })
      .duration(1000)
      .start()
  }

}
