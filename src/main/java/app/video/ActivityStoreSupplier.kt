/*
 * Supplies one of three view-model objects from the video activity: mode 0 gives the provider
 * factory, mode 1 the store, and any other mode the creation extras.
 */
package app.video

import com.obtarix.routemap.ui.video.VideoActivity

class ActivityStoreSupplier(private val activity: VideoActivity, private val mode: Int) : Function0<Any> {
    override fun invoke(): Any =
        when (mode) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
}
