package app.preferences

import config.ChatConfigKey
import keys.PreferenceKeyNames
import repository.ChatDatabase
import result.ApiResult

/**
 * Reads preference values through the common preferences repository.
 */
class PreferenceValueReader(
    @JvmField
    val commonPreferencesRepository: ChatDatabase,
) {
    /**
     * The value is read under the mapped key name, not under the ChatConfigKey itself.
     */
    fun getBooleanPreference(key: ChatConfigKey): ApiResult =
        commonPreferencesRepository.getInstance().readPreference(PreferenceKeyNames.keyName(key))

    /**
     * Reads the stored value, falling back to the default when none is stored.
     */
    fun getBooleanPreference(key: ChatConfigKey, default: Boolean): ApiResult =
        commonPreferencesRepository.getInstance().readBoolean(PreferenceKeyNames.keyName(key), default)

    fun getString(key: ChatConfigKey): String? =
        getStringOrDefault(key, null)

    fun getStringOrDefault(key: ChatConfigKey, default: String?): String? =
        commonPreferencesRepository.getInstance().readString(key, default).value as String?
}
