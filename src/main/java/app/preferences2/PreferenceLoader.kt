/*
 * Suspends for the DataStore's first snapshot, then writes its converted preferences back through
 * update.
 */
package app.preferences2

import kotlinx.coroutines.flow.first

class PreferenceLoader(
    val storage: PreferenceStore,
) {
    suspend fun load() {
        val prefs = storage.dataStore.data.first()
        storage.update(prefs.toPreferences())
    }
}
