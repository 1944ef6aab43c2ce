/*
 * Routes gift dialog callbacks back to the chat room fragment held by the click listener. A chosen
 * gift starts its animation, and a gift with a non-empty openGiftList opens
 * HuodongLingquDialogFragment. The no-argument confirm calls openChongzhiJinbiDialog, and
 * onDestroy clears isShowGiftDialog.
 */
package beldavan.hzy.app.chatroom

import beldavan.hzy.app.custom.HuodongLingquDialogFragment
import beldavan.hzy.app.custom.SendGiftDialogFragment
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean

class ChatRoomGiftDismissListener(private val giftClickListener: ChatRoomGiftClickListener, private val fragment: SendGiftDialogFragment): BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(info: BaseDataBean) {
        if (info is GiftListInfoBean.GiftListBean) {
            // When openGift is set, its animation plays in place of the chosen gift's own.
            if (info.openGift != null) {
                giftClickListener.chatRoomFragment.loadGiftAnim(info.openGift)
            } else {
                giftClickListener.chatRoomFragment.loadGiftAnim(info)
            }

        }
    }

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        if (info is GiftListInfoBean.GiftListBean) {
            if (info.openGiftList != null && info.openGiftList.isNotEmpty()) {
                HuodongLingquDialogFragment.newInstance(info).show((giftClickListener.chatRoomFragment).mContext.supportFragmentManager, HuodongLingquDialogFragment::class.java.name)
            }
        }
    }

    override fun onConfirmClick() {
        // clearAlpha is set to false on the gift dialog before the other dialog is opened over it.
        fragment.clearAlpha = false
        giftClickListener.chatRoomFragment.openChongzhiJinbiDialog()
    }

    override fun onDestroy() {
        giftClickListener.chatRoomFragment.isShowGiftDialog = false
    }

}
