/*
 * Coroutine body for the onboarding sign-in step, run with the activity and the loading flag that
 * its screen observes.
 */
package actions

import androidx.compose.runtime.MutableState
import app.prefs.AppPrefs
import app.prefs.PremiumRefresher
import com.obtarix.routemap.ui.intro.IntroActivity
import common.loadUser

/**
 * Sign-in of the onboarding's free-countries step. Loading ends when the sign-in returns; with a
 * user the free-country access is granted (the same steps as MessageHandler kind 0) and the
 * onboarding ends on the main screen, without one the login offer stays.
 */
class IntroLoadUserCoroutine(
    private val activity: IntroActivity,
    private val loading: MutableState<Boolean>,
) {
    suspend fun run() {
        val user = loadUser(activity)
        // Cleared before the branch, so the spinner stops whether or not a user came back; a null
        // user only ends loading.
        loading.value = false
        if (user != null) {
            AppPrefs.setUserFromFreeCountry()
            activity.analyticsManager.logEvent("lifetime_login_success")
            PremiumRefresher.refreshPremiumStatus(activity, null)
            activity.openMain()
        }
    }
}
