/*
 * Stand-in for the Tencent TRTC SDK's TRTCCloud (a cloud voice service whose native libraries can't
 * load on this JVM): the members the app calls, doing the local work. The mute switches are kept
 * and read back; there is no audio.
 */
package com.tencent.trtc

import android.content.Context
import com.tencent.liteav.audio.TXAudioEffectManager

class TRTCCloud private constructor() {

    val audioEffectManager = TXAudioEffectManager()

    /** The own microphone is muted. */
    var isLocalAudioMuted = false
        private set
    private val mutedRemoteUsers = HashSet<String>()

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
            instance = null
        }
    }
}
