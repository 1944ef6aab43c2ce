package hzy.app.networklibrary.util

import android.content.res.Resources

object AppUtil {

    fun dp2px(dpValue: Float): Int {
        return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    /*
    * 微信头像地址：http改为https
    * */
    fun getWxHeaderUrl(url: String): String {
        return if (url.startsWith("http://")) url.replaceFirst("http://", "https://") else url
    }
}
