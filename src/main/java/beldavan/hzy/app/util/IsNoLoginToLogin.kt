package beldavan.hzy.app.util

import android.content.Context
import hzy.app.networklibrary.util.getToken

/**
 * True when a signed-in user's token is stored.
 */
fun isNoLoginToLogin(context: Context): Boolean = context.getToken().isNotEmpty()
