/*
 * Resets the app's DataStore preferences to fixed defaults in one edit, run from a coroutine the
 * caller launches. Each key is written rather than removed, so after the edit every listed key
 * exists with its default value, and code reading it gets that value instead of a missing-key
 * fallback. Keys not listed here keep whatever they held.
 */
package app.promo

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.prefs.dataStore
import com.obtarix.routemap.ui.settings.AboutActivity

internal class ClearPreferencesCoroutine(private val activity: AboutActivity) {
    suspend fun invoke() {
        // DataStore's edit applies all the writes below as one atomic transaction and suspends
        // until it is persisted, so a caller waiting on this coroutine sees either all the
        // defaults or none. Each key's name and type must match the key used where it is read, or
        // the reset lands on a different entry.
        activity.dataStore.edit {
            it[booleanPreferencesKey("SHOULD_COMPLETED")] = false
            it[booleanPreferencesKey("isPremium")] = false
            it[booleanPreferencesKey("isFavourite")] = false
            it[booleanPreferencesKey("isPurchased")] = false
            it[booleanPreferencesKey("isMapBoxShown")] = false
            it[booleanPreferencesKey("isAnimationShown")] = false
            it[booleanPreferencesKey("PatchRequestMade")] = false
            it[booleanPreferencesKey("isWatermarkShown")] = false
            it[booleanPreferencesKey("startLifetimeAnimation")] = false
            it[booleanPreferencesKey("isDiscountButtonShown")] = false
            it[booleanPreferencesKey("shouldSpecialAccessGranted")] = false
            it[stringPreferencesKey("activateLtDeadline")] = "0"
            it[booleanPreferencesKey("isLtDeadlineNotificationReceived")] = false
            it[floatPreferencesKey("distanceFromBottom")] = 0F
            it[stringPreferencesKey("templateName")] = "template_6"
            it[stringPreferencesKey("deviceUUID")] = ""
            it[stringPreferencesKey("cancelledAdaptySubscriptions")] = ""
            it[booleanPreferencesKey("isReminderScrolled")] = false
            it[stringPreferencesKey("user_Id")] = ""
            it[stringPreferencesKey("user_profile")] = ""
            it[booleanPreferencesKey("isXiaomiRevealed")] = false
            it[intPreferencesKey("personalizeCount")] = 0
            it[booleanPreferencesKey("isSaleScreenShowing")] = false
            it[booleanPreferencesKey("isShowNotification")] = false
            it[booleanPreferencesKey("notificationClearPopup")] = false
            it[booleanPreferencesKey("is_optOut")] = false
            it[booleanPreferencesKey("notificationDialogShownCount")] = false
            it[stringPreferencesKey("redeemedSubscriptionLink")] = ""
            it[intPreferencesKey("Total_Animations_Viewed")] = 0
            it[booleanPreferencesKey("isAttributionSent")] = false
            it[booleanPreferencesKey("isMaincategoryShown")] = false
            it[booleanPreferencesKey("is_opt_out_done_from_popup")] = false

        }
    }
}
