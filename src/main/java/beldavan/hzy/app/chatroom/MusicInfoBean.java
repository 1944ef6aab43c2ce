package beldavan.hzy.app.chatroom;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * The music track playing in the room (ChatRoomInstance.currentMusicInfo): its progress as the
 * player reports it, whether the user paused it, and whether it waits for the microphone.
 * Callers write the loading flag both as isLoading and as loading, so it has both getters.
 */
public class MusicInfoBean extends BaseDataBean {

    private int progressMusic;
    private int maxProgressMusic;
    private int isClickPause;
    private boolean isLoading;

    public int getProgressMusic() {
        return progressMusic;
    }

    public void setProgressMusic(int progressMusic) {
        this.progressMusic = progressMusic;
    }

    public int getMaxProgressMusic() {
        return maxProgressMusic;
    }

    public void setMaxProgressMusic(int maxProgressMusic) {
        this.maxProgressMusic = maxProgressMusic;
    }

    public int getIsClickPause() {
        return isClickPause;
    }

    public void setIsClickPause(int isClickPause) {
        this.isClickPause = isClickPause;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean getLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
