/*
 * Handles the referral screen's two buttons, chosen by idx: 0 sends the typed code to the view
 * model, and any other value skips the referral and opens the main screen.
 */
package app.promo

import android.content.Intent
import android.view.View
import app.prefs.AppPrefs
import app.util.PrefsHelper
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.settings.ReferalActivity

class ReferralClickListener(val activity: ReferalActivity, val idx: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (idx) {
            0 -> {
                val code = activity.binding.editText.text.toString()
                // submitCode cancels the previous code job before starting a new one.
                activity.viewModel.applyReferral(code)
            }
            else -> {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
                activity.analyticsManager.logEvent("no_code")
                val prefs = AppPrefs.sharedPref
                // Saving this flag records that the skip happened, after the navigation and the
                // analytics event.
                PrefsHelper.saveBoolean(prefs, "referral", true)
            }
        }
    }
}
