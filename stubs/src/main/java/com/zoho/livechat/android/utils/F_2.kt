// Stand-in for an obfuscated class of the Zoho SalesIQ (Mobilisten) SDK (not served) that stores
// the SDK's configuration; here it lives in memory, and a read of what was never stored gives its
// default.
package com.zoho.livechat.android.utils

class F_2 private constructor() {
    private val values = HashMap<Enum<*>, Any?>()

    /** A stored value; [value] is null when nothing is stored and no default was given. */
    class Preference(val value: Any?) {
        /** The same value, as the chat screen reads it. */
        val data: Any? get() = value
    }

    /** Stores [value] under [key]. */
    fun a(key: Enum<*>, value: Any?) {
        values[key] = value
    }

    /** Stores [value] under [key]; the SDK's flag (whether to also send it to the server) has no effect here. */
    fun b(key: Enum<*>, value: Any?, sync: Boolean) {
        values[key] = value
    }

    /** Stores [value] under [key], as the visitor-detail writers do. */
    fun c(key: Enum<*>, value: Any?) {
        values[key] = value
    }

    fun getStringOrDefault(key: Enum<*>, default: String): String = values[key] as String? ?: default

    fun getPreference(key: Enum<*>): Preference = Preference(values[key])

    fun getPreferenceOrDefault(key: Enum<*>, default: Any?): Preference = Preference(values[key] ?: default)

    fun getValue(key: Enum<*>, default: Any?): Preference = getPreferenceOrDefault(key, default)

    companion object {
        private val instance = F_2()

        /** The SDK's configuration store. */
        @JvmStatic
        fun a(): F_2 = instance

        /** The same store, as the settings writers reach it. */
        @JvmStatic
        fun b(): F_2 = instance
    }
}
