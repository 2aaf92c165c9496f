/*
 * Serialises the flags with the shared Gson and writes the JSON to the app-wide preferences.
 */
package settings

import android.content.Context
import app.prefs.AppPrefs
import app.prefs.SettingsFlags

/** Stores the settings sheet's switches as JSON in the app's preferences (key "settings_flags"). */
fun saveSettings(flags: SettingsFlags, context: Context) {
    // apply() returns before the disk write ends, but readers in the same process see the new
    // value at once.
    AppPrefs.sharedPref.edit().putString("settings_flags", AppPrefs.gson.toJson(flags)).apply()
}
