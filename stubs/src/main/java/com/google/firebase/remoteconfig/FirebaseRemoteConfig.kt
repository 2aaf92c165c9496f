// Stand-in for Firebase Remote Config (firebase-config is not served): there is no config server,
// so the values are this replacement's own defaults, as a console would hold them.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    /** The onboarding flags: every optional step is switched on. */
    private val values = mapOf(
        "isShowIndustry" to "true",
        "free_countries" to "true",
        "notification_prompt" to "true",
    )

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reports whether activation changed a value: with nothing fetched, it never does. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** Same reading as the library: a missing or non-boolean value gives false. */
    fun getBoolean(key: String): Boolean = values[key]?.lowercase() in TRUE_VALUES

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
