/*
 * Handles a tap on a profile view: it passes the person's subjoinParameter, 0, the fragment's
 * objectId and the guanzhu_text_layout view to requestCareUser. It then redraws that layout and
 * its label from subjoinParameter.isCare.
 */
package beldavan.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import beldavan.hzy.app.R
import beldavan.hzy.app.util.requestCareUser

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

internal class GuanzhuClickListener(
    val root: FrameLayout,
    val fragment: UserInfoFragment,
    private val info: PersonInfoBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Drops taps that AppUtil.isFastClick reports as too quick, so the request is not sent
        // twice.
        if (AppUtil.isFastClick()) return
        requestCareUser(
            fragment.mContext,
            fragment.mContext,
            info.subjoinParameter,
            0,
            fragment.objectId,
            root.findViewById<LinearLayout?>(R.id.guanzhu_text_layout),
            ""
        )
        // Any nonzero isCare counts as set: the layout and label are selected, the left drawable
        // is cleared with 0 and the label shows 已关注. Zero restores ziliao_guanzhu and 关注.
        root.findViewById<LinearLayout?>(R.id.guanzhu_text_layout)!!.isSelected =
            info.subjoinParameter!!.isCare != 0
        root.findViewById<TextViewApp?>(R.id.guanzhu_text)?.apply {
            isSelected = info.subjoinParameter!!.isCare != 0
            setCompoundDrawablesWithIntrinsicBounds(
                if (info.subjoinParameter!!.isCare != 0) 0 else R.drawable.ziliao_guanzhu, 0, 0, 0
            )
            text = if (info.subjoinParameter!!.isCare != 0) "已关注" else "关注"
        }
    }
}
