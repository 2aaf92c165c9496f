/*
 * Base activity that applies a tracked locale to its contexts and resources. attachBaseContext and
 * every context getter wrap the framework context through LocaleHelper.onAttach, and getResources
 * asks LocaleHelper for resources based on the tracker's activity. The LocaleTracker is created
 * lazily on first access, which can happen in attachBaseContext before onCreate. onCreate
 * registers this activity as a callback, loads the saved locale or a default, and consumes the
 * activity_locale_changed intent extra before calling super. onResume posts a DispatchRunnable to
 * the main looper.
 */
package app.prefs

import android.content.Context
import android.content.res.Resources
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.runner.DispatchRunnable
import androidx.appcompat.app.AppCompatActivity
import app.locale.LocaleCallback
import app.locale.LocaleHelper
import app.locale.LocaleTracker

abstract class LocaleActivity : AppCompatActivity(), LocaleCallback {

    private val localeHelper: Lazy<LocaleTracker> =
        lazy { LocaleTracker(this) }

    fun getLocaleHelper(): LocaleTracker =
        localeHelper.value

    final override fun attachBaseContext(newBase: Context) {
        getLocaleHelper()
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    final override fun getApplicationContext(): Context {
        getLocaleHelper()
        return LocaleHelper.onAttach(super.getApplicationContext())
    }

    final override fun getBaseContext(): Context {
        getLocaleHelper()
        return LocaleHelper.onAttach(super.getBaseContext())
    }

    final override fun getResources(): Resources =
        LocaleHelper.getResources(getLocaleHelper().activity, super.getResources())

    override fun onCreate(savedInstanceState: Bundle?) {

        getLocaleHelper().callbacks.add(this)

        val helper = getLocaleHelper()
        val activity = helper.activity
        val locale = LocaleHelper.getLocale(activity)
        if (locale != null) {
            helper.locale = locale
        } else {
            helper.setDefault(activity)
        }

        try {
            val localeChanged =
                activity.intent?.getBooleanExtra("activity_locale_changed", false) ?: false

            if (localeChanged) {
                helper.changed = true
                // The extra is removed after it is read, so later reads of this intent find it
                // false.
                activity.intent?.removeExtra("activity_locale_changed")
            }
        } catch (e: BadParcelableException) {
            e.printStackTrace()
        }

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Posting defers the dispatch until the current main-thread work, including the rest of
        // resume, has finished.
        Handler(Looper.getMainLooper())
            .post(
                DispatchRunnable(4 , getLocaleHelper(),this)
            )
    }
}
