package hzy.app.networklibrary.util

import android.util.Log

object LogUtil {

    /** Debug builds log, and may switch to the local server (HttpClient). */
    var DEBUG: Boolean = true

    fun show(msg: String, tag: String) {
        if (DEBUG) Log.d(tag, msg)
    }

    fun show(msg: String, tag: Any) {
        show(msg, tag.javaClass.simpleName)
    }
}
