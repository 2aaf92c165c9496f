/*
 * Returns the settings activity's view-model factory for variant 0, its store for 1, and its
 * creation extras for any other variant.
 */
package app.promo

import com.obtarix.routemap.ui.settings.SettingsActivity

internal class ActivityViewModelGetter(private val activity: SettingsActivity, val variant: Int): Function0<Any?> {
    override fun invoke(): Any? {
        return when (variant) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
