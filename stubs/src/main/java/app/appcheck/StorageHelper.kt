// Stand-in for Firebase App Check's StorageHelper (firebase-appcheck is not served).
package app.appcheck

import android.content.SharedPreferences
import com.google.firebase.components.Lazy

/** Where App Check persists its token; the preferences are opened on first use. */
class StorageHelper(val sharedPrefs: Lazy<SharedPreferences>)
