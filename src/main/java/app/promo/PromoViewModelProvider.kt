/*
 * Returns, as a no-argument function, one of three ViewModel lookup pieces from the promo
 * activity: idx 0 gives the default factory, 1 the ViewModelStore, any other value the default
 * creation extras.
 */
package app.promo

import com.obtarix.routemap.ui.settings.PromoActivity
import kotlin.jvm.internal.Lambda

class PromoViewModelProvider(val activity: PromoActivity, val idx: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (idx) {
            0 -> {
                return activity.defaultViewModelProviderFactory
            }
            1 -> {
                return activity.viewModelStore
            }
            else -> {
                return activity.defaultViewModelCreationExtras
            }
        }
    }
}
