/*
 * Shows a full-screen matching screen with two looping pulse animations on its tip images. Tapping
 * either of its two buttons closes the activity. The animator is built in initView and kept in a
 * field so that onDestroy can cancel it.
 */
package beldavan.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import com.github.florent37.viewanimator.ViewAnimator

import beldavan.hzy.app.R
import beldavan.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

class YuyinShipSupeiActivity : AppBaseActivity() {

    /**
     * Holds the running animation chain so that onDestroy can stop it; it is null before initView
     * runs and after the activity is destroyed.
     */
    private var tipAnimator: ViewAnimator? = null


    companion object {

        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, YuyinShipSupeiActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getEmptyLayout(): View? {
        return findViewById<View>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, true)

        // The first image grows from 1x to 2.8x and back while fading out and in, once every 800
        // ms. The second image pulses only slightly, from 1x to 1.1x and back. A repeat count of
        // -1 loops both animations until they are cancelled.
        tipAnimator = ViewAnimator.animate(findViewById<ImageView>(R.id.yuyin_supei_tip_img))
            .scale(1f, 2.8f, 1f)
            .alpha(1f, 0f, 1f)
            .interpolator(LinearInterpolator())
            .duration(800)
            .repeatCount(-1)
            .andAnimate(findViewById<ImageView>(R.id.yuyin_shipin_tip_img))
            .scale(1f, 1.1f, 1f)
            .interpolator(LinearInterpolator())
            .duration(800)
            .repeatCount(-1)
            .start()



        // This button and cancel_text both finish the activity, and each ignores fast repeat taps.
        findViewById<TextViewApp>(R.id.dengtai_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                finish()
            }
        })
        findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                finish()
            }
        })


    }

    override fun onDestroy() {
        // Cancels the endless animation before the views are torn down, then clears the field so
        // the finished chain is not kept alive.
        tipAnimator?.cancel()
        tipAnimator = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun getLayoutId(): Int {

        return R.layout.faxian_activity_yuyin_shipin_supei
    }


}
