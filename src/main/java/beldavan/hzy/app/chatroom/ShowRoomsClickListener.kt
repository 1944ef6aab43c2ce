/*
 * A click handler that chooses which room to create from the two flags in data, then calls
 * observer.fragment.createRoom. Its second argument is 1 for a personal room and 0 for a business
 * one.
 */
package beldavan.hzy.app.chatroom

import android.view.View
import beldavan.hzy.app.mine.CreateRoomMoreDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

/**
 * 我创建的: the create button shown beside my rooms. Asks personal or business room when both may
 * be created, else creates the one that may.
 */
class ShowRoomsClickListener(private val observer: RoomDataObserver, private val data: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // When both flags are nonzero, the dialog's type 1 creates a personal room and type 2 a
        // business one. Any other type does nothing.
        if (data.isShowCreatePersonage != 0 && data.isShowCreateBusiness != 0) {
            val dialogFragment = CreateRoomMoreDialogFragment.newInstance()
            dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    when (type) {
                        1 -> observer.fragment.createRoom(0, 1)
                        2 -> observer.fragment.createRoom(0, 0)
                    }
                }
            }
            dialogFragment.show(observer.mContext.supportFragmentManager, CreateRoomMoreDialogFragment::class.java.name)
        } else if (data.isShowCreateBusiness != 0) {
            observer.fragment.createRoom(0, 0)
        } else {
            // This branch is also reached when both flags are 0.
            observer.fragment.createRoom(0, 1)
        }
    }

}
