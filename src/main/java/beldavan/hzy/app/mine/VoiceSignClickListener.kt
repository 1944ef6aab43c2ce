/*
 * Toggles playback of the fragment's voice signature when tapped, using the fragment's
 * mMediaManager and its timer helpers as shared state.
 */
package beldavan.hzy.app.mine

import android.view.View
import android.widget.FrameLayout

import beldavan.hzy.app.R

import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.view.TextViewApp

internal class VoiceSignClickListener(
    val root: FrameLayout,
    val fragment: UserInfoFragment,

    private val info: PersonInfoBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // Does nothing unless the fragment holds a voice URL and the yuyin_text label shows text.
        // For example, an empty label with a stored URL ignores the tap.
        if (fragment.voiceSign.isNotEmpty() && !root.findViewById<TextViewApp?>(R.id.yuyin_text)?.text.isNullOrEmpty()) {
            // A playing clip is paused and its timer cancelled. Otherwise the URL goes through
            // getProxyUrl, is played, and playVoice starts with voiceSignDuration.
            if (fragment.mMediaManager != null && fragment.mMediaManager!!.isPlaying) {
                fragment.mMediaManager?.pause()
                fragment.cancelTimerVoiceUtil()
            } else {
                fragment.mMediaManager?.playSound(
                    getProxyUrl(
                        fragment.mContext,
                        fragment.voiceSign,
                        false
                    )
                )
                fragment.playVoice(fragment.voiceSignDuration)
            }
        }
    }
}
