/*
 * Builds RegionViewModel with the given application; any other requested class throws
 * IllegalArgumentException, so this factory serves that one view model only.
 */
package app.region.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obtarix.routemap.ui.region.RegionViewModel

class RegionViewModelFactory(val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(RegionViewModel::class.java) ->
                RegionViewModel(application) as T
            else ->
                throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
