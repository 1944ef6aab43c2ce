/*
 * Drives the avatar overlay that goes with the jieyuan SVGA animation. Once a step past frame 0
 * arrives, it shows jieyuan_tip_head_layout, loads the two users' avatars and starts two rising
 * ViewAnimator animations. When the animation finishes, it hides the layout again. Both paths act
 * only if the fragment's context is an active, unfinished activity. The callback keeps
 * fragment.isLoadingjieyuanSvga true while steps arrive and false after the end. It stores both
 * animators on the fragment and hands itself to the JieyuanLeftStop and JieyuanRightStop stop
 * handlers.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.github.florent37.viewanimator.ViewAnimator
import com.opensource.svgaplayer.SVGACallback

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

class JieyuanSvgaCallback(val fragment: ChatRoomXingqiuFragment, private val info: ChatInfoBean) : SVGACallback {
    override fun onFinished() {
        if (fragment.mContext.contextIsActAndNoFinish()) {
            // The flag is cleared here so the fragment can tell that no animation is running.
            // onStep sets it back to true on every step.
            fragment.isLoadingjieyuanSvga = false
            fragment.mView!!.findViewById<FrameLayout>(R.id.jieyuan_tip_head_layout).visibility = View.GONE
        }
    }

    override fun onPause() {
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
        LogUtil.show("svgaImageview2 onStep frame:" + frame + "  percentage:" + percentage + " ", "SVGAImageView")
        if (fragment.mContext.contextIsActAndNoFinish()) {
            fragment.isLoadingjieyuanSvga = true
            // Frame 0 only sets the flag. The visibility check below makes the setup run once per
            // play, because the layout stays VISIBLE until onFinished hides it.
            if (frame >= 1) {
                if (fragment.mView!!.findViewById<FrameLayout>(R.id.jieyuan_tip_head_layout).visibility != View.VISIBLE) {
                    fragment.mView!!.findViewById<FrameLayout>(R.id.jieyuan_tip_head_layout).visibility = View.VISIBLE
                    // When sex is 0, userinfo1 goes on the left. Any other value swaps the two, so
                    // userinfo2 goes on the left.
                    if (info.userinfo1.sex == 0) {
                        fragment.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left).setCircleImageUrl(info.userinfo1.headIcon)
                        fragment.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right).setCircleImageUrl(info.userinfo2.headIcon)
                    } else {
                        fragment.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left).setCircleImageUrl(info.userinfo2.headIcon)
                        fragment.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right).setCircleImageUrl(info.userinfo1.headIcon)
                    }
                    // Both avatars start 300dp below their laid-out position. They rise to -252dp
                    // (left) and -258dp (right), so they travel 552dp and 558dp.
                    val startTranslation = AppUtil.dp2px(300f).toFloat()
                    fragment.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left).translationY = startTranslation
                    fragment.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right).translationY = startTranslation
                    val dp252 = AppUtil.dp2px(252f).toFloat()
                    // This distance is 10dp less than the 252dp end distance, and JieyuanLeftStop
                    // receives both values. The right side uses 248dp against 258dp in the same
                    // way.
                    val leftHalfStopDistance = AppUtil.dp2px(242f).toFloat()
                    // The left avatar starts 100ms before the right one and runs 100ms longer, so
                    // both end at 2000ms (300+1700 and 400+1600).
                    fragment.mAnimatorJieyuanHeadLeft = ViewAnimator
                            .animate(fragment.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_left))
                            .translationY(startTranslation, -dp252)
                            .interpolator(DecelerateInterpolator())
                            .onStop(JieyuanLeftStop(this, dp252, leftHalfStopDistance))
                            .startDelay(300)
                            .duration(1700)
                            .start()
                    val dp258 = AppUtil.dp2px(258f).toFloat()
                    val rightHalfStopDistance = AppUtil.dp2px(248f).toFloat()
                    fragment.mAnimatorJieyuanHeadRight = ViewAnimator
                            .animate(fragment.mView!!.findViewById<CircleImageView>(R.id.header_icon_img_jieyuan_right))
                            .translationY(startTranslation, -dp258)
                            .interpolator(DecelerateInterpolator())
                            .onStop(JieyuanRightStop(this, dp258, rightHalfStopDistance))
                            .startDelay(400)
                            .duration(1600)
                            .start()
                }
            }
        }
    }

}
