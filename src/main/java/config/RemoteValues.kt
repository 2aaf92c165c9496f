/*
 * Reads one boolean Remote Config flag after refreshing the config.
 */
package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Fetches and activates Remote Config, then hands [key] as a boolean flag to [onValue]. The value
 * is read whether or not the fetch succeeded, so a failed fetch falls back to the last activated
 * value or the in-app default; the listener may run off the main thread.
 */
fun fetchRemoteValue(key: String, onValue: (Boolean) -> Unit) {
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    // fetchAndActivate makes a freshly fetched value live before the listener reads it.
    remoteConfig.fetchAndActivate().addOnCompleteListener {
        // A key that has neither a default nor a fetched value reads as false.
        onValue(remoteConfig.getBoolean(key))
    }
}
