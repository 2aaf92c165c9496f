/*
 * Handles clicks on bottom-sheet dialog buttons, and both branches dismiss the dialog first. Kind
 * 0 logs the start-creating click and asks for an in-app review, but only when the in_app_rate
 * preference is true (it defaults to false). Any other kind opens the app's store listing, built
 * from its own package name, and then clears the force-update flag.
 */
package app.ui.listeners

import androidx.core.net.toUri
import app.prefs.AppPrefs
import app.support.common.AddressFormatter
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import com.obtarix.routemap.ui.main.MainActivity

class DialogButtonClickHandler(
    private val dialog: SheetDialog,
    private val activity: MainActivity,
    private val kind: Int,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                activity.analyticsManager.logEvent("start_creating_clicked")

                if (AppPrefs.sharedPref.getBoolean("in_app_rate", false))
                    // The empty lambda means nothing further runs after the review request.
                    AddressFormatter.requestInAppReview(activity, activity.analyticsManager) {}
            }
            else -> {
                dialog.dismiss()
                // Only touches the lazily created view model
                activity.mainViewModel

                // Using the runtime package name makes the listing match whichever build is
                // installed.
                val appPackageName = activity.packageName
                try {
                    activity.startActivity(
                        android.content.Intent(
                            android.content.Intent.ACTION_VIEW,
                            "https://play.google.com/store/apps/details?id=$appPackageName".toUri(),
                        )
                    )
                } catch (anfe: android.content.ActivityNotFoundException) {
                    activity.startActivity(
                        android.content.Intent(
                            android.content.Intent.ACTION_VIEW,
                            "https://play.google.com/store/apps/details?id=$appPackageName".toUri(),
                        )
                    )
                }

                // This runs only after one of the two launches returns without throwing. If both
                // throw, the exception propagates and the flag stays set.
                AppPrefs.setForceUpdate(false)
            }
        }
    }
}
