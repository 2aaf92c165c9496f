/*
 * Adds a Context extension whose delegate holds one Preferences DataStore stored under the name
 * data_store.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences>
    by preferencesDataStore(name = "data_store")
