/*
 * Date provider backed by the system clocks. Millisecond and date values follow wall time, while
 * `nanoTime` is monotonic and suited only to measuring intervals.
 */
package net.jalvovia

import com.posthog.internal.PostHogDateProvider
import java.util.Calendar
import java.util.Date

class SystemClock2 : PostHogDateProvider {

    override fun currentTimeMillis(): Long = System.currentTimeMillis()


    override fun addSecondsToCurrentDate(delaySeconds: Int): Date {
        // `Calendar.getInstance` uses the default time zone; a negative delay moves the date back.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.SECOND, delaySeconds)
        return calendar.time
    }


    override fun currentDate(): Date = Calendar.getInstance().time


    override fun nanoTime(): Long = System.nanoTime()
}
