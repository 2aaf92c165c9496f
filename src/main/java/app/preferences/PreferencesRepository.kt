package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** Gives the app's settings DataStore one owner, so every reader shares the same store. */
class PreferencesRepository(val dataStore: DataStore<Preferences>)
