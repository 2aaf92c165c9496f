/*
 * Small static helpers for string checks and theme colour lookup.
 */
package util

import android.content.Context
import android.util.TypedValue

/** Small text and theme-colour helpers of the chat screen. */
object FileUtil {
    /**
     * True for any non-null string of at least one character, even a single space.
     */
    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    /** The chat's accent colour from [context]'s theme; 0 without a context. */
    @JvmStatic
    fun chatColor(context: Context?): Int = resolveAttrColor(context, android.R.attr.colorAccent)

    /** The colour the theme of [context] gives attribute [attr]; 0 without a context. */
    @JvmStatic
    fun resolveAttrColor(context: Context?, attr: Int): Int {
        if (context == null) {
            return 0
        }
        val value = TypedValue()
        // The true argument follows references, so an attribute that points at a colour resource
        // still yields the colour.
        context.theme.resolveAttribute(attr, value, true)
        // For a colour attribute, data holds the packed ARGB value.
        return value.data
    }
}
