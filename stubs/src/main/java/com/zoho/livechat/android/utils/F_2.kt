// Stand-in for an obfuscated class of the Zoho SalesIQ (Mobilisten) SDK (not served) that hands out
// the SDK's stored configuration: without the SDK nothing is stored, so every read gives its default.
package com.zoho.livechat.android.utils

class F_2 private constructor() {
    /** A stored value; [value] is null when nothing is stored and no default was given. */
    class Preference(val value: Any?)

    fun getStringOrDefault(key: Enum<*>, default: String): String = default

    fun getPreference(key: Enum<*>): Preference = Preference(null)

    fun getPreferenceOrDefault(key: Enum<*>, default: Any?): Preference = Preference(default)

    companion object {
        private val instance = F_2()

        /** The SDK's configuration store. */
        @JvmStatic
        fun a(): F_2 = instance
    }
}
