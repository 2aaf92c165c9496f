/*
 * Routes the profile screen's clicks by mode. Modes 2 and 3 inflate the delete or logout
 * bottom-sheet layout into the activity's shared session object, show it, and attach new listeners
 * with follow-up modes to the sheet's two views. Mode 4 runs the logout, and modes 5 and above
 * only dismiss the sheet. Both sheets use the same session, so opening one replaces the other's
 * content, and the matching binding field is reassigned on every open.
 */
package app.promo

import android.view.View
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.task.CallbackDispatcher
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.settings.ProfileActivity
import kotlinx.coroutines.launch

class ProfileClickListener(private val activity: ProfileActivity, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        when (mode) {
            0 -> activity.finish()

            // Mode 1 shows titleText, and mode 2 hides it again before opening the delete sheet.
            1 -> activity.binding.titleText.visibility = View.VISIBLE

            2 -> {
                activity.binding.titleText.visibility = View.GONE

                activity.bindingDeleteBottom = DataBindingUtil.inflate(
                    activity.layoutInflater, R.layout.bottom_sheet_delete, null, false
                )
                activity.session.setContentView(activity.bindingDeleteBottom.root)
                activity.session.show()

                activity.bindingDeleteBottom.cardView.setOnClickListener(
                    ProfileClickListener(activity, 6)
                )
                activity.bindingDeleteBottom.labelView.setOnClickListener(
                    ProfileClickListener(activity, 7)
                )
            }

            3 -> {

                activity.bindingLogoutBottom = DataBindingUtil.inflate(
                    activity.layoutInflater, R.layout.bottom_sheet_logout, null, false
                )
                activity.session.setContentView(activity.bindingLogoutBottom.root)
                activity.session.show()

                // In the logout sheet, cardView leads to mode 4, which runs the clear, and label
                // leads to mode 5, which only dismisses.
                activity.bindingLogoutBottom.cardView.setOnClickListener(
                    ProfileClickListener(activity, 4)
                )
                activity.bindingLogoutBottom.label.setOnClickListener(
                    ProfileClickListener(activity, 5)
                )
            }

            4 -> {

                // The sheet closes and the screen enters a busy state before the asynchronous
                // clear starts.
                activity.session.dismiss()
                activity.binding.subtitleText.isEnabled = false
                activity.binding.progressBar.visibility = View.VISIBLE

                val req = ClearCredentialStateRequest()

                // invokeOnCompletion calls the dispatcher with mode 7 whether the clear succeeds,
                // throws, or is cancelled along with the activity's lifecycle, passing the cause
                // or null.
                val credentialManager = CredentialManager.create(activity)

                // Clear stored sign-in credentials, then let the activity finish the logout
                activity.lifecycleScope.launch(
                    block = CredentialClearCoroutine(credentialManager, req)
                ).invokeOnCompletion(CallbackDispatcher(activity, 7)::invoke)
            }

            5 -> activity.session.dismiss()
            6 -> activity.session.dismiss()
            else -> activity.session.dismiss()

        }

    }
}
