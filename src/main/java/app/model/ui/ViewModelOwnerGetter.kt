/*
 * Supplies one of three view-model pieces of an UnlockModelActivity on demand, chosen by index: 0
 * gives the default factory, 1 the view model store, and any other value, such as 2 or -1, the
 * default creation extras.
 */
package app.model.ui

import com.obtarix.routemap.ui.threeD.UnlockModelActivity

class ViewModelOwnerGetter(private val activity: UnlockModelActivity, private val index: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        return when (index) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
