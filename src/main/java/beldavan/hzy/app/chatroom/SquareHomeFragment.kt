package beldavan.hzy.app.chatroom

import beldavan.hzy.app.mine.UserInfoActivity
import hzy.app.networklibrary.base.BaseActivity

/** A user's home page, opened from the member card's 主页: show() opens the user's profile page. */
class SquareHomeFragment private constructor(private val context: BaseActivity, private val userId: Int, val recodeCode: String?) {

    companion object {
        fun newInstance(context: BaseActivity, userId: Int, recodeCode: String?) = SquareHomeFragment(context, userId, recodeCode)
    }

    fun show() {
        UserInfoActivity.newInstance(context, userId)
    }
}
