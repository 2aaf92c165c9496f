/*
 * Runs one of sixteen single-argument callbacks, picked by the integer kind given at construction.
 * Each branch casts the stored target and the incoming state to the types it expects. Some
 * branches return a computed value, and the rest return Unit after acting on an activity, a view
 * model, a map layer or shared preferences. The secondary constructor wraps a no-argument function
 * as kind 4.
 */
package app.task

import actions.MessageHandler
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.ar.flag.CountryFlagLayer
import app.prefs.AppPrefs
import app.routemap.adapter.RouteListAdapter
import app.video.VideoActivityResultCallback
import core.tasks.ResultListener
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.settings.AboutActivity
import com.obtarix.routemap.ui.settings.ProfileActivity
import com.obtarix.routemap.ui.settings.ReferalActivity
import com.obtarix.routemap.ui.settings.SettingsViewModel
import com.obtarix.routemap.ui.splash.SplashActivity
import com.obtarix.routemap.ui.style.StyleActivity
import com.zoho.salesiqembed.ZohoSalesIQ
import app.ui3.Database
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.properties.StyleProperty
import app.util.PrefsHelper
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.FillLayer
import com.obtarix.routemap.model.DataItem
import status.StatusFlags
import java.util.concurrent.Callable

/**
 * <p>
 * A single-argument callback whose behaviour is selected by its kind.
 * </p>
 *
 */
class CallbackDispatcher(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * @param workFunction work to run
     */
    constructor(workFunction: () -> Any?) : this(workFunction, 4)

    /**
     * A target or state of the wrong type throws ClassCastException. Any kind outside 0 to 15
     * falls through to the map-entry formatting branch.
     */
    override fun invoke(state: Any?): Any? = when (kind) {
        0 -> (target as Callable<*>).call()

        1 -> {
            (target as DatabaseHolder).database = state as Database
            Unit
        }

        2 -> {
            val config = state as LauncherTouchListener
            (target as ConfigFactory).create(config)
        }

        // Kinds 3 and 4 behave the same and ignore state. Kind 4 is the one the secondary
        // constructor produces.
        3 -> (target as () -> Any?).invoke()

        4 -> (target as () -> Any?).invoke()

        5 -> {
            var string = state as String
            val indent = target as String

            // blank lines are padded up to the indent, other lines get it prepended
            if (string.isBlank()) {
                // With indent "    ", a blank state "  " of length 2 becomes "    ". A blank state
                // of length 6 is kept as is, and a non-blank "x" becomes "    x".
                if (string.length < indent.length) {
                    string = indent
                }
            } else {
                string = indent + string
            }
            string
        }

        6 -> {
            // start new Activity
            val aboutActivity = target as AboutActivity
            aboutActivity.apply {
                val intent = Intent(applicationContext, SplashActivity::class.java)
                startActivity(intent)

                // clean up activities
                finish()
            }
            Unit
        }

        7 -> {
            val throwable = state as Throwable?
            val message: Int

            // A null throwable means the request succeeded, so stored user details are cleared and
            // the deletion message is chosen. Otherwise the error is recorded and the failure
            // message is chosen. The activity is finished in both cases.
            if (throwable == null) {
                AppPrefs.setUserDetails(null)
                message = R.string.account_and_subscription_deleted

            } else {
                FirebaseCrashlytics.getInstance().recordException(throwable)
                message = R.string.request_failed
            }

            val activity = target as ProfileActivity
            Toast.makeText(
                activity,
                activity.getString(message),
                Toast.LENGTH_SHORT
            ).show()

            // close view
            activity.finish()
            Unit
        }

        8 -> {
            // Only the exact string "true" counts as valid. Null or any other text shows the toast
            // and leaves the activity open.
            val string = state as String?
            val isValid = string == "true"
            val activity = target as ReferalActivity

            if (isValid) {
                // The code is read from the edit text before the activity is finished. It is saved
                // alongside a "referral" flag set to true.
                AppPrefs.setReferralCode(activity.binding.editText.text.toString())

                // start new Activity
                val intent = Intent(activity, MainActivity::class.java)
                activity.startActivity(intent)

                // clean up activities
                activity.finish()

                // set event
                activity.analyticsManager.logEvent("referral_code")
                PrefsHelper.saveBoolean(AppPrefs.sharedPref, "referral", true)

            } else {
                val message = activity.resources.getString(R.string.referral_app)

                Toast.makeText(
                    activity.applicationContext, message,
                    Toast.LENGTH_LONG
                ).show()
            }
            Unit
        }

        9 -> {
            val loading = state as Boolean
            // set the loading state to the UI
            (target as SettingsViewModel).run {
                this.loading.postValue(loading)
            }
            Unit
        }

        10 -> {
            val pathSuggestions = state as List<DataItem>


            (target as StyleActivity).run {
                // The list and its adapter are stored on the activity as well as attached to the
                // recycler view, so the activity keeps a reference to both.
                binding.progressBar.visibility = View.GONE
                items = pathSuggestions
                val adapter = RouteListAdapter(pathSuggestions, this@run, applicationContext)
                this.adapter = adapter
                binding.recyclerView.setAdapter(adapter)
            }
            Unit
        }

        11 -> ZohoSalesIQ.Chat.a(target as ResultListener, state as Boolean?)

        12 -> {
            val flagLayer = target as CountryFlagLayer
            (state as FillLayer).run {
                // The layer takes features from the "country_boundaries" source layer, with zero
                // fill opacity and a fixed outline colour. The filter keeps only the feature whose
                // id equals the flag layer's id.
                setProperty(StyleProperty("source-layer", "country_boundaries"))
                setProperty(StyleProperty("fill-color", flagLayer.color))
                setProperty(StyleProperty("fill-opacity", 0.0))
                setProperty(StyleProperty("fill-outline-color", "#fb4a00"))
                this.setProperty(
                    StyleProperty(
                        "filter", Expression.ExpressionBuilder("==").apply {
                            id()
                            literal(flagLayer.id)
                        }.build()
                    )
                )
            }
            Unit
        }

        13 -> {
            (target as VideoActivityResultCallback).invoke(state as Exception)
            Unit
        }

        14 -> {
            // The flag is set before the handler runs, so the handler already sees completed as
            // true.
            StatusFlags.completed = true
            (target as MessageHandler).invoke()
            Unit
        }

        15 -> {
            // If the collection contains itself, a placeholder is returned instead of calling
            // toString on it again.
            if (state === target) "(this Collection)" else state.toString()
        }

        else -> {
            // Formats an entry as "key=value". For example, key "a" with value 1 gives "a=1", and
            // a null key gives "null". Either side that is the map itself is written as "(this
            // Map)".
            val entry = state as Map.Entry<*, *>

            val sb = StringBuilder()
            val key: Any? = entry.key
            sb.append(if (key === target) "(this Map)" else key.toString())
            sb.append('=')
            val value: Any? = entry.value
            sb.append(if (value === target) "(this Map)" else value.toString())
            sb.toString()
        }
    }
}
