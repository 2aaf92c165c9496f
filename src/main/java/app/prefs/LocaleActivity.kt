package app.prefs

import android.content.Context
import android.content.res.Resources
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.runner.DispatchRunnable
import H4.a_2
import H4.b_2
import H4.c_2
import k.j_2

abstract class LocaleActivity : j_2(), c_2 {

    private val localeHelper: Lazy<b_2> =
        lazy { b_2(this) }

    fun getLocaleHelper(): b_2 =
        localeHelper.value

    /**
     * The helper is created before the wrapped base context is attached, so it exists from the
     * first context call.
     */
    final override fun attachBaseContext(newBase: Context) {
        getLocaleHelper()
        super.attachBaseContext(v5.b_2.o(newBase))
    }

    final override fun getApplicationContext(): Context {
        getLocaleHelper()
        return v5.b_2.o(super.getApplicationContext())
    }

    final override fun getBaseContext(): Context {
        getLocaleHelper()
        return v5.b_2.o(super.getBaseContext())
    }

    /**
     * Resources are adjusted through the helper's activity on every access.
     */
    final override fun getResources(): Resources =
        v5.b_2.p(getLocaleHelper().a, super.getResources())

    override fun onCreate(savedInstanceState: Bundle?) {

        // The activity registers itself with the helper before the locale is resolved.
        getLocaleHelper().d.add(this)

        val helper = getLocaleHelper()
        val activity = helper.a
        val locale = a_2.b(activity)
        // A stored locale is reused; otherwise the helper derives one from the activity.
        if (locale != null) {
            helper.b = locale
        } else {
            helper.a(activity)
        }

        // Reading extras can throw for an unparcelable intent; that only skips the change flag.
        try {
            val localeChanged =
                activity.intent?.getBooleanExtra("activity_locale_changed", false) ?: false

            if (localeChanged) {
                helper.c = true
                // The extra is removed so the flag is consumed once and not seen again on
                // recreation.
                activity.intent?.removeExtra("activity_locale_changed")
            }
        } catch (e: BadParcelableException) {
            e.printStackTrace()
        }

        // Locale setup runs before the superclass creation so it is in place during it.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Posted to the main looper so the check runs after resume completes.
        Handler(Looper.getMainLooper())
            .post(
                DispatchRunnable(4 , getLocaleHelper(),this)
            )
    }
}
