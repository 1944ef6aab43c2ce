/*
 * Opens XingqiuKongzhiInfoDialogFragment for the fragment's chat room, then turns the entry type
 * the dialog confirms into the matching request on ChatRoomXingqiuFragment. Clicks that
 * AppUtil.isFastClick flags as rapid are dropped before any dialog is built.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class ControlDialogClickListener(private val fragment: ChatRoomXingqiuFragment, private val info : DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // A new dialog is built on each accepted click from fragment.chatRoomInfo as it stands at
        // that moment.
        val dialog =
            XingqiuKongzhiInfoDialogFragment.newInstance(fragment.chatRoomInfo)
        dialog.mOnDismissListener = ControlDialogDismissListener()
        dialog.show(fragment.mContext.supportFragmentManager,
            XingqiuKongzhiInfoDialogFragment::class.java.name)
    }

    /**
     * It is inner so its callbacks can reach the outer listener's fragment. A type that matches no
     * branch is ignored.
     */
    inner class ControlDialogDismissListener : BaseDialogFragment.OnDismissListener {
        override fun onConfirmClick(type: Int) {
            when (type) {
                XingqiuKongzhiInfoDialogFragment.ENTRY_TYPE_HUOBAOZHI_KAIQI_GUANBI -> { //开关礼物币
                    // Sends the inverse of the current isCloseMaishangJinbi flag, so each confirm
                    // flips that setting.
                    fragment.requestUpdateRoomLiwuzhi(!fragment.isCloseMaishangJinbi)
                }
                XingqiuKongzhiInfoDialogFragment.ENTRY_TYPE_HUOBAOZHI_QINGKONG -> {
                    fragment.requestUpdateRoomLiwuzhiQingkong()
                }
                XingqiuKongzhiInfoDialogFragment.ENTRY_TYPE_YANCHANG -> {  //游戏演唱
                    fragment.requestYouxiYanchang()
                }
                XingqiuKongzhiInfoDialogFragment.ENTRY_TYPE_XIAYIBU -> {  //游戏下一步
                    fragment.requestYouxiXiayibu()
                }
                XingqiuKongzhiInfoDialogFragment.ENTRY_TYPE_JIESHU -> {  //游戏结束
                    fragment.requestYouxiJieshu()
                }
                XingqiuKongzhiInfoDialogFragment.ENTRY_TYPE_SHEDINGGUANXI -> {
                    fragment.requestJieyuanList(true)
                }
            }
        }
    }
}
