/*
 * Routes settings-screen events to their actions. Variant 0 reads the value as a Boolean and swaps
 * the visibility of the first row and the progress view. Any other variant reads it as an Int
 * action code from 1 to 22 that finishes the screen, starts another screen, restores purchases,
 * builds the sign-in or rating sheet, shares the app or opens an external page. A value of the
 * wrong type for the variant fails its cast, and codes outside 1 to 22 do nothing.
 */
package app.promo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.fuzzproductions.ratingbar.RatingBar
import androidx.databinding.DataBindingUtil
import app.ui.listeners.ClickDispatcher
import app.binding.AbstractRatingBinding
import app.binding.CheckableCardBinding as SignInSheetBinding
import app.billing.FailureListener
import app.prefs.AppPrefs
import com.adapty.Adapty
import com.obtarix.routemap.R
import com.obtarix.routemap.adapty.CustomSubscription
import com.obtarix.routemap.ui.region.RegionActivity
import com.obtarix.routemap.ui.settings.AboutActivity
import com.obtarix.routemap.ui.settings.InviteActivity
import com.obtarix.routemap.ui.settings.PromoActivity
import com.obtarix.routemap.ui.settings.SettingsActivity
import com.obtarix.routemap.ui.settings.WebViewActivity
import kotlin.jvm.internal.Ref

internal class SettingsActionHandler(private val activity: SettingsActivity, val variant: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val activity = activity
        when (variant) {
            // On true the default layout is hidden and the alternate one shown. On false the
            // default layout is made visible again and the alternate one is hidden.
            0 -> if (value as Boolean) {
                activity.binding.row1.visibility = View.GONE
                activity.binding.progress.visibility = View.VISIBLE
            } else {
                activity.binding.row1.visibility = View.VISIBLE
                activity.binding.progress.visibility = View.GONE
            }
            else -> when (value as Int) {
                1 -> {
                    // Code 1 only finishes the activity and logs no event.
                    activity.finish()
                }
                2 -> {
                    // Code 2 opens the subscription screen with a placement id and a source extra
                    // naming this settings entry.
                    val intent = Intent(activity, CustomSubscription::class.java)
                    intent.putExtra("placementID", "YOUR_ADAPTY_PLACEMENT_ID")
                    intent.putExtra("source", "settings_get_pro")
                    activity.startActivity(intent)
                }
                3 -> {
                    // The click is logged before the restore starts; the restore's outcome is
                    // handled by FailureListener with variant 23, not here.
                    activity.analyticsManager.logEvent("restore_purchase_clicked")
                    Adapty.restorePurchases(FailureListener(activity, 23))
                }
                4 -> {
                    val sheet = activity.bottomSheetSignIn
                    val host = sheet.activity as SettingsActivity
                    // Code 4 inflates a fresh sign-in binding on every click, with no parent, so
                    // the dialog hosts its root. The premium check then picks the title and
                    // message, and both click listeners are set before the dialog is shown. The
                    // card gets variant 0, which starts sign-in, and the title view gets variant
                    // 1, which dismisses the sheet.
                    sheet.binding = DataBindingUtil.inflate<SignInSheetBinding>(host.layoutInflater, R.layout.bottom_sheet_signin, null, false)
                    val dialog = sheet.dialog
                    dialog.value.setContentView((sheet.binding as SignInSheetBinding).root)
                    if (AppPrefs.isPremium()) {
                        (sheet.binding as SignInSheetBinding).detailView.text = host.getString(R.string.sign_in_title_premium)
                        (sheet.binding as SignInSheetBinding).subtitleView.text = host.getString(R.string.sign_in_message_premium)
                    } else {
                        (sheet.binding as SignInSheetBinding).detailView.text = host.getString(R.string.sign_in_title_free)
                        (sheet.binding as SignInSheetBinding).subtitleView.text = host.getString(R.string.sign_in_message_free)
                    }
                    (sheet.binding as SignInSheetBinding).card.setOnClickListener(
                        SignInDialogClickListener(sheet, 0)
                    )
                    (sheet.binding as SignInSheetBinding).titleView.setOnClickListener(
                        SignInDialogClickListener(sheet, 1)
                    )
                    dialog.value.show()
                    activity.analyticsManager.logEvent("sign_in_clicked")
                }
                5 -> {
                    // Code 5 starts the invite screen first and logs the click afterwards.
                    activity.startActivity(Intent(activity, InviteActivity::class.java))
                    activity.analyticsManager.logEvent("invite_clicked")
                }
                6 -> {
                    activity.analyticsManager.logEvent("influencer_clicked")
                    activity.openInChrome("https://forms.gle/ExampleForm0001")
                }
                7 -> {
                    activity.analyticsManager.logEvent("partner_us_clicked")

                    val intent = Intent(Intent.ACTION_SEND)
                    // The mail MIME type and the pinned package limit the intent to one mail app;
                    // when that app is missing, ActivityNotFoundException is caught and a toast is
                    // shown instead.
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("connect@mapstudio.example"))
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Partner With Us | Map Studio")
                    intent.putExtra(Intent.EXTRA_TEXT, "Want to be our partner?")
                    intent.setPackage("com.google.android.gm")
                    try {
                        activity.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(
                            activity.applicationContext,
                            "No email app installed",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                8 -> {
                    // A stored user gets the in-app web view, and without one the external sign-on
                    // address opens in the browser. The click is logged either way.
                    if (AppPrefs.getUser() != null) {
                        activity.startActivity(Intent(activity, WebViewActivity::class.java))
                    } else {
                        activity.openInChrome("https://support.mapstudio.example/session/sso?return_path=/")
                    }
                    activity.analyticsManager.logEvent("forum_clicked")
                }
                9 -> {
                    var message = activity.resources.getString(R.string.body_invite)
                    // The invite link goes on its own line after the resource text, and the
                    // plain-text send intent is started directly rather than through a chooser.
                    message = "$message\nhttps://ln.mapstudio.example/DQbR"
                    var shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message)
                    shareIntent.type = "text/plain"
                    activity.startActivity(shareIntent)
                    activity.analyticsManager.logEvent("share_app_clicked")
                }
                10 -> {
                    // Code 10 inflates a new rating sheet each time and shows it in the helper
                    // dialog; the resize mode is set after show, and the safe call skips it when
                    // the window is null.
                    activity.bindingBottom = DataBindingUtil.inflate<AbstractRatingBinding>(
                        activity.layoutInflater,
                        R.layout.rating_bar,
                        null, false
                    )
                    activity.helper.setContentView(activity.bindingBottom.root)
                    activity.helper.show()
                    activity.helper.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    // The rating lives in a FloatRef, so the change listener and the caption's
                    // ClickDispatcher share one cell rather than a copied float. It starts at the
                    // bar's current rating and each change overwrites it; for example, if the bar
                    // starts at 0 and the user picks four stars, the cell holds 4.0.
                    val rating = Ref.FloatRef()
                    rating.element = activity.bindingBottom.ratingBar.rating
                    activity.bindingBottom.ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, stars, _ -> rating.element = stars }
                    activity.bindingBottom.captionView.setOnClickListener(ClickDispatcher(4, rating, activity))
                    activity.bindingBottom.subtitleView.setOnClickListener(SettingsClickListener(activity, 1))
                }
                11 -> {
                    // Codes 11 and 14 start their screen first and log the click afterwards.
                    activity.startActivity(Intent(activity, AboutActivity::class.java))
                    activity.analyticsManager.logEvent("about_us_clicked")
                }
                12 -> {
                    // Codes 12 and 17 open the same page.
                    activity.openInChrome("https://support.mapstudio.example/t/features-in-map-studio/38/2")
                }
                13 -> {
                    // Codes 13 and 15 open fixed pages in the browser without logging.
                    activity.openInChrome("https://www.mapstudio.example/privacy-policy")
                }
                14 -> {
                    activity.startActivity(Intent(activity, RegionActivity::class.java))
                    activity.analyticsManager.logEvent("language_clicked")
                }
                15 -> {
                    activity.openInChrome("https://www.mapstudio.example/terms-of-use")
                }
                16 -> {
                    activity.startActivity(Intent(activity, PromoActivity::class.java))
                }
                17 -> {
                    activity.openInChrome("https://support.mapstudio.example/t/features-in-map-studio/38/2")
                }
                18 -> {
                    // Codes 18 to 21 share one pattern: try the named app's package with a view
                    // intent, fall back to the browser with the same address on
                    // ActivityNotFoundException, and log the click in both cases.
                    var intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/mapstudio.app/")
                    ).setPackage("com.instagram.android")
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        activity.openInChrome("https://www.instagram.com/mapstudio.app/")
                    }
                    activity.analyticsManager.logEvent("instagram_clicked")
                }
                19 -> {
                    var intent2 = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.tiktok.com/@mapstudio?lang=en")
                    ).setPackage("com.ss.android.ugc.trill")
                    try {
                        activity.startActivity(intent2)
                    } catch (e: ActivityNotFoundException) {
                        activity.openInChrome("https://www.tiktok.com/@mapstudio?lang=en")
                    }
                    activity.analyticsManager.logEvent("tiktok_clicked")
                }
                20 -> {
                    var intent3 = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/mapstudio")
                    ).setPackage("com.facebook.katana")

                    try {
                        activity.startActivity(intent3)
                    } catch (e: ActivityNotFoundException) {
                        activity.openInChrome("https://www.facebook.com/mapstudio")
                    }
                    activity.analyticsManager.logEvent("facebook_clicked")
                }
                21 -> {
                    var intent4 = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://youtube.com/@MapStudio")
                    ).setPackage("com.google.android.youtube")

                    try {
                        activity.startActivity(intent4)

                    } catch (e: ActivityNotFoundException) {
                        activity.openInChrome("https://youtube.com/@MapStudio")
                    }
                    activity.analyticsManager.logEvent("youtube_clicked")
                }
                22 -> {
                    // Code 22 only raises the activity's loading flag; nothing in this handler
                    // lowers it.
                    activity.loadingState.value = true
                }

            }
        }
    }
}
