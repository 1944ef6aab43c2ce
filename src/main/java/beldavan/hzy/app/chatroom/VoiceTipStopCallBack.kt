/*
 * Runs when the voice tip's delay ends. It cancels any ViewAnimator kept in the tip view's tag and
 * clears the voice state stored on info.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import com.github.florent37.viewanimator.ViewAnimator
import beldavan.hzy.app.R
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.ExecutorObj

class VoiceTipStopCallBack internal constructor(
    private val root: View,
    private val fragment: ChatRoomFragment,
    private val info: PersonInfoBean
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        if (root.findViewById<View>(R.id.voice_tip_view)?.tag != null &&
            root.findViewById<View>(R.id.voice_tip_view)?.tag is ViewAnimator) {
            (root.findViewById<View>(R.id.voice_tip_view)?.tag as? ViewAnimator)?.cancel()
        }
        // Clearing the tag drops the animator reference, so a later check finds nothing left to
        // cancel.
        root.findViewById<View>(R.id.voice_tip_view)?.tag = null
        info.executorObjInstanceVoice = null
        info.isVoiceing = 0
        // isVoiceing was just set to 0, so this always resolves to INVISIBLE, which keeps the
        // view's layout space, unlike GONE.
        root.findViewById<View>(R.id.voice_tip_view)?.visibility =
            if (info.isVoiceing == 0 || info.isBlanking != 0) View.INVISIBLE else View.VISIBLE
    }
}
