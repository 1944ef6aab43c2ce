/*
 * Sends each line the logging interceptor writes to LogUtil, tagged HttpLogger.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.util.LogUtil

object HttpLogger : BaseHttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogUtil.show(message, "HttpLogger")
    }
}
