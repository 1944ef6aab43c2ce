/*
 * Holds the click handler for a row's chat button, which ignores taps in the fast-click window. If
 * chatBtnType is non-zero, it opens the chat screen with the person's nickname and id. Otherwise
 * it sends the stock greeting as message type 1. On success it sets chatBtnType to 1 and redraws
 * that row, so the next tap opens the chat.
 */
package beldavan.hzy.app.mine

import android.view.View

import beldavan.hzy.app.custom.ChatActivityCustom

import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText

/** Greets the person of the row; once I have written to them (chatBtnType 1) it opens the chat instead. */
class GuanzhuFensiListGreetClickListener(
    private val adapter: GuanzhuFensiListMainAdapter,
    private val bean: PersonInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        // Any non-zero value opens the chat, not only 1.
        if (bean.chatBtnType != 0) {
            ChatActivityCustom.newInstance(fragment.mContext, bean.nickname, bean.userId.toString())
            return
        }
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = bean.userId.toString()
        // msgType goes out as the string "1".
        info.msgType = 1.toString()
        info.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.sendChatContent(info), fragment.mContext, fragment,
            object : HttpObserver<ChatInfoBean>(fragment.mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    mContext?.showToastCenterText("已向对方打招呼")
                    // The state is set locally with no reload, so only this row's button changes.
                    bean.chatBtnType = 1
                    adapter.notifyItemChanged(position)
                }
            })
    }
}
