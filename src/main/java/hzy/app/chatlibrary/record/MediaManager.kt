/*
 * Holds a single MediaPlayer that is created on the first playSound and reused until release. Each
 * playSound resets the player, sets speech audio attributes and the listeners, then prepares the
 * url asynchronously. Playback starts in the prepared callback. An error, whether reported by the
 * player or thrown while setting the source, goes to the listener and leaves the player reset.
 */
package hzy.app.chatlibrary.record

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Plays one voice clip at a time. playSound always starts the clip from the beginning; the
 * listener hears when playback really starts (onPrepared), errors and buffering. The context is
 * not needed for playback (callers pass null).
 */
class MediaManager(@Suppress("UNUSED_PARAMETER") context: Context?) {

    interface MediaListener {
        fun onPrepared() {}

        fun onError(mp: MediaPlayer?, what: Int, extra: Int) {}

        fun onBufferingUpdateListener(percent: Int) {}
    }

    private var mPlayer: MediaPlayer? = null
    private var mListener: MediaListener? = null

    val isPlaying: Boolean
        get() = mPlayer?.isPlaying ?: false

    fun setOnPreparedListener(listener: MediaListener) {
        mListener = listener
    }

    fun playSound(url: String) {
        val player = mPlayer ?: MediaPlayer().also { mPlayer = it }
        // reset returns the player to idle so that a new data source can be set even mid-playback,
        // which is what stops the previous clip.
        player.reset()
        player.setAudioAttributes(AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build())
        player.setOnPreparedListener {
            it.start()
            mListener?.onPrepared()
        }
        player.setOnErrorListener { mp, what, extra ->
            mListener?.onError(mp, what, extra)
            mp.reset()
            // Returning true marks the error as handled, so MediaPlayer does not also call a
            // completion listener.
            true
        }
        player.setOnBufferingUpdateListener { _, percent -> mListener?.onBufferingUpdateListener(percent) }
        try {
            player.setDataSource(url)
            player.prepareAsync()
        } catch (e: Exception) {
            mListener?.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            player.reset()
        }
    }

    fun pause() {
        if (isPlaying) {
            mPlayer?.pause()
        }
    }

    fun release() {
        mPlayer?.release()
        // After release, the next playSound creates a new player.
        mPlayer = null
    }
}
