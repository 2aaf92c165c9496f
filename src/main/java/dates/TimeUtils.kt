package dates

import java.text.DateFormat
import java.util.Date

/** Time texts shown under chat messages. */
object TimeUtils {
    /** [time] (milliseconds) as the short local time of the message bubble. */
    @JvmStatic
    fun formatDateTime(time: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(time))
}
