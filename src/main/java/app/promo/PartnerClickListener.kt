/*
 * Handles the partner screen's clicks: mode 0 closes the activity, and any other mode logs an
 * analytics event and opens a prefilled partnership email.
 */
package app.promo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.obtarix.routemap.ui.settings.PartnerActivity

class PartnerClickListener(private val activity: PartnerActivity, private val mode: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {

        when (mode) {
            0 -> activity.finish()

            else -> {

                // The event is logged before the intent is built, so it counts even when no mail
                // app opens.
                activity.analyticsManager.logEvent("partner_clicked")

                // The message/rfc822 type plus setPackage limit the intent to a single mail app;
                // when that app is absent, startActivity throws ActivityNotFoundException, which
                // is caught below and shown as a short toast.
                val emailIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "message/rfc822"

                    putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf("connect@mapcraft.example")
                    )

                    putExtra(
                        Intent.EXTRA_SUBJECT,
                        "Partner With Us | Mapcraft"
                    )

                    putExtra(Intent.EXTRA_TEXT,"Want to be our partner?")

                    setPackage("com.google.android.gm")
                }

                try {
                    activity.startActivity(emailIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        activity.applicationContext,
                        "No email app installed",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
