/*
 * Handles a click by asking, in a tip dialog, whether to leave the current room and join a new
 * one. On confirm it builds a DataInfoBean from the push payload's front-page room id, room type
 * and sender head icon, and passes it to the fragment's requestIsNeedPasswordToutiao. Cancelling
 * does nothing.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import beldavan.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

class ExitRoomClickListener(
  private val chatRoomFragment: ChatRoomXingqiuFragment,
  private val info: JPushBean
) : View.OnClickListener {

  override fun onClick(v: View?) {
    // Quick repeated taps return early, so they cannot stack several dialogs.
    if (AppUtil.isFastClick()) return
    AppTipDialogFragment.newInstance(
      "是否退出当前房间并加入新的房间？",
      "提示",
      0,
      true,
      true,
      "退出并加入",
      "取消"
    ).apply {
      mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onConfirmClick() {
          // The bean carries only these three fields taken from the push.
          val bean = DataInfoBean().apply {
            chatRoomId = info.details.msgInfoVo.frontPageChatRoomId
            chatRoomType = info.details.msgInfoVo.frontPageChatRoomType
            avatarUrl = info.details.sendUserInfo.headIcon
          }
          chatRoomFragment.requestIsNeedPasswordToutiao(bean)
        }
      }
      show(chatRoomFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
  }

}
