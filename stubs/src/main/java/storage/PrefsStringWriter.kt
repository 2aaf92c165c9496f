// Stand-in for Firebase Messaging's SharedPreferencesQueue (package-private there): the queue and
// the preference it is stored under, which TaskDispatcher's case 2 writes out.
package storage

import android.content.SharedPreferences
import java.util.ArrayDeque

class PrefsStringWriter(
    @JvmField val preferences: SharedPreferences,
    @JvmField val key: String,
    @JvmField val separator: String,
) {
    @JvmField val queue = ArrayDeque<String>()
}
