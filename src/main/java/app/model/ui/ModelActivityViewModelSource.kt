/*
 * Returns one part of the activity's view-model setup by kind: 0 gives the default factory, 1 the
 * store, and any other kind the default creation extras.
 */
package app.model.ui

import com.obtarix.routemap.ui.threeD.ModelActivity

class ModelActivityViewModelSource(private val activity: ModelActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                activity.defaultViewModelProviderFactory
            }
            1 -> {
                activity.viewModelStore
            }
            else -> {
                activity.defaultViewModelCreationExtras
            }
        }
    }
}
