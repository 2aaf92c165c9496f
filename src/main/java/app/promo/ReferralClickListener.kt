package app.promo

import android.content.Intent
import android.view.View
import app.prefs.AppPrefs
import app.util.PrefsHelper
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.settings.ReferalActivity
import kotlinx.coroutines.launch

class ReferralClickListener(val activity: ReferalActivity, val idx: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (idx) {
            0 -> {
                val code = activity.binding.editText.text.toString()
                // Cancels the previous code job before starting a new one.
                activity.viewModel.codeJob?.cancel()

                activity.viewModel.codeJob = activity.viewModel.scope.launch {
                }
            }
            else -> {
                // The skip path opens MainActivity, logs "no_code" and saves the "referral" flag.
                val code = ReferalActivity.code
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
                activity.analyticsManager.logEvent("no_code")
                val prefs = AppPrefs.sharedPref
                // Saved after finish(), so the flag is written even though the screen is closing.
                PrefsHelper.saveFlag(prefs, "referral", true)
            }
        }
    }
}
