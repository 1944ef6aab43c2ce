/*
 * Turns durations in milliseconds, or in seconds for one method, into display strings or
 * whole-unit counts. Every method first truncates to whole seconds or units and splits the value
 * with division and remainder. The English variants join zero-padded fields with colons, and the
 * Chinese variants append unit suffixes. The count helpers round up to the next whole minute, hour
 * or day when any smaller whole unit remains, and the hour and day helpers also pass the breakdown
 * to LogUtil.show.
 */
package hzy.app.networklibrary.util

object FormatTimeUtil {

    /**
     * Days and hours appear only when non-zero, and minutes and seconds are always two digits;
     * hours stay within 0–23 because days take the rest. For 3_725_000 ms, 3725 s splits into 1 h
     * 2 min 5 s and gives "01:02:05", 65_000 ms gives "01:05" and 0 gives "00:00".
     */
    fun formatTimeMsToDHmsEn(ms: Long): String {
        var timeSecond = ms / 1000
        val days: Long = timeSecond / (60 * 60 * 24) // 1天 = 24 小时 = 24* 60 *60秒
        val hours: Long = (timeSecond % (60 * 60 * 24)) / (60 * 60)
        val minutes: Long = (timeSecond % (60 * 60)) / 60
        val seconds: Long = timeSecond % 60
        var result = ""
        if (days > 0L) {
            result = if (days > 9) {
                "$days:"
            } else {
                "0$days:"
            }
        }
        result = if (hours > 9){
            result + hours + ":"
        } else if (hours>0){
            result + "0"+hours+":"
        }else{
            result
        }
        result = if (minutes > 9){
            result + minutes + ":"
        } else if (minutes>0){
            result + "0"+minutes+":"
        }else{
            result + "00:"
        }
        result = if (seconds > 9){
            result + seconds
        } else if (seconds>0){
            result + "0"+seconds
        }else{
            result + "00"
        }
        return result
    }

    /**
     * Uses the same split but adds unit suffixes and no zero padding, since both branches of each
     * check build the same text, and only days are skipped at zero. For 90_061_000 ms, 90061 s is
     * 1 day plus 3661 s, giving "1天1小时1分钟1秒".
     */
    fun formatTimeMsToDHmsEnChina(ms: Long): String {
        var timeSecond = ms / 1000
        val days: Long = timeSecond / (60 * 60 * 24) // 1天 = 24 小时 = 24* 60 *60秒
        val hours: Long = (timeSecond % (60 * 60 * 24)) / (60 * 60)
        val minutes: Long = (timeSecond % (60 * 60)) / 60
        val seconds: Long = timeSecond % 60
        var result = ""
        if (days > 0L) {
            result = if (days > 9) {
                days.toString() + "天"
            } else {
                days.toString() + "天"
            }
        }
        result = if (hours > 9){
            result + hours + "小时"
        } else if (hours>0){
            result + hours + "小时"
        }else{
            result + "0小时"
        }
        result = if (minutes > 9){
            result + minutes + "分钟"
        } else if (minutes>0){
            result + minutes + "分钟"
        }else{
            result + "0分钟"
        }
        result = if (seconds > 9){
            result + seconds + "秒"
        } else if (seconds>0){
            result + seconds + "秒"
        }else{
            result + "0秒"
        }
        return result
    }

    /**
     * Hours here are the full total, not capped at 23, and are omitted when zero; the first branch
     * can ignore result because it is still empty. 36_000_000 ms is 10 h and gives "10:00:00".
     */
    fun formatTimeMsToHmsEn(ms: Long): String {
        var timeSecond = ms / 1000
        val hours: Long = timeSecond / (60 * 60)
        val minutes: Long = (timeSecond % (60 * 60)) / 60
        val seconds: Long = timeSecond % 60
        var result = ""
        result = if (hours > 9){
            "$hours:"
        } else if (hours>0){
            result + "0"+hours+":"
        }else{
            result
        }
        result = if (minutes > 9){
            result + minutes + ":"
        } else if (minutes>0){
            result + "0"+minutes+":"
        }else{
            result + "00:"
        }
        result = if (seconds > 9){
            result + seconds
        } else if (seconds>0){
            result + "0"+seconds
        }else{
            result + "00"
        }
        return result
    }

    /**
     * Works like formatTimeMsToHmsEn, except that hours always appear, so 65_000 ms gives
     * "00:01:05".
     */
    fun formatTimeMsToHmsmEn(ms: Long): String {
        val seconds: Long = ms / 1000 % 60
        val minutes: Long = ms / 1000 / 60 % 60
        val hours: Long = ms / 1000 / 60 / 60
        var result = ""
        result = if (hours > 9){
            "$hours:"
        } else if (hours>0){
            result + "0"+hours+":"
        }else{
            result + "00:"
        }
        result = if (minutes > 9){
            result + minutes + ":"
        } else if (minutes>0){
            result + "0"+minutes+":"
        }else{
            result + "00:"
        }
        result = if (seconds > 9){
            result + seconds
        } else if (seconds>0){
            result + "0"+seconds
        }else{
            result + "00"
        }
        return result
    }

    /**
     * Takes seconds, not milliseconds, and formats them as formatTimeMsToHmsEn does, so 125 gives
     * "02:05".
     */
    fun formatTimeMinuteAndSecond(totalSeconds: Int): String {
        val seconds: Long = (totalSeconds%60).toLong()
        val minutes: Long = (totalSeconds/60%60).toLong()
        val hours: Long = (totalSeconds/60/60).toLong()
        var result = ""
        result = if (hours > 9){
            "$hours:"
        } else if (hours>0){
            result + "0"+hours+":"
        }else{
            result
        }
        result = if (minutes > 9){
            result + minutes + ":"
        } else if (minutes>0){
            result + "0"+minutes+":"
        }else{
            result + "00:"
        }
        result = if (seconds > 9){
            result + seconds
        } else if (seconds>0){
            result + "0"+seconds
        }else{
            result + "00"
        }
        return result
    }

    /**
     * Hours and minutes are left out when zero, while seconds always show, and every field is
     * zero-padded. 125_000 ms gives "02分05秒" and 0 gives "00秒".
     */
    fun formatTimeMsToHMSChina(ms: Long): String {
        var timeSecond = ms / 1000
        val seconds: Long = timeSecond % 60
        val minutes: Long = (timeSecond / 60) % 60
        val hours: Long = timeSecond / 60 / 60
        var result = ""
        result = if (hours > 9){
            hours.toString() + "时"
        } else if (hours>0){
            result + "0"+hours + "时"
        }else{
            result
        }
        result = if (minutes > 9){
            result + minutes + "分"
        } else if (minutes>0){
            result + "0"+minutes + "分"
        }else{
            result
        }
        result = if (seconds > 9){
            result + seconds + "秒"
        } else if (seconds>0){
            result + "0"+seconds + "秒"
        }else{
            result + "00秒"
        }
        return result
    }

    /**
     * Returns only the seconds within the current minute, unpadded, so 125_000 ms gives "5".
     */
    fun getSecondByMs(ms: Long): String {
        val seconds: Long = ms / 1000 % 60
        return seconds.toString()
    }

    fun getMinuteByMs(ms: Long): String {
        // 1 分钟 = 60秒
        var seconds = ms/1000
        // Adding hours*60 back below turns this into the total count of whole minutes.
        var minutes = seconds / 60 % 60
        val hours = seconds/60/60
        if (hours > 0){
            minutes+=hours*60
        }
        // Rounds up on leftover whole seconds; any remainder under a second was already truncated.
        // 3_661_000 ms is 61 min plus 1 s and gives "62", while 60_500 ms gives "1".
        if (seconds%60>0){
            minutes++
        }
        return minutes.toString()
    }

    fun getHoursByMs(ms: Long): Long {
        // Each unit constant is computed in Int, which is large enough here (86_400_000 per day),
        // and is widened to Long when combined with ms.
        var days: Long = ms / (24 * 60 * 60 * 1000)
        var hours: Long = ms % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        var minute: Long = ms % (60 * 60 * 1000) / (60 * 1000)
        var seconds: Long = ms % (60 * 1000) / 1000
       LogUtil.show("$days days $hours hours $minute minutes $seconds seconds ","format")
        var result = hours+days*24
        // Rounds up on any leftover minute or second but not on leftover milliseconds, so
        // 3_660_000 gives 2 and 3_600_999 gives 1.
        if (minute>0||seconds>0){
            result++
        }
        return result
    }

    fun getDaysByMs(ms: Long): Long {
        var days: Long = ms / (24 * 60 * 60 * 1000)
        var hours: Long = ms % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        var minute: Long = ms % (60 * 60 * 1000) / (60 * 1000)
        var seconds: Long =  ms % (60 * 1000) / 1000
        LogUtil.show("$days days $hours hours $minute minutes $seconds seconds ","format")
        var result = days
        // Rounds up on any leftover whole hour, minute or second, so 86_400_000 ms gives 1 and
        // 86_401_000 gives 2.
        if (hours>0||minute>0||seconds>0){
            result++
        }
        return result
    }
}
