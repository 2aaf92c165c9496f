/*
 * Holds the Context's shared data_store Preferences DataStore for callers.
 */
package app.prefs

import android.content.Context

class PreferenceStore(context: Context) {
    val dataStore = context.dataStore
}
