/*
 * Relays music playback callbacks from the TX audio effect manager to the chat room screens.
 * Progress and completion are each turned into a new MusicPlayInfoEvent and posted through
 * EventBusUtil. Progress is also written into ChatRoomInstance.currentMusicInfo, so the last known
 * position stays stored there. Start is only logged.
 */
package beldavan.hzy.app

import com.tencent.liteav.audio.TXAudioEffectManager
import beldavan.hzy.app.chatroom.ChatRoomInstance
import beldavan.hzy.app.chatroom.ChatRoomMusicListFragment
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

class AudioEffectObserver : TXAudioEffectManager.TXMusicPlayObserver {
    override fun onStart(id: Int, errCode: Int) {
        LogUtil.show("event onStart" + "  id:" + id + "  errCode:" + errCode + "  thread:" + Thread.currentThread().name ,"audioEffectManager")
     }

    override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
        LogUtil.show("event onPlayProgress" + "  id:" + id + "  curPtsMS:" + curPtsMS + "  durationMS:" + durationMS + "" + "   thread:" + Thread.currentThread().name ,"audioEffectManager")
        val musicPlayInfoEvent = ChatRoomMusicListFragment.MusicPlayInfoEvent()
        // toInt keeps the low 32 bits of the Long; a position such as 90000 ms passes through
        // unchanged.
        musicPlayInfoEvent.progress = curPtsMS.toInt()
        musicPlayInfoEvent.max=durationMS.toInt()
        EventBusUtil.post(musicPlayInfoEvent)

        val currentMusic = ChatRoomInstance.currentMusicInfo
        // With no current track set, only the event is posted and no shared state changes.
        if(currentMusic!=null){
            currentMusic.progressMusic = curPtsMS.toInt()
            currentMusic.maxProgressMusic =durationMS.toInt()
        }
    }

    override fun onComplete(id: Int, errCode: Int) {
        LogUtil.show("event onComplete" + "  id:" + id + "  errCode:" + errCode + "   thread:" + Thread.currentThread().name ,"audioEffectManager")

        val musicPlayInfoEvent = ChatRoomMusicListFragment.MusicPlayInfoEvent()
        // Progress and max are left unset here, so subscribers can tell this event apart by
        // complete being 1.
        musicPlayInfoEvent.complete = 1
        EventBusUtil.post(musicPlayInfoEvent)
    }
}
