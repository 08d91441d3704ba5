package app.util

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils {
    fun format(time: Long, format: SimpleDateFormat): String = format.format(time)

    /** Whether time (ms) falls on today's date. */
    fun isToday(time: Long): Boolean {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        return day.format(time) == day.format(System.currentTimeMillis())
    }

    /** "yyyy-MM-dd HH:mm:ss" (as the date picker gives it) to ms; the current time when unreadable. */
    fun getDateTime(dateTime: String): Long =
        runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime)!!.time }
            .getOrDefault(System.currentTimeMillis())

    /** Whole days from start to end (ms). */
    fun dateDiff(start: Long, end: Long): Int = ((end - start) / (24 * 60 * 60 * 1000L)).toInt()

}
