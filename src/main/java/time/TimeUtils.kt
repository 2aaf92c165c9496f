package time

import java.text.DateFormat
import java.util.Date

/** Time texts of chat cards (e.g. when feedback was given). */
object TimeUtils {
    /** [time] (milliseconds) as a short local date and time. */
    @JvmStatic
    fun format(time: Long): String =
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(time))

    /** [time] (milliseconds) as a short local time of day (the image viewer's subtitle). */
    @JvmStatic
    fun formatTime(time: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(time))
}
