// Stand-in for Firebase Remote Config (firebase-config is not served): there is no config server,
// so every key reads as the library reads a value nothing fetched (false; the app sets no in-app
// defaults). Only a test's own call (setValuesForTest) plays the console's values.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        // Stores the settings and completes at once; the library applies them to its later
        // fetches.
        return Tasks.forResult(null)
    }

    /** Reports whether activation changed a value: with nothing fetched, it never does. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** Same reading as the library: a missing or non-boolean value gives false. */
    fun getBoolean(key: String): Boolean = values[key]?.lowercase() in TRUE_VALUES

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val shared by lazy { FirebaseRemoteConfig() }

        /** The console's values: none, as with no server, unless a test sets them. */
        @Volatile
        private var values: Map<String, String> = emptyMap()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared

        /** Tests only: the values later reads answer, as a console would hold them; empty for none. */
        @JvmStatic
        fun setValuesForTest(values: Map<String, String>) {
            this.values = values
        }
    }
}
