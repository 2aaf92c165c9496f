// Stand-in for the per-activity locale-helper library the app was built with (not served):
// keeps the chosen locale in its own preferences and applies it to contexts and resources.
package app.locale

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

object LocaleHelper {
    private const val PREFS = "locale_helper"
    private const val KEY_LANGUAGE = "language"

    fun setLocale(activity: Activity, locale: Locale) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, locale.toLanguageTag()).apply()
        Locale.setDefault(locale)
    }

    /** The stored locale, or null when none was chosen. */
    fun getLocale(context: Context): Locale? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
            ?.let { Locale.forLanguageTag(it) }

    /** A context whose configuration carries the stored locale (the context itself when none). */
    fun onAttach(context: Context): Context {
        val locale = getLocale(context) ?: return context
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    fun getResources(activity: Activity, resources: Resources): Resources {
        val locale = getLocale(activity) ?: return resources
        if (resources.configuration.locales[0] != locale) {
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }
}
