package beldavan.hzy.app.login

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil

/**
 * Sign-in to the instant-messaging service. Tencent IM is a cloud service that can't run here, so
 * this stand-in only keeps who is signed in to it.
 */
object LoginUtil {

    /** The IM user id of the signed-in user, "" before loginIMTencent. */
    var imUserId = ""
        private set

    fun loginIMTencent(context: BaseActivity, info: PersonInfoBean) {
        imUserId = info.userId.toString()
        LogUtil.show("IM user $imUserId", "LoginUtil")
    }
}
