/*
 * Runs sign-in from the sign-in sheet and reacts to the result on the settings screen, whose
 * activity the sheet must hold, as it is cast to SettingsActivity at each use.
 */
package app.promo

import android.content.Intent
import android.widget.Toast
import app.auth.PreferenceKeyNames
import app.model.ui.PreferenceStore
import app.prefs.AppPrefs
import app.work.AnimatorHolder
import com.obtarix.routemap.R
import com.obtarix.routemap.model.User
import com.obtarix.routemap.ui.settings.SettingsActivity
import com.obtarix.routemap.ui.threeD.UnlockModelActivity

internal class GoogleSignInCoroutine(
    private val sheet: AnimatorHolder,
) {
    suspend operator fun invoke() {
        val u = PreferenceKeyNames.signIn(sheet.activity as SettingsActivity) as User?
        (sheet.activity as SettingsActivity).updateProfile()
        val activity = sheet.activity as SettingsActivity
        if (u == null) {
            Toast.makeText(activity, R.string.toast_sign_in_error, Toast.LENGTH_SHORT).show()
        } else {
            activity.analyticsManager.logEvent("sign_in_with_google")
            // The unlock screen opens only for a signed-in user who is not premium and has no
            // unlocked ids yet.
            if (!AppPrefs.isPremium() && PreferenceStore.unlockedIds.isEmpty()) {
                val intent = Intent(activity, UnlockModelActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }
}
