/*
 * Holds the settings screen's state as LiveData: countries, an Int fed by updateCount; loading,
 * which starts false; and a private message value filled by getUserLimit. On creation it requests
 * the remote value "free_countries" and hands the result to CallbackDispatcher. uiScope runs on
 * Dispatchers.IO, so results are published with postValue, which is safe off the main thread.
 */
package com.obtarix.routemap.ui.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import config.fetchRemoteValue
import app.data.UserLimits
import app.task.CallbackDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel() {
    private val _countries: MutableLiveData<Int> = MutableLiveData()
    val countries: MutableLiveData<Int> = _countries

    private val viewModelJob = Job()
    val uiScope = CoroutineScope(viewModelJob + Dispatchers.IO)

    private val _message: MutableLiveData<Any> = MutableLiveData()

    private val _loading = MutableLiveData(false)
    val loading: MutableLiveData<Boolean> = _loading

    init {
        fetchRemoteValue("free_countries") { CallbackDispatcher(this, 9).invoke(it) }
    }

    fun updateCount(i: Int) {
        _countries.postValue(i)
    }

    fun getUserLimit(userId: String) {
        uiScope.launch {
            _message.postValue(UserLimits.fetch(userId))
        }
    }
}
