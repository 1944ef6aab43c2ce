/*
 * On a tap of the tip image, closes the old LianaiCbDialogFragment's dialog if it is on screen,
 * then creates and shows a new one for chatRoom.objectId.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.util.AppUtil

class LianaiCbTipClickListener(private val lolBurn: LianaiCbTipObserver) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A tap for which AppUtil.isFastClick() is true is ignored.
        if (AppUtil.isFastClick()) return


        if (lolBurn.chatRoom.mLianaiCbDialogFragment != null) {
            if (lolBurn.chatRoom.mLianaiCbDialogFragment!!.dialog != null) {
                if (lolBurn.chatRoom.mLianaiCbDialogFragment!!.dialog!!.isShowing) {
                    lolBurn.chatRoom.mLianaiCbDialogFragment!!.dismiss()
                }
            }
        }
        lolBurn.chatRoom.mLianaiCbDialogFragment = LianaiCbDialogFragment.newInstance(lolBurn.chatRoom.objectId)
        lolBurn.chatRoom.mLianaiCbDialogFragment
            ?. show(lolBurn.mContext.supportFragmentManager, LianaiCbDialogFragment::class.java.name)

    }
}
