package com.obtarix.routemap.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.jvm.internal.x_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.promo.ReferralShareLoadJob

/**
 * Shared by the invite, promo and referral screens; each screen gets its own instance through
 * viewModels, so state is not shared between screens.
 */
class InviteViewModel: ViewModel() {
    private val viewModelJob = Job()
    /**
     * IO dispatcher, so the launched jobs must not touch views directly; results reach the UI
     * through the LiveData fields.
     */
    val scope = CoroutineScope(viewModelJob + Dispatchers.IO)

    private val spareData = MutableLiveData<String>()
    val messageSource = MutableLiveData<String>()
    val message: LiveData<String> = messageSource
    val errorSource = MutableLiveData<String>()
    val error: LiveData<String> = errorSource
    val status = MutableLiveData<String>()
    val event = MutableLiveData<String>()
    val toast = MutableLiveData<String>()

    private var inviteJob : Job? = null

    fun submitCode(inviteCode: String) {
        // Only one submission runs at a time: a new code cancels the previous, still running
        // request.
        inviteJob?.cancel()
        val viewSaveCount = x_2()
        inviteJob = scope.launch(block = ReferralShareLoadJob(inviteCode, viewSaveCount, this@InviteViewModel))
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job stops every coroutine launched on scope, including inviteJob.
        viewModelJob.cancel()
    }
}
