// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's FileUtil (not served): only the device's current time zone.
package com.zoho.livechat.android.utils

import java.util.TimeZone

object FileUtil {
    /**
     * The device's time zone as a time-slot form shows and sends it: "id" and "tz_name" (its id, e.g. "Asia/Tokyo"),
     * "name" (its display name) and "gmt" (its raw offset, e.g. "GMT+09:00").
     */
    @JvmStatic
    fun getCurrentTimeZone(): MutableMap<Any?, Any?> {
        val tz = TimeZone.getDefault()
        val minutes = Math.abs(tz.rawOffset) / 60000
        return hashMapOf(
            "id" to tz.id,
            "tz_name" to tz.id,
            "name" to tz.displayName,
            "gmt" to String.format("GMT%s%02d:%02d", if (tz.rawOffset < 0) "-" else "+", minutes / 60, minutes % 60),
        )
    }
}
