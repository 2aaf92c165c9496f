/*
 * Supplies one view-model piece from the activity, chosen by index: 0 gives the default factory, 1
 * the view-model store, and any other value the default creation extras.
 */
package app.routemap.adapter

import com.obtarix.routemap.ui.style.StyleActivity

class ActivityViewModelSupplier(private val activity: StyleActivity, private val index: Int) :
    Function0<Any> {

    override fun invoke(): Any {
        when (index) {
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
