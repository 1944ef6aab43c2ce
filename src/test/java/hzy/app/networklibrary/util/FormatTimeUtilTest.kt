/*
 * Pins down two duration formatters. The first turns seconds into mm:ss and gains an hour field
 * only from 3600 s up (3610 gives 01:00:10). The second turns milliseconds into a Chinese
 * days-hours-minutes-seconds string, where days appear only from 24 hours up.
 */
package hzy.app.networklibrary.util

import org.junit.Assert.assertEquals
import org.junit.Test

class FormatTimeUtilTest {

    @Test
    fun minutesAndSecondsPadAndShowHoursOnlyWhenThere() {
        assertEquals("00:00", FormatTimeUtil.formatTimeMinuteAndSecond(0))
        assertEquals("02:05", FormatTimeUtil.formatTimeMinuteAndSecond(125))
        assertEquals("01:00:10", FormatTimeUtil.formatTimeMinuteAndSecond(3610))
        assertEquals("10:01:01", FormatTimeUtil.formatTimeMinuteAndSecond(36061))
    }

    @Test
    fun chineseDurationShowsDaysOnlyWhenThereAndAlwaysTheRest() {
        // 999 ms is cut down to 0 seconds, not rounded up to 1.
        assertEquals("0小时0分钟0秒", FormatTimeUtil.formatTimeMsToDHmsEnChina(999))
        assertEquals("1小时2分钟3秒", FormatTimeUtil.formatTimeMsToDHmsEnChina(3723000))
        assertEquals("12天0小时10分钟0秒", FormatTimeUtil.formatTimeMsToDHmsEnChina(12 * 86400000L + 600000))
    }
}
