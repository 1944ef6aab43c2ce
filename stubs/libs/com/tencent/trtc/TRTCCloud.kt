/*
 * Stand-in for the Tencent TRTC SDK's TRTCCloud (a cloud voice service whose native libraries can't
 * load on this JVM): the members the app calls, doing the local work. The mute switches are kept
 * and read back; there is no audio. With volume evaluation on, it reports to its listener every
 * interval who speaks: the own user (userId "", as the SDK names them), while their microphone is open.
 */
package com.tencent.trtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.liteav.audio.TXAudioEffectManager

class TRTCCloud private constructor() {

    val audioEffectManager = TXAudioEffectManager()

    /** The own microphone is muted. */
    var isLocalAudioMuted = false
        private set
    private val mutedRemoteUsers = HashSet<String>()
    private val handler = Handler(Looper.getMainLooper())
    private var listener: TRTCCloudListener? = null
    private var volumeIntervalMs = 0

    fun setListener(listener: TRTCCloudListener?) {
        this.listener = listener
    }

    /** Reports who speaks every intervalMs (0: stops). */
    fun enableAudioVolumeEvaluation(intervalMs: Int) {
        handler.removeCallbacksAndMessages(null)
        volumeIntervalMs = intervalMs
        if (intervalMs > 0) reportVolume()
    }

    private fun reportVolume() {
        handler.postDelayed({
            if (!isLocalAudioMuted) listener?.onUserVoiceVolume(arrayListOf(TRTCCloudDef.TRTCVolumeInfo().apply { userId = ""; volume = 60 }), 60)
            reportVolume()
        }, volumeIntervalMs.toLong())
    }

    fun muteLocalAudio(mute: Boolean) {
        isLocalAudioMuted = mute
    }

    fun muteRemoteAudio(userId: String, mute: Boolean) {
        if (mute) mutedRemoteUsers.add(userId) else mutedRemoteUsers.remove(userId)
    }

    fun isRemoteAudioMuted(userId: String): Boolean = userId in mutedRemoteUsers

    companion object {
        private var instance: TRTCCloud? = null

        @JvmStatic
        fun sharedInstance(context: Context): TRTCCloud = instance ?: TRTCCloud().also { instance = it }

        /** Drops the shared instance and everything it kept. */
        @JvmStatic
        fun destroySharedInstance() {
            instance?.audioEffectManager?.stopAllMusic()
            instance?.enableAudioVolumeEvaluation(0)
            instance = null
        }
    }
}
