/*
 * Handles the two buttons of the sign-in sheet: variant 0 starts sign-in, and any other variant
 * dismisses the sheet and logs a deferral.
 */
package app.promo

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.work.AnimatorHolder
import com.obtarix.routemap.ui.settings.SettingsActivity
import kotlinx.coroutines.launch

internal class SignInDialogClickListener(private val sheet: AnimatorHolder,  val variant: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (variant) {
            0 -> {
                val sb = sheet.activity as SettingsActivity
                // launch returns at once, so the progress view shows and the sheet closes before
                // sign-in finishes; the coroutine is bound to the activity's lifecycle.
                sb.lifecycleScope.launch {
                    GoogleSignInCoroutine(sheet).invoke()
                }
                sb.binding.progress.visibility = View.VISIBLE
                sheet.dialog.value.dismiss()
            }
            else -> {
                sheet.dialog.value.dismiss()
                (sheet.activity as SettingsActivity).analyticsManager.logEvent("sign_in_later")
            }
        }
    }
}
