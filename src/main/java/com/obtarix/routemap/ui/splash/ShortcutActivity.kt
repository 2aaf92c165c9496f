/*
 * Handles launcher-shortcut intents. For ACTION_VIEW with a shortcutId extra of "help", "offer" or
 * "journey", it opens feedback, a subscription offer or the normal start screen, and then
 * finishes. handleIntent runs from both onCreate and onNewIntent, so a shortcut tapped while this
 * activity is already on top is handled too. An unrecognised shortcutId matches no branch and
 * leaves the activity open. A missing one shows a toast. Any other intent action is ignored.
 */
package com.obtarix.routemap.ui.splash

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.binding.SingleTextBinding
import app.support.common.AddressFormatter
import app.task.CustomTabsBuilder
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import com.obtarix.routemap.R
import com.obtarix.routemap.adapty.CustomSubscription
import com.obtarix.routemap.ui.intro.IntroActivity
import com.obtarix.routemap.ui.main.MainActivity
import java.lang.IllegalAccessException

class ShortcutActivity : LocaleActivity() {

    private lateinit var binding: SingleTextBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.single_text)
        handleIntent(intent)

        binding.lifecycleOwner = this
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        if (intent.action == Intent.ACTION_VIEW) {
            val shortcutId = intent.getStringExtra("shortcutId")

            if (shortcutId != null) {
                when (shortcutId) {
                    "help" -> {
                        // Once isGettingStarted() reaches 15, help opens the feedback form in a
                        // Chrome custom tab. Below that it drafts a feature-suggestion email
                        // instead.
                        if (AppPrefs.isGettingStarted() >= 15) {
                            val customTabsBuilder = CustomTabsBuilder()
                            customTabsBuilder.applyDefaults()
                            val customTabsIntent = customTabsBuilder.build()
                            try {
                                customTabsIntent.intent.setPackage("com.android.chrome")
                                customTabsIntent.launchUrl(
                                    this,
                                    Uri.parse("https://forms.studio.example/feedback")
                                )
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Stays empty only if VERSION_CODES exposes no fields, in which case
                            // the mail shows a blank OS version.
                            var osName = ""
                            // Finds, by reflection, a VERSION_CODES constant equal to the running
                            // SDK_INT.
                            val fields = Build.VERSION_CODES::class.java.fields
                            for (field in fields) {
                                var fieldValue = -1
                                try {
                                    // The instance argument is ignored for static fields, so Any()
                                    // works. A field that can't be read as an int keeps -1 and
                                    // never matches.
                                    fieldValue = field.getInt(Any())
                                } catch (e: IllegalArgumentException) {
                                    e.printStackTrace()
                                } catch (e: IllegalAccessException) {
                                    e.printStackTrace()
                                } catch (e: NullPointerException) {
                                    e.printStackTrace()
                                }
                                // On a match the loop stops with the SDK number added, for example
                                // "Android 13(sdk 33)". Each non-matching field sets the plain
                                // form, so without a match "Android 13" remains.
                                if (fieldValue == Build.VERSION.SDK_INT) {
                                    osName = "Android " + Build.VERSION.RELEASE + "(sdk $fieldValue)"
                                    break
                                } else
                                    osName = "Android " + Build.VERSION.RELEASE
                            }
                            val phoneManufacturer: String = Build.MANUFACTURER
                            val phoneModelName: String = Build.MODEL
                            // trimIndent removes the common leading indentation, so the body
                            // starts at "Hello". The footer holds a fixed app-version text, the
                            // OS, the device and the country ISO.
                            val mailBody = """
                        Hello Route App,

                        I am writing to suggest a feature for Route App that could improve user experience :

                        1. Feature:


                        2. Purpose:


                        3. Advantages:


                        Thank you for considering my suggestion.

                        Best,
                        [Your Name]
                        --------------------------------------------
                        Please do Not remove this while sending email.
                        App version : Version 3.4.39
                        OS version : $osName
                        Device Details : $phoneManufacturer $phoneModelName
                        Country : ${AddressFormatter.getCountryIso(this)}
                        --------------------------------------------
                        """.trimIndent()
                            // message/rfc822 together with the Gmail package makes this an
                            // explicit Gmail intent. Without Gmail, startActivity throws
                            // ActivityNotFoundException, which is caught below and shown as a
                            // toast.
                            val emailIntent = Intent(Intent.ACTION_SEND)
                            emailIntent.type = "message/rfc822"
                            emailIntent.putExtra(
                                Intent.EXTRA_EMAIL,
                                arrayOf("connect@routeapp.example")
                            )
                            emailIntent.putExtra(
                                Intent.EXTRA_SUBJECT,
                                "Feedback"
                            )
                            emailIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                mailBody
                            )
                            emailIntent.setPackage("com.google.android.gm")
                            try {
                                startActivity(emailIntent)
                            } catch (ex: ActivityNotFoundException) {
                                Toast.makeText(
                                    this,
                                    "No email app installed",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        // Both help paths reach this line right after starting the tab or the mail
                        // intent.
                        finish()
                    }

                    "offer" -> {
                        // Premium users get no offer screen. They are sent to main or intro, and
                        // the toast uses applicationContext so it still shows after finish().
                        if (AppPrefs.isPremium()) {
                            openMainOrIntro()
                            finish()
                            Toast.makeText(
                                applicationContext,
                                resources.getString(R.string.toast_offer_shortcut_block),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // Non-premium users open CustomSubscription with a fixed placement ID
                            // and the source tag "offer_shortcut".
                            val customOffer =
                                Intent(this, CustomSubscription::class.java)
                            customOffer.putExtra(
                                "placementID",
                                "com.obtarix.yearly50special"
                            )
                            customOffer.putExtra("source", "offer_shortcut")
                            startActivity(customOffer)
                            finish()
                        }
                    }

                    "journey" -> {
                        openMainOrIntro()
                        finish()
                    }
                }
            } else {
                // Handle case when shortcutId is not found
                Toast.makeText(applicationContext, "Shortcut not found", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * isWelcome() true leads to MainActivity, otherwise IntroActivity. Every caller finishes this
     * activity afterwards.
     */
    private fun openMainOrIntro(){
        if (AppPrefs.isWelcome()) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent) // Start MainActivity
        } else {
            val intent = Intent(this, IntroActivity::class.java)
            startActivity(intent) // Start IntroActivity
        }
    }
}
