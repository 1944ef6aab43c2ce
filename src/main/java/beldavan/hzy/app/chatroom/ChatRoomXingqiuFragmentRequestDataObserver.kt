/*
 * Receives the room-detail response for ChatRoomXingqiuFragment. If the room type is not
 * CHATROOM_TYPE_LIANAIXINGQIU, it opens ChatRoomActivity for the same objectId. Otherwise it runs
 * the common success handling, shows the top layouts, fills the fragment and counts the request.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import beldavan.hzy.app.R

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.base.Constant

class ChatRoomXingqiuFragmentRequestDataObserver(private val fragment: ChatRoomXingqiuFragment, private val pushType: Int, activity: BaseActivity) : HttpObserver<DataInfoBean>(activity) {
    override fun next(t: BaseResponse<DataInfoBean>) {
        val data = t.data
        // Null data takes the else branch, so the views are still shown but initViewData is
        // skipped.
        if (data != null && data.chatRoomDetails.chatRoomType != Constant.CHATROOM_TYPE_LIANAIXINGQIU) {
            ChatRoomActivity.newInstance(mContext, fragment.objectId, 4, data.chatRoomDetails.chatRoomType, 1)
        } else {
            BaseRequestUtil.nextInfoCommon(mContext, fragment, null)
            fragment.mView!!.findViewById<LinearLayout>(R.id.user_info_layout_top_temp).visibility = View.VISIBLE
            fragment.mView!!.findViewById<ImageView>(R.id.more_img)!!.visibility = View.VISIBLE
            data?.apply {
                fragment.initViewData(this, pushType)
            }

            // Subscriptions are cleared only from the third response on, with total memory above
            // 200 and free memory below 50. For example, requestNum 3, total 512 and free 40
            // clears them, while free 60 does not.
            fragment.requestNum++
            if (fragment.requestNum >= 3 && AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
                fragment.subscription.clear()
            }

            // Reset on this branch and in error; the redirect branch leaves it unchanged.
            fragment.isRequesting = false
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null)
        fragment.isRequesting = false
    }
}
