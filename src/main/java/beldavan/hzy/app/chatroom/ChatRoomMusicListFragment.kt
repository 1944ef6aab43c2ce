/*
 * Lists the audio files in the app's external music folder as rows, starts one through the TRTC
 * audio effect manager on tap, and renders a now-playing line. The playing song is shared state in
 * ChatRoomInstance (currentMusicId, currentMusicInfo), so a reopened list still marks it. Row i
 * matches music id i + 1. Progress arrives as MusicPlayInfoEvent on the main thread and is drawn
 * by showPlaying.
 */
package beldavan.hzy.app.chatroom

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import beldavan.hzy.app.R
import com.tencent.liteav.audio.TXAudioEffectManager
import hzy.app.networklibrary.base.BaseFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The room's music list: the songs saved in the app's music folder. Tapping one plays it into the
 * room (ChatRoomInstance); the player's reports (MusicPlayInfoEvent, posted by AudioEffectObserver)
 * show as the playing song's progress.
 */
class ChatRoomMusicListFragment : BaseFragment() {

    /**
     * A player report: progress and max are in ms, and complete 1 clears the playing song.
     */
    class MusicPlayInfoEvent {
        var progress = 0
        var max = 0
        var complete = 0
    }

    /**
     * The files in row order; a file's index here plus one is its music id.
     */
    private val mList = ArrayList<File>()

    override fun getLayoutId() = R.layout.chatroom_fragment_music_list

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
        val dir = mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
        mList.clear()
        // The extension check ignores case. Sorting by name keeps indexes stable while the folder
        // is unchanged. A null folder or a failed listing gives an empty list.
        mList.addAll(dir?.listFiles { file -> file.extension.lowercase() in setOf("mp3", "m4a", "aac", "wav", "flac") }
            ?.sortedBy { it.name } ?: emptyList())
        val listLayout = mView.findViewById<LinearLayout>(R.id.music_list_layout)
        // The rows are rebuilt on each load so no old row keeps a stale index.
        listLayout.removeAllViews()
        mList.forEachIndexed { index, file ->
            val item = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_music, listLayout, false) as TextView
            item.text = file.nameWithoutExtension
            item.setOnClickListener { playMusic(index) }
            listLayout.addView(item)
        }
        mView.findViewById<TextView>(R.id.music_empty_text).visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
        showPlaying()
    }

    /** Plays song index (its music id is index + 1) in place of the one playing. */
    private fun playMusic(index: Int) {
        val effects = ChatRoomInstance.getTRTCCloud().audioEffectManager
        // The previous track is stopped first, so only one track plays.
        if (ChatRoomInstance.currentMusicId != 0) effects.stopPlayMusic(ChatRoomInstance.currentMusicId)
        // A new MusicInfoBean replaces the stored place of the old track.
        ChatRoomInstance.currentMusicInfo = MusicInfoBean()
        // The id is set before the track starts because its setter registers audioEffectObserver
        // for that id, so the new track's reports are heard.
        ChatRoomInstance.currentMusicId = index + 1
        effects.startPlayMusic(TXAudioEffectManager.AudioMusicParam(index + 1, mList[index].path))
        showPlaying()
    }

    /** Marks the song playing and shows where it is (progress / max in ms; the stored place when not given). */
    private fun showPlaying(progress: Int? = null, max: Int? = null) {
        val listLayout = mView.findViewById<LinearLayout>(R.id.music_list_layout)
        // Row i is selected when i + 1 equals the playing id; id 0 selects no row.
        for (i in 0 until listLayout.childCount) listLayout.getChildAt(i).isSelected = i + 1 == ChatRoomInstance.currentMusicId
        val info = ChatRoomInstance.currentMusicInfo
        // getOrNull covers ids that have no row, including id 0 (index -1) and a folder that
        // changed since the song started.
        val playing = mList.getOrNull(ChatRoomInstance.currentMusicId - 1)
        mView.findViewById<TextView>(R.id.music_progress_text).text = if (info == null || playing == null) "未播放" else
            "${playing.nameWithoutExtension}  ${time(progress ?: info.progressMusic)}/${time(max ?: info.maxProgressMusic)}"
    }

    /**
     * Minutes do not wrap at 60: 3725000 ms gives 62:05.
     */
    private fun time(ms: Int) = String.format("%02d:%02d", ms / 60000, ms / 1000 % 60)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MusicPlayInfoEvent) {
        // Events that arrive before the view exists are dropped.
        if (!isInitView()) return
        // On completion the shared state is cleared, so showPlaying shows 未播放 even though progress
        // and max are passed.
        if (event.complete == 1) {
            ChatRoomInstance.currentMusicId = 0
            ChatRoomInstance.currentMusicInfo = null
        }
        showPlaying(event.progress, event.max)
    }
}
