/*
 * Returns one of MainActivity's view-model pieces by label: 0 and 3 give the default factory, 1
 * and 4 the store, and 2 or any other value the default creation extras.
 */
package app.ui.listeners

import com.obtarix.routemap.ui.main.MainActivity

public class ActivityViewModelAccessor(private val activity: MainActivity, public val label: Int) :
    Function0<Any> {
    public override fun invoke(): Any {
        return when (label) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            2 -> activity.defaultViewModelCreationExtras
            3 -> activity.defaultViewModelProviderFactory
            4 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
