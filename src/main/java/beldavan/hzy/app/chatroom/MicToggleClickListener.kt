/*
 * Toggles the local microphone mute for the current user and keeps four things in step: the stored
 * isBlanking flag, the shengyin_tip_img selection, the audio engine's mute and any current music
 * playback. The owner's flag lives in chatRoomDetails and everyone else's in
 * chatRoomUserCurrentRecordsInfo, and both paths run the same steps. A non-zero isBlanking means
 * muted, and a selected tip image marks the muted state. The music list listeners read that image
 * to refuse opening the list. After either path, requestBimaiKaimai is sent with the user's id.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText

class MicToggleClickListener(
    private val layout : FrameLayout,
    private val fragment: ChatRoomXingqiuFragment,
    private val info : DataInfoBean
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // A non-zero isOwner selects the owner path. For example, isOwner 1 with
        // chatRoomDetails.isBlanking 1 unmutes the mic and sets the flag to 0.
        if (fragment.isOwner != 0) { //房主
            if (info.chatRoomDetails.isBlanking != 0) {
                info.chatRoomDetails.isBlanking = 0
                val shengyinTipView =
                    layout.findViewById<ImageView>(R.id.shengyin_tip_img)
                shengyinTipView.isSelected = false

                ChatRoomInstance.muteLocalAudio(fragment.mContext, false)

                fragment.mContext.showToastCenterText("麦克风已打开")


                // Both a non-zero track id and its info must be present before anything is
                // resumed, so a zero id is treated as no track.
                if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                    //当前播放的非手动暂停的音乐
                    if (ChatRoomInstance.currentMusicInfo!!.isClickPause == 0) {
                        ChatRoomInstance.getTRTCCloud().audioEffectManager
                            .resumePlayMusic(ChatRoomInstance.currentMusicId)

                        ChatRoomInstance.currentMusicInfo?.loading = false
                    }
                }
            } else {
                info.chatRoomDetails.isBlanking = 1

                ChatRoomInstance.muteLocalAudio(fragment.mContext, true)

                val shengyinTipView =
                    layout.findViewById<ImageView>(R.id.shengyin_tip_img)
                shengyinTipView.isSelected = true

                fragment.mContext.showToastCenterText("麦克风已关闭")

                // Muting pauses the current track whatever its isClickPause value and sets loading
                // to true. Unmuting clears loading only for tracks that were not paused by hand.
                if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                    ChatRoomInstance.getTRTCCloud().audioEffectManager
                        .pausePlayMusic(ChatRoomInstance.currentMusicId)

                    ChatRoomInstance.currentMusicInfo?.loading = true
                }
            }
        } else {
            // Non-owners toggle their own record in chatRoomUserCurrentRecordsInfo with the same
            // steps and order as the owner path.
            if (info.chatRoomUserCurrentRecordsInfo.isBlanking != 0) {
                info.chatRoomUserCurrentRecordsInfo.isBlanking = 0

                ChatRoomInstance.muteLocalAudio(fragment.mContext, false)

                fragment.mContext.showToastCenterText("麦克风已打开")

                val shengyinTipView =
                    layout.findViewById<ImageView>(R.id.shengyin_tip_img)
                shengyinTipView.isSelected = false

                if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                    //当前播放的非手动暂停的音乐
                    if (ChatRoomInstance.currentMusicInfo!!.isClickPause == 0) {
                        ChatRoomInstance.getTRTCCloud().audioEffectManager
                            .resumePlayMusic(ChatRoomInstance.currentMusicId)

                        ChatRoomInstance.currentMusicInfo?.loading = false
                    }
                }

            } else {
                info.chatRoomUserCurrentRecordsInfo.isBlanking = 1

                ChatRoomInstance.muteLocalAudio(fragment.mContext, true)

                val shengyinTipView =
                    layout.findViewById<ImageView>(R.id.shengyin_tip_img)
                shengyinTipView.isSelected = true

                fragment.mContext.showToastCenterText("麦克风已关闭")

                if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                    ChatRoomInstance.getTRTCCloud().audioEffectManager
                        .pausePlayMusic(ChatRoomInstance.currentMusicId)

                    ChatRoomInstance.currentMusicInfo?.loading = true
                }
            }
        }

        // Runs after either path on every click that was not dropped as fast, with the id from
        // getUserId.
        fragment.requestBimaiKaimai(getUserId(fragment.mContext))
    }
}
