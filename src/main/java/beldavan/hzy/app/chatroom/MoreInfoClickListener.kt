/*
 * Opens the "more" options sheet for a chat-room user and acts on the option the sheet reports
 * back. The sheet is built from the role and relation flags held by a UserInfoDialogFragment. It
 * returns an integer type code through mOnDismissListener. The handler reads that same fragment
 * for its context, ids and flags, so the fragment must still be usable whenever the sheet reports
 * a choice.
 */
package beldavan.hzy.app.chatroom

import android.view.View

import beldavan.hzy.app.common.ViewPagerListActivity
import beldavan.hzy.app.mine.JubaoActivity
import beldavan.hzy.app.util.requestCareUser

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

internal class MoreInfoClickListener(private val userInfoFragment: UserInfoDialogFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val info = userInfoFragment.chatRoomUserInfo
        // With no loaded user info, the click does nothing.
        if (info != null) {
            val chatRoomUserInfoMoreDialogFragment = ChatRoomUserInfoMoreDialogFragment.newInstance(info, userInfoFragment.isOwner, userInfoFragment.isAdmin, userInfoFragment.isEmcee, userInfoFragment.isShield, userInfoFragment.isCare)
            chatRoomUserInfoMoreDialogFragment.clearAlpha = false
            chatRoomUserInfoMoreDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    // Type codes other than 1, 3, 4 and 6 fall through with no effect.
                    when (type) {
                        1 -> {//管理员
                            // Only a non-zero isOwner opens the admin list; when isOwner is 0,
                            // type 1 does nothing.
                            if (userInfoFragment.isOwner != 0) {
                                ViewPagerListActivity.newInstance(userInfoFragment.mContext, 15, "管理员", 0, userInfoFragment.chatRoomId)
                            }
                        }
                        3 -> {//举报
                            JubaoActivity.newInstance(userInfoFragment.mContext, userInfoFragment.objectId, 0)
                        }
                        4 -> {//屏蔽
                            chatRoomUserInfoMoreDialogFragment.clearAlpha = false
                            // An isShield of 0 calls requestJiaruheimingdan and any other value
                            // calls requestJiechuheimingdan, so the same option switches between
                            // the two requests.
                            if (userInfoFragment.isShield == 0) {
                                userInfoFragment.requestJiaruheimingdan()
                            } else {
                                userInfoFragment.requestJiechuheimingdan()
                            }
                        }
                        6 -> {//关注
                            requestCareUser(userInfoFragment.mContext, userInfoFragment.mContext, info.subjoinParameter, 0
                                    , userInfoFragment.objectId, null, "", true)
                            // Copies isCare from info.subjoinParameter back to the fragment right
                            // after requestCareUser, so the fragment holds whatever that object
                            // carries at this point.
                            userInfoFragment.isCare = info.subjoinParameter.isCare
                        }
                    }
                }
            }
            chatRoomUserInfoMoreDialogFragment.show(userInfoFragment.mContext.supportFragmentManager, ChatRoomUserInfoMoreDialogFragment::class.java.name)
        }
    }
}
