/*
 * Forwards dp-to-pixel conversion to AppUtil.dp2px, unchanged.
 */
package hzy.app.networklibrary.util

object StringUtil {

    fun dp2px(dpValue: Float): Int = AppUtil.dp2px(dpValue)
}
