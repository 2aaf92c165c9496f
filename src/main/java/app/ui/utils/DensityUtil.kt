/*
 * Each conversion reads the system display density afresh on every call.
 */
package app.ui.utils

import android.content.res.Resources

/** Turns dp values into pixels with the display's density. */
object DensityUtil {
    /** Truncated toward zero; at density 2.75, 1.5dp gives 4. */
    @JvmStatic
    fun toPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * The fraction is kept: at density 2.75, 3dp gives 8.25f.
     */
    @JvmStatic
    fun toPxFloat(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
