/*
 * A callable that performs one onboarding transition on the activity, so it can be passed wherever
 * a () -> Unit handler is expected.
 */
package actions

import androidx.activity.compose.setContent
import app.prefs.AppPrefs
import com.obtarix.routemap.ui.intro.FreeCountries
import com.obtarix.routemap.ui.intro.IntroActivity

/**
 * Onboarding step changes, chosen by kind: 0 leaves for the main screen, 1 shows the free-countries
 * login, 2 stores the EU consent and lets the activity pick the next step.
 */
class IntroNavigationAction(
    private val activity: IntroActivity,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        // Every kind other than 0 and 1 takes the consent branch, so 3 acts like 2.
        when (kind) {
            0 -> activity.openMain()
            1 -> activity.setContent { activity.FreeCountries() }
            else -> {
                // navigateNext skips the consent step once this flag is stored.
                AppPrefs.sharedPref.edit().putBoolean("eu_consent_set", true).apply()
                // apply updates the in-memory preferences at once, so navigateNext already sees
                // the flag.
                activity.navigateNext()
            }
        }
    }
}
