/*
 * Opens the gift dialog for a chat-room user and wires its three callbacks. A sent gift becomes a
 * LoadGiftAnimEvent on the event bus. A gift with a non-empty openGiftList opens
 * HuodongLingquDialogFragment. The no-argument callback opens the recharge dialog through
 * openChongzhiJinbiDialog. The user-info dialog is dismissed as soon as the gift dialog is shown,
 * yet these callbacks still use its mContext and methods later.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import beldavan.hzy.app.custom.HuodongLingquDialogFragment
import beldavan.hzy.app.custom.SendGiftDialogFragment

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil

/**
 * 文件描述：发礼物
 */
internal class SendGiftClickListener(private val userInfoFragment: UserInfoDialogFragment, private val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val sendGiftDialogFragment: SendGiftDialogFragment = SendGiftDialogFragment.newInstance(SendGiftDialogFragment.ENTRY_TYPE_FROM_CHAT_ROOM, userInfoFragment.chatRoomId, userInfoFragment.objectId, userInfoFragment.chatRoomInfo, info)
        sendGiftDialogFragment.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
            // Only GiftListBean results produce an animation event; any other BaseDataBean is
            // dropped.
            override fun onConfirmClick(info: BaseDataBean    ) {

                if (info is GiftListInfoBean.GiftListBean) {
                    val loadGiftAnimEvent = UserInfoDialogFragment.LoadGiftAnimEvent()
                    // A non-null openGift takes the place of the chosen gift in the event;
                    // otherwise the chosen gift itself is sent.
                    if (info.openGift != null) {
                        loadGiftAnimEvent.giftInfo = info.openGift
                    } else {
                        loadGiftAnimEvent.giftInfo = info
                    }
                    EventBusUtil.post(loadGiftAnimEvent)
                }
            }

            // The type code is not read here; only the gift's openGiftList decides whether the
            // claim dialog appears, and a null or empty list shows nothing.
            override fun onConfirmClick(type: Int, info: BaseDataBean) {
                if (info is GiftListInfoBean.GiftListBean){
                    if (info.openGiftList != null && info.openGiftList.isNotEmpty()) {
                        val huodongLingquDialogFragment: HuodongLingquDialogFragment = HuodongLingquDialogFragment.newInstance(info)
                        huodongLingquDialogFragment.show(userInfoFragment.mContext.supportFragmentManager, HuodongLingquDialogFragment::class.java.name)
                    }
                }
            }



            override fun onConfirmClick() {
                sendGiftDialogFragment.clearAlpha = false
                userInfoFragment.openChongzhiJinbiDialog()
            }
        }
        sendGiftDialogFragment.show(userInfoFragment.mContext.supportFragmentManager, SendGiftDialogFragment::class.java.name)
        // Runs after show has been called on the gift dialog, so the gift dialog is already
        // requested before this one closes.
        userInfoFragment.dismiss()
    }
}
