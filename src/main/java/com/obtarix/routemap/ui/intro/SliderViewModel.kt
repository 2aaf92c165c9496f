/*
 * Holds the intro's LiveData. slides and freeCountries receive remote values, and IntroActivity
 * navigates once doneFlag, which starts false, becomes true. Each …Data name is the same object as
 * its source, not a read-only view.
 */
package com.obtarix.routemap.ui.intro

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job

class SliderViewModel : ViewModel() {
    val job = Job()

    val slides = MutableLiveData<Any>()
    val slideData = slides
    val doneFlag = MutableLiveData(false)
    val doneData = doneFlag
    val freeCountries = MutableLiveData<Any>()
    val freeCountriesData = freeCountries
    private val cursor = MutableLiveData<Int>()

    init {
        cursor.value = 0
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
