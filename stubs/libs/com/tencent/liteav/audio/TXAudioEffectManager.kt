/*
 * Stand-in for the Tencent TRTC SDK's TXAudioEffectManager (its native audio engine can't load on
 * this JVM): the members the app calls, doing the local work. A music player that plays no sound
 * but keeps each track's position on the main thread's clock, pauses and resumes it, and reports
 * start, progress (every second) and completion to the track's observer. The voice reverb chosen
 * is kept and read back.
 */
package com.tencent.liteav.audio

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class TXAudioEffectManager {

    interface TXMusicPlayObserver {
        fun onStart(id: Int, errCode: Int)

        fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long)

        fun onComplete(id: Int, errCode: Int)
    }

    /** One track: its id, its file or url, and where playing ends (0: the stand-in's 3-minute length). */
    class AudioMusicParam(@JvmField val id: Int, @JvmField val path: String) {
        @JvmField
        var endTimeMS: Long = 0
    }

    enum class TXVoiceReverbType {
        TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2, TXLiveVoiceReverbType_3,
        TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5, TXLiveVoiceReverbType_6, TXLiveVoiceReverbType_7,
        TXLiveVoiceReverbType_8, TXLiveVoiceReverbType_9, TXLiveVoiceReverbType_10
    }

    private class Track(val param: AudioMusicParam, val durationMS: Long) {
        var positionMS = 0L
        var startedAt = 0L
        var isPaused = false
    }

    private val handler = Handler(Looper.getMainLooper())
    private val observers = HashMap<Int, TXMusicPlayObserver>()
    private val tracks = HashMap<Int, Track>()

    var voiceReverbType = TXVoiceReverbType.TXLiveVoiceReverbType_0
        private set

    fun setVoiceReverbType(type: TXVoiceReverbType) {
        voiceReverbType = type
    }

    fun setMusicObserver(id: Int, observer: TXMusicPlayObserver?) {
        if (observer == null) observers.remove(id) else observers[id] = observer
    }

    fun startPlayMusic(param: AudioMusicParam): Boolean {
        stopPlayMusic(param.id)
        val track = Track(param, if (param.endTimeMS > 0) param.endTimeMS else 180_000L)
        track.startedAt = SystemClock.uptimeMillis()
        tracks[param.id] = track
        observers[param.id]?.onStart(param.id, 0)
        tick(param.id)
        return true
    }

    fun pausePlayMusic(id: Int) {
        val track = tracks[id] ?: return
        if (!track.isPaused) {
            track.positionMS = position(track)
            track.isPaused = true
        }
    }

    fun resumePlayMusic(id: Int) {
        val track = tracks[id] ?: return
        if (track.isPaused) {
            track.isPaused = false
            track.startedAt = SystemClock.uptimeMillis()
        }
    }

    fun stopPlayMusic(id: Int) {
        tracks.remove(id)
    }

    fun stopAllMusic() {
        tracks.clear()
    }

    /** Where the track is now (ms), -1 when it is not playing. */
    fun getMusicCurrentPosInMS(id: Int): Long = tracks[id]?.let { position(it) } ?: -1

    fun isMusicPaused(id: Int): Boolean = tracks[id]?.isPaused ?: false

    private fun position(track: Track): Long =
        if (track.isPaused) track.positionMS
        else (track.positionMS + SystemClock.uptimeMillis() - track.startedAt).coerceAtMost(track.durationMS)

    private fun tick(id: Int) {
        val track = tracks[id] ?: return
        handler.postDelayed({
            if (tracks[id] === track) {
                val position = position(track)
                if (position >= track.durationMS) {
                    tracks.remove(id)
                    observers[id]?.onComplete(id, 0)
                } else {
                    if (!track.isPaused) observers[id]?.onPlayProgress(id, position, track.durationMS)
                    tick(id)
                }
            }
        }, 1000)
    }
}
