/*
 * Turns the room-data response for ChatRoomListMineFragment into one of two screens. If
 * personageChatRoom or businessChatRoom is present, srl is shown, nest_scroll_view is hidden and
 * the rooms go to initViewData. Otherwise nest_scroll_view shows a create-room button whose click
 * picks a room type from the isShowCreate flags. Both paths run the shared next handling on srl
 * first, and errors use the shared error handler.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import androidx.core.widget.NestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import beldavan.hzy.app.R
import beldavan.hzy.app.mine.CreateRoomMoreDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 我的房间
 */
class RoomDataObserver(internal val fragment: ChatRoomListMineFragment, mContext: BaseActivity) : HttpObserver<DataInfoBean>(mContext) {

    override fun next(t: BaseResponse<DataInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
        // Null data, or both rooms null, falls to the empty view.
        if (t.data != null &&
            (t.data!!.personageChatRoom != null || t.data!!.businessChatRoom != null)
        ) {
            if (t.data!!.personageChatRoom != null) {
                // Copies each room's id into chatRoomId as an Int before the room is added to the
                // list.
                t.data!!.personageChatRoom!!.chatRoomId = t.data!!.personageChatRoom!!.id.toInt()
            }
            if (t.data!!.businessChatRoom != null) {
                t.data!!.businessChatRoom!!.chatRoomId = t.data!!.businessChatRoom!!.id.toInt()

            }
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl).setVisibility(View.VISIBLE)
            fragment.mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).setVisibility(View.GONE)
            // Hidden only when both create flags are 0; for example, isShowCreatePersonage 1 with
            // isShowCreateBusiness 0 shows it.
            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text2).setVisibility(if (t.data!!.isShowCreatePersonage == 0 && t.data!!.isShowCreateBusiness == 0) View.GONE else View.VISIBLE)
            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text2).setOnClickListener(ShowRoomsClickListener(this, t.data!!))
            // Holds one or two rooms, personage first, then business.
            val list = ArrayList<DataInfoBean>()
            if (t.data!!.personageChatRoom != null) {
                list.add(t.data!!.personageChatRoom!!)
            }
            if (t.data!!.businessChatRoom != null) {
                list.add(t.data!!.businessChatRoom!!)
            }
            // Passes fixed values true and 1, whereas the list observers pass their isFirst flag
            // and the response total.
            fragment.initViewData(true, 1, list)
        } else {
            fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl).setVisibility(View.GONE)
            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text2).setVisibility(View.GONE)
            fragment.mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).setVisibility(View.VISIBLE)
            // Visible only when data is non-null and at least one flag is nonzero, which the click
            // handler's t.data!! below relies on.
            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text).setVisibility(if (t.data == null || (t.data!!.isShowCreatePersonage == 0 && t.data!!.isShowCreateBusiness == 0)) View.GONE else View.VISIBLE)
            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text).setText("创建房间")
            fragment.mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                // Taps that AppUtil.isFastClick reports are ignored.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // 同时有个人直播和商家直播
                if (t.data!!.isShowCreatePersonage != 0 && t.data!!.isShowCreateBusiness != 0) {
                    val dialogFragment = CreateRoomMoreDialogFragment.newInstance()
                    dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(type: Int) {
                            // Dialog type 1 maps to createRoom(0, 1) and type 2 to createRoom(0,
                            // 0); any other type does nothing.
                            when (type) {
                                1 -> {
                                    // 个人直播
                                    fragment.createRoom(0, 1)
                                }

                                2 -> {
                                    // 商家直播
                                    fragment.createRoom(0, 0)
                                }
                            }
                        }
                    }
                    dialogFragment.show(mContext.supportFragmentManager, CreateRoomMoreDialogFragment::class.java.name)
                } else if (t.data!!.isShowCreateBusiness != 0) {
                    // 商家直播
                    fragment.createRoom(0, 0)
                } else {
                    // 个人直播
                    fragment.createRoom(0, 1)
                }
            }
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
    }
}
