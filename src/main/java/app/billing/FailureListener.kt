/*
 * Turns a restore-purchases result into the stored premium status, a long toast and, on success, a
 * redraw of the settings screen. The chosen string resource doubles as the outcome flag that the
 * last step tests.
 */
package app.billing

import android.app.Activity
import android.widget.Toast
import app.prefs.AppPrefs
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.settings.SettingsActivity

/**
 * Result of an Adapty purchases call; kind 23 is the settings' "restore purchases", with [target]
 * the settings screen. Only an active "premium" access level restores premium; anything else
 * leaves the stored status as it was and says so.
 */
class FailureListener(val target: Any?, val kind: Int) : ResultCallback<AdaptyProfile> {

    override fun onResult(result: AdaptyResult<AdaptyProfile>) {
        // target must be an Activity, and for a restore that succeeds a SettingsActivity, or the
        // casts throw ClassCastException.
        val activity = target as Activity
        val message = when (result) {
            is AdaptyResult.Success -> if (result.value.accessLevels["premium"]?.isActive == true) {
                AppPrefs.updatePremiumShortcuts(activity, true)
                R.string.restore_done
            } else {
                R.string.restore_nothing
            }
            is AdaptyResult.Error -> R.string.restore_failed
        }
        // The toast shows for all three outcomes, before the premium card is redrawn.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        // The premium card follows the restored status. The screen is not rebuilt: a new settings
        // screen would be handed this restore action again by the settings' action LiveData.
        if (message == R.string.restore_done) (activity as SettingsActivity).refreshViews()
    }
}
