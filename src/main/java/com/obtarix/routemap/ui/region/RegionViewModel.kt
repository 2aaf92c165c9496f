/*
 * Holds the region screen's state: click codes in selection, region items in messagesMutable, and
 * a main-thread coroutine scope. The init block starts loading by passing the view model itself to
 * RegionLanguageLoader inside that scope. onCleared cancels the scope's job.
 */
package com.obtarix.routemap.ui.region

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obtarix.routemap.model.RegionModelItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.region.ui.RegionLanguageLoader

class RegionViewModel(application: Application) : AndroidViewModel(application) {
    val job = Job()
    val scope = CoroutineScope(job + Dispatchers.Main)

    /** Button clicks of the screen's binding: 1 back, 2 apply the picked region. */
    @JvmField
    val selection: MutableLiveData<Int> = MutableLiveData()
    val messagesMutable: MutableLiveData<List<RegionModelItem>> = MutableLiveData()

    /**
     * These are the same objects as the two fields above, not read-only copies, so a value set
     * through either name reaches observers of both.
     */
    val regions: MutableLiveData<Int> = selection
    val messages: MutableLiveData<List<RegionModelItem>> = messagesMutable

    @JvmField
    val application: Application = application

    var regionList: List<RegionModelItem> = emptyList()

    init {
        scope.launch {
            RegionLanguageLoader(this@RegionViewModel).loadLanguages()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any loading still running in scope once the view model is discarded.
        job.cancel()
    }
}
