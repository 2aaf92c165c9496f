// Stand-in for an obfuscated helper that R8 moved into android.support.v4.media.session (a library-internal
// class, not served): only the members the chat code calls.
package android.support.v4.media.session

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object a_2 {
    /** The drawable [resId] tinted with [color]; -1 (white) is a tint too. */
    @JvmStatic
    fun g(context: Context, resId: Int, color: Int): Drawable? =
        ContextCompat.getDrawable(context, resId)?.mutate()?.apply { setTint(color) }

    /** The theme's colour for [attr]; 0 when the theme does not set it. */
    @JvmStatic
    fun p(context: Context, attr: Int): Int {
        val value = android.util.TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.data else 0
    }

    /** Vibrates with [pattern] (off/on times in milliseconds) once, where the device can. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun E(context: Context, pattern: LongArray) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? android.os.Vibrator)?.vibrate(pattern, -1)
    }
}
