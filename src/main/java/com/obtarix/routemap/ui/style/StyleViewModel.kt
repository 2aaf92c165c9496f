/*
 * Holds the style list for the activity, which both writes it and observes it.
 */
package com.obtarix.routemap.ui.style

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarix.routemap.model.DataItem

class StyleViewModel : ViewModel() {
    private val selectedItem = MutableLiveData<DataItem>()
    val mapItems : MutableLiveData<List<DataItem?>?> = MutableLiveData()
}
