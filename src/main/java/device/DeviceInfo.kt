package device

import android.content.Context
import android.os.Build

/** Describes the phone for feedback reports. */
object DeviceInfo {
    /** Maker, model and screen density, e.g. "Google Pixel 7 (420dpi)". */
    @JvmStatic
    fun getDeviceInfo(context: Context): String =
        "${Build.MANUFACTURER} ${Build.MODEL} (${context.resources.displayMetrics.densityDpi}dpi)"
}
