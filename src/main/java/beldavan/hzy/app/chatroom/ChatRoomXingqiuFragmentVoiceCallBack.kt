/*
 * Runs after a delay to end one seat's voice indicator. It cancels a ViewAnimator kept in the tag
 * of voice_tip_view, clears that tag, drops the seat's voice executor reference and resets
 * isVoiceing to 0.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import com.github.florent37.viewanimator.ViewAnimator
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj

internal class ChatRoomXingqiuFragmentVoiceCallBack(
    val itemView: View,
    val fragment: ChatRoomXingqiuFragment,
    val seat: PersonInfoBean
): ExecutorObj.DelayCallBack {
    override fun callBack() {
        // The tag carries the running animation; a tag of any other type is not cancelled but is
        // still cleared on the next step.
        if (itemView.findViewById<View>(R.id.voice_tip_view)?.tag != null) {
            if (itemView.findViewById<View>(R.id.voice_tip_view)?.tag is ViewAnimator) {
                (itemView.findViewById<View>(R.id.voice_tip_view)
                    ?.tag as? ViewAnimator)?.cancel()
            }
        }
        itemView.findViewById<View>(R.id.voice_tip_view)?.tag = null
        seat.executorObjInstanceVoice = null
        seat.isVoiceing = 0
        // isVoiceing was just set to 0, so this always yields INVISIBLE, which keeps the view's
        // layout space, unlike GONE.
        itemView.findViewById<View>(R.id.voice_tip_view)?.visibility =
            if (seat.isVoiceing == 0 || seat.isBlanking != 0) View.INVISIBLE else View.VISIBLE
    }
}
