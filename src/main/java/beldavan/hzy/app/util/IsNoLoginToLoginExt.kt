package beldavan.hzy.app.util

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.showToast

/**
 * The extension form of isNoLoginToLogin (IsNoLoginToLogin.kt), for callers on a screen. There is
 * no sign-in screen in this program: a screen that needs a signed-in user tells the user to sign in.
 */
fun BaseActivity.isNoLoginToLogin(): Boolean {
    if (isNoLoginToLogin(this)) {
        return true
    }
    showToast("请先登录")
    return false
}
