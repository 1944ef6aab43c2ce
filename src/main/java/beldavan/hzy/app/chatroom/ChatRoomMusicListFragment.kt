package beldavan.hzy.app.chatroom

/**
 * The room's music list. Of it, this part of the program uses only the playback report that
 * AudioEffectObserver posts on the event bus.
 */
class ChatRoomMusicListFragment {

    class MusicPlayInfoEvent {
        var progress = 0
        var max = 0
        var complete = 0
    }
}
