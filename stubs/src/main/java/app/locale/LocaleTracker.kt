// Stand-in for the locale-helper library's per-activity delegate (not served): remembers the
// locale an activity was created with and flags a change of the stored one.
package app.locale

import android.app.Activity
import java.util.Locale

class LocaleTracker(val activity: Activity) {
    var locale: Locale = Locale.getDefault()
    var changed = false
    val callbacks = ArrayList<LocaleCallback>()

    /** No stored locale: the activity's own becomes the one it tracks. */
    fun setDefault(activity: Activity) {
        locale = activity.resources.configuration.locales[0]
    }

    fun update(activity: Activity) {
        val stored = LocaleHelper.getLocale(activity) ?: return
        if (stored != locale) {
            locale = stored
            changed = true
        }
    }
}
