/*
 * Handles callbacks from the send gift dialog for the fragment reached through the click listener.
 * A confirmed gift bean plays an animation. A bean with a non-empty openGiftList opens
 * HuodongLingquDialogFragment. The no-argument confirm opens the fragment's
 * openChongzhiJinbiDialog. onDestroy clears isShowGiftDialog.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.custom.HuodongLingquDialogFragment
import beldavan.hzy.app.custom.SendGiftDialogFragment
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean

internal class ChatRoomXingqiuFragmentGiftDismissListener(
    private val giftClickListener: ChatRoomXingqiuFragmentGiftClickListener,
    private val sendGiftDialog: SendGiftDialogFragment
) :
    BaseDialogFragment.OnDismissListener {

    /**
     * Beans that are not GiftListBean are ignored here and in the typed overload.
     */
    override fun onConfirmClick(info: BaseDataBean) {
        if (info is GiftListInfoBean.GiftListBean) {
            // openGift takes precedence, and the bean itself is animated only when openGift is
            // null.
            if (info.openGift != null) {
                giftClickListener.fragment.loadGiftAnim(info.openGift)
            } else {
                giftClickListener.fragment.loadGiftAnim(info)
            }
        }
    }

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        if (info is GiftListInfoBean.GiftListBean) {
            if (info.openGiftList != null && info.openGiftList.isNotEmpty()) {
                val dialogFragment = HuodongLingquDialogFragment.newInstance(info)
                dialogFragment.show(giftClickListener.fragment.mContext.supportFragmentManager, HuodongLingquDialogFragment::class.java.name)
            }
        }
    }

    override fun onConfirmClick() {
        // clearAlpha is set to false before the fragment opens its other dialog.
        sendGiftDialog.clearAlpha = false
        giftClickListener.fragment.openChongzhiJinbiDialog()
    }

    override fun onDestroy() {
        // This resets the flag that the click listener set before showing, so it stays true only
        // until the dialog reports onDestroy.
        giftClickListener.fragment.isShowGiftDialog = false
    }
}
