/*
 * Writes single preference values through the repository instance. Each write opens the
 * SharedPreferences file named by the key's name and stores the value under that same name. A
 * thrown exception is logged and caught, not propagated.
 */
package app.preferences

import com.zoho.livechat.android.utils.LiveChatUtil
import config.ChatConfigKey
import keys.PreferenceKeyNames
import repository.ChatDatabase
import result.ApiResult
import util.toApiResult

/**
 * Writes preference values through the common preferences repository.
 */
class PreferenceWriter(
    @JvmField val commonPreferencesRepository: ChatDatabase
) {
    fun putBooleanPreference(key: ChatConfigKey, value: Boolean) {
        val preferences = commonPreferencesRepository.getInstance()
        val keyName = PreferenceKeyNames.keyName(key)
        toApiResult(
            runCatching<Unit> {
                // When getSharedPreferences returns no editor, the safe calls skip the write and
                // the block still completes normally.
                preferences.getSharedPreferences(keyName).edit()
                    ?.putBoolean(keyName, value)
                    ?.apply()
            }.onFailure { LiveChatUtil.log(it) }
        )
    }

    fun putString(key: ChatConfigKey, value: String?, commit: Boolean): ApiResult {
        val preferences = commonPreferencesRepository.getInstance()
        return toApiResult(
            runCatching<Unit> {
                val editor = preferences.getSharedPreferences(PreferenceKeyNames.keyName(key)).edit()
                // commit writes synchronously, while apply only schedules the write to disk.
                if (commit) {
                    editor?.putString(PreferenceKeyNames.keyName(key), value)?.commit()
                } else {
                    editor?.putString(PreferenceKeyNames.keyName(key), value)?.apply()
                }
            }.onFailure { LiveChatUtil.log(it) }
        )
    }

    /**
     * Uses apply, the asynchronous write.
     */
    fun putString(key: ChatConfigKey, value: String?) {
        putString(key, value, false)
    }
}
