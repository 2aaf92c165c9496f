/*
 * Clears the common preferences through the repository and turns the outcome into an ApiResult,
 * logging any thrown exception before the conversion.
 */
package app.preferences

import com.zoho.livechat.android.utils.LiveChatUtil
import repository.ChatDatabase
import result.ApiResult
import util.toApiResult

/** Clears the common preferences, logging any failure. */
class PreferenceClearer(
    @JvmField
    val commonPreferencesRepository: ChatDatabase,
) {
    fun clearCommonPreferencesInternal(): ApiResult =
        toApiResult(runCatching { commonPreferencesRepository.clearPreferences() }.onFailure { LiveChatUtil.log(it) })
}
