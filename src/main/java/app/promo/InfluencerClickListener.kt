/*
 * Handles two clicks on the influencer screen: variant 0 closes it, and any other variant opens a
 * fixed form in a custom tab.
 */
package app.promo

import androidx.browser.customtabs.CustomTabsIntent
import android.content.Intent
import android.net.Uri
import android.view.View
import app.task.CustomTabsBuilder
import com.obtarix.routemap.ui.settings.InfluencerActivity

internal class InfluencerClickListener(private val activity: InfluencerActivity, val variant: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (variant) {
            0 -> activity.finish()
            else -> {
                val builder = CustomTabsBuilder()
                builder.applyDefaults()
                val customTabsIntent: CustomTabsIntent = builder.build()

                try {
                    // The tab is pinned to one browser package; if launching fails, the exception
                    // is printed and swallowed, and the click event below is still logged.
                    customTabsIntent.intent.setPackage("com.android.chrome")
                    customTabsIntent.launchUrl(
                        activity,
                        Uri.parse("https://forms.gle/ExampleForm0001")
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                activity.analyticsManager.logEvent("influencer_clicked")
            }
        }
    }
}
