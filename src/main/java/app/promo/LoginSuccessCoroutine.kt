/*
 * Finishes a login started from the settings screen: the caller's loading flag is cleared whatever
 * the result, and the follow-up steps run only when sign-in yields a user.
 */
package app.promo

import androidx.compose.runtime.MutableState
import app.auth.PreferenceKeyNames
import app.prefs.AppPrefs
import app.prefs.PremiumRefresher
import app.support.common.AddressFormatter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obtarix.routemap.model.User
import com.obtarix.routemap.ui.settings.SettingsActivity

internal class LoginSuccessCoroutine(
    private val activity: SettingsActivity,
    private val loading: MutableState<Boolean>,
) {
    suspend fun run() {
        val sb = PreferenceKeyNames.signIn(activity) as User?
        loading.value = false
        // A null result ends here, with no message shown to the user.
        if (sb != null) {
            activity.updateProfile()
            activity.loadingState.value = false
            // Free-country premium only where Remote Config lists the user's country.
            if (FirebaseRemoteConfig.getInstance().getBoolean("free_countries")) AppPrefs.setUserFromFreeCountry()
            activity.analyticsManager.logEvent("lifetime_login_success")
            // Premium is refreshed after the free-country flag may have been set.
            PremiumRefresher.refreshPremiumStatus(activity, null)
            AddressFormatter.handleLogin(activity, activity.analyticsManager, null)
        }
    }
}
