/*
 * Each call opens its own editor, sets one key and applies it, so two calls make two separate
 * writes.
 */
package app.util

import android.content.SharedPreferences

/**
 * Small writes to a preferences file that callers make one at a time.
 */
object PrefsHelper {
    /** Written with apply(), so the value is visible at once and reaches disk later. */
    fun saveBoolean(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
