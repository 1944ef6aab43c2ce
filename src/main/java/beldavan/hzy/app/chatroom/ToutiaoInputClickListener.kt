/*
 * Opens ToutiaoInputDialogFragment on click and ignores fast repeated taps. The text confirmed in
 * the dialog goes to the fragment's requestSendToutiaoMsg.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

class ToutiaoInputClickListener(
  private val chatRoomFragment: ChatRoomXingqiuFragment,
  private val info: JPushBean
) : View.OnClickListener {

  override fun onClick(v: View?) {
    if (AppUtil.isFastClick()) return
    ToutiaoInputDialogFragment.newInstance().apply {

      mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
        // The text is forwarded unchanged, and this listener does not check it for blank input.
        override fun onConfirmClick(content: String) {
          //发送亮头衔消息
          chatRoomFragment.requestSendToutiaoMsg(content)
        }
      }
      show(
        chatRoomFragment.mContext.supportFragmentManager,
        ToutiaoInputDialogFragment::class.java.name
      )
    }
  }

}
