/*
 * Toggles the local microphone and keeps the current music track in step. The isOwner flag picks
 * the record that holds the mute state: chatRoomUserCurrentRecordsInfo when isOwner is 0,
 * otherwise chatRoomDetails. In both records, isBlanking 1 means muted and 0 means open. Each tap
 * flips that flag, mutes or unmutes through ChatRoomInstance, and mirrors the state in the
 * selected flag of shengyin_tip_img, which the music-list listeners check. It then pauses or
 * resumes the current track and finally calls requestBimaiKaimai.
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

/**
 * 按钮的打开和关闭
 */
class ChatRoomMicToggleClickListener(private val layout: FrameLayout, private val chatRoomFragment: ChatRoomFragment, private val info: DataInfoBean) : View.OnClickListener {

    override fun onClick(view: View) {
        // A tap rejected by AppUtil.isFastClick changes nothing and sends no request.
        if (AppUtil.isFastClick()) return
        if (chatRoomFragment.isOwner == 0){
            // For example, isBlanking 0 comes here and is set to 1, so the next tap takes the else
            // branch.
            if (info.chatRoomUserCurrentRecordsInfo.isBlanking == 0){
                //关闭麦克风
                info.chatRoomUserCurrentRecordsInfo.isBlanking = 1
                ChatRoomInstance.muteLocalAudio(chatRoomFragment.mContext, true)
                val shengyinTipImg = layout.findViewById<ImageView>(R.id.shengyin_tip_img)
                // Selected stands for muted, and while it is set the open-music listeners refuse
                // to show the list.
                shengyinTipImg.isSelected = true
                chatRoomFragment.mContext.showToastCenterText("麦克风已关闭")
                // currentMusicId 0 or a null currentMusicInfo means there is no track to pause.
                // Otherwise the track is paused and its isLoading is set to true.
                if(ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null){
                    ChatRoomInstance.getTRTCCloud().audioEffectManager.pausePlayMusic(ChatRoomInstance.currentMusicId)
                    ChatRoomInstance.currentMusicInfo?.isLoading = true
                }
            } else {
                //打开麦克风
                info.chatRoomUserCurrentRecordsInfo.isBlanking = 0
                ChatRoomInstance.muteLocalAudio(chatRoomFragment.mContext, false)
                chatRoomFragment.mContext.showToastCenterText("麦克风已打开")
                val shengyinTipImg = layout.findViewById<ImageView>(R.id.shengyin_tip_img)
                shengyinTipImg.isSelected = false
                if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                    // Only a track with isClickPause 0 resumes and has its isLoading cleared. A
                    // non-zero value leaves the track paused after unmuting.
                    if (ChatRoomInstance.currentMusicInfo!!.isClickPause == 0) {
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.resumePlayMusic(ChatRoomInstance.currentMusicId)
                        ChatRoomInstance.currentMusicInfo?.isLoading = false
                    }
                }
            }
        }else{
            // 1表示关闭麦克风 0表示打开麦克风
            if (info.chatRoomDetails.isBlanking == 0){
                //关闭麦克风
                info.chatRoomDetails.isBlanking = 1
                ChatRoomInstance.muteLocalAudio(chatRoomFragment.mContext, true)
                val shengyinTipImg = layout.findViewById<ImageView>(R.id.shengyin_tip_img)
                shengyinTipImg.isSelected = true
                chatRoomFragment.mContext.showToastCenterText("麦克风已关闭")
                if(ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null){
                    ChatRoomInstance.getTRTCCloud().audioEffectManager.pausePlayMusic(ChatRoomInstance.currentMusicId)
                    ChatRoomInstance.currentMusicInfo?.isLoading = true
                }
            } else {
                //打开麦克风
                info.chatRoomDetails.isBlanking = 0
                // Here the icon is cleared before unmuting, the reverse of the non-owner order.
                // The end state is the same.
                val shengyinTipImg = layout.findViewById<ImageView>(R.id.shengyin_tip_img)
                shengyinTipImg.isSelected = false
                ChatRoomInstance.muteLocalAudio(chatRoomFragment.mContext, false)
                chatRoomFragment.mContext.showToastCenterText("麦克风已打开")
                if (ChatRoomInstance.currentMusicId != 0 && ChatRoomInstance.currentMusicInfo != null) {
                    if (ChatRoomInstance.currentMusicInfo!!.isClickPause == 0) {
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.resumePlayMusic(ChatRoomInstance.currentMusicId)
                        ChatRoomInstance.currentMusicInfo?.isLoading = false
                    }
                }
            }
        }
        // This runs after both branches, so every accepted tap calls requestBimaiKaimai with
        // getUserId's value after the local state has already changed.
        chatRoomFragment.requestBimaiKaimai(getUserId(chatRoomFragment.mContext))

    }
}
