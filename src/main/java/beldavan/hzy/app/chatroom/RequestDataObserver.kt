/*
 * Receives the chat-room detail response for ChatRoomFragment. When the room type equals
 * Constant.CHATROOM_TYPE_LIANAIXINGQIU, it opens ChatRoomActivity and does nothing else. Otherwise
 * it runs the common response handling, reveals the top user-info layout and the more icon, fills
 * the views from the data, and clears isRequesting.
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

class RequestDataObserver(private val fragment: ChatRoomFragment,
                          private val pushType: Int,
                          activity: BaseActivity) : HttpObserver<DataInfoBean>(activity) {
    override fun next(t: BaseResponse<DataInfoBean?>) {
        if (t.data != null && t.data!!.chatRoomDetails.chatRoomType == Constant.CHATROOM_TYPE_LIANAIXINGQIU){
            ChatRoomActivity.newInstance(mContext, fragment.objectId, 4, t.data!!.chatRoomDetails.chatRoomType, 1)
        }else{
            BaseRequestUtil.nextInfoCommon(mContext, fragment)
            val view_top = fragment.mView.findViewById<LinearLayout>(R.id.user_info_layout_top_temp)
            view_top.visibility = View.VISIBLE
            val more_img = fragment.mView.findViewById<ImageView>(R.id.more_img)
            more_img.visibility = View.VISIBLE
            if (t.data != null){
                fragment.initViewData(t.data!!, pushType)
            }
            // requestNum counts the responses that take this branch. From the third one on, the
            // fragment's subscriptions are cleared if AppUtilJava reports total memory above 200
            // and free memory below 50.
            fragment.requestNum++
            if (fragment.requestNum >= 3 && AppUtilJava.getTotalMemory() > 200 && AppUtilJava.getFreeMemory() < 50) {
                fragment.subscription.clear()
            }
            fragment.isRequesting = false
        }

    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo)
        // Resetting isRequesting on failure too lets the fragment issue another request
        // afterwards.
        fragment.isRequesting = false
    }
}
