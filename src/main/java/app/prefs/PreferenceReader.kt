/*
 * Looks up a stored string by trying keys in order and wraps the outcome in F_2.Preference.
 */
package app.prefs

import android.content.SharedPreferences
import com.zoho.livechat.android.utils.F_2
import keys.PreferenceKey
import results.ChatInfo

/** Reads the chat SDK's stored values by key. */
object PreferenceReader {
    /**
     * The string stored under the first of [keys] that is set; the value is null when none is, and
     * a ChatInfo when there is no store yet (the chat is not set up).
     */
    @JvmStatic
    fun read(preferences: SharedPreferences?, keys: List<PreferenceKey>): F_2.Preference {
        if (preferences == null) return F_2.Preference(ChatInfo(null, "Chat preferences not set up"))
        // List order sets priority: with keys a and b both stored, a is read; contains is checked
        // so only a present key is chosen.
        val key = keys.firstOrNull { preferences.contains(it.name) } ?: return F_2.Preference(null)
        // getString throws ClassCastException if that key holds a non-string value.
        return F_2.Preference(preferences.getString(key.name, null))
    }
}
