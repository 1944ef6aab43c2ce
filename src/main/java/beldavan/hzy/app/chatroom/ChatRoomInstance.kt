package beldavan.hzy.app.chatroom

import android.content.Context
import beldavan.hzy.app.AudioEffectObserver
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.getYinxiaoPos

/**
 * The voice of the room the user is in: the TRTC engine, its microphone and remote mutes, the
 * voice effect, and the music track playing (reported to AudioEffectObserver).
 */
object ChatRoomInstance {

    /** The room whose socket and voice are open, 0 for none. */
    var chatRoomId = 0

    var currentMusicInfo: MusicInfoBean? = null

    private val audioEffectObserver = AudioEffectObserver()

    /** The track playing, 0 for none; its player reports to audioEffectObserver. */
    var currentMusicId = 0
        set(value) {
            field = value
            if (value != 0) getTRTCCloud().audioEffectManager.setMusicObserver(value, audioEffectObserver)
        }

    fun getTRTCCloud(): TRTCCloud = TRTCCloud.sharedInstance(App.instance())

    fun muteLocalAudio(context: Context, mute: Boolean) {
        TRTCCloud.sharedInstance(context).muteLocalAudio(mute)
    }

    fun muteRemoteAudio(context: Context, userId: String, mute: Boolean) {
        TRTCCloud.sharedInstance(context).muteRemoteAudio(userId, mute)
    }

    /** The voice effect chosen in the effects list (its position there). */
    fun getVoiceReverbType(): Int = getYinxiaoPos(App.instance())

    fun setVoiceReverbType(type: Int) {
        val types = TXAudioEffectManager.TXVoiceReverbType.values()
        getTRTCCloud().audioEffectManager.setVoiceReverbType(types[type.coerceIn(0, types.size - 1)])
    }
}
