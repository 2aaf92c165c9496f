/*
 * Returns one of the three values a ViewModelProvider needs from the invite activity, chosen by
 * mode: 0 gives its factory, 1 gives its store, and any other value gives its creation extras.
 */
package app.promo

import com.obtarix.routemap.ui.settings.InviteActivity

class ActivityViewModelSource(private val activity: InviteActivity, private val mode: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> {
                activity.viewModelStore
            }
            else -> {
                activity.defaultViewModelCreationExtras
            }
        }
    }

}
