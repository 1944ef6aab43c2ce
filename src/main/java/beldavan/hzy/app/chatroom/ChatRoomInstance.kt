package beldavan.hzy.app.chatroom

import android.content.Context
import beldavan.hzy.app.AudioEffectObserver
import beldavan.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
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

    /** The room entered hears who speaks (the voice service's volume reports, every 300 ms); null stops them. */
    fun setVoiceRoomDelegate(delegate: TRTCVoiceRoomDelegate?) {
        getTRTCCloud().setListener(delegate?.let {
            object : TRTCCloudListener() {
                override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
                    it.onUserVolumeUpdate(userVolumes, totalVolume)
                }
            }
        })
        getTRTCCloud().enableAudioVolumeEvaluation(if (delegate == null) 0 else 300)
    }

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
