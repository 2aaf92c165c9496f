/*
 * Holds what the model picker observes: a click code, the offered line colours, the invite count
 * and the user. Click codes are posted as they come and acted on by the observer. The colours are
 * copied at once from a fresh point-sheet state. The invite count is fetched on an IO coroutine
 * and set through onModelLoaded. Cancelling the shared job in onCleared ends any fetch still
 * running.
 */
package com.obtarix.routemap.ui.threeD

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.ui.LoadModelContinuation
import app.prefs.AppPrefs
import com.obtarix.routemap.model.ColorResponse
import com.obtarix.routemap.model.InviteCodeResponse
import com.obtarix.routemap.model.User
import com.obtarix.routemap.ui.main.composeview.BottomSheetModelViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * State of the 3D model picker. The screen binding reports its clicks as codes through
 * setSelectedIndex, and ModelActivity acts on them through state (1 done, 5 invite sheet, 6 and 8
 * show and hide the colour row, 7 notes sheet, 9 feedback form).
 */
class ModelViewModel : ViewModel() {
    private val viewModelJob = Job()

    /**
     * IO dispatcher, so results reach the views only through the LiveData fields; the backend
     * answer is handed back on the main dispatcher (TaggedAdapter kind 4).
     */
    val scope = CoroutineScope(viewModelJob + Dispatchers.IO)

    // The binding reads the same value to show or hide its rows.
    val mutableTabIndex = MutableLiveData<Int>()
    val state: LiveData<Int> = mutableTabIndex

    private val mutableResult = MutableLiveData<ColorResponse>()
    val result: LiveData<ColorResponse> = mutableResult

    private val mutableReferralCount = MutableLiveData<InviteCodeResponse?>()
    val referralCount: LiveData<InviteCodeResponse?> = mutableReferralCount

    // The signed-in user, once loaded.
    val mutableModelList = MutableLiveData<User?>()
    val events: LiveData<User?> = mutableModelList

    fun setSelectedIndex(index: Int) {
        // Assigning value needs the main thread. Observers get every assignment, so the same code
        // sent twice is acted on twice.
        mutableTabIndex.value = index
    }

    /**
     * Publishes the line colours offered for the point, in display order: the palette of the
     * point sheet's state (BottomSheetModelViewModel).
     */
    fun load() {
        // A new BottomSheetModelViewModel is built only to read its current state; assigning here
        // needs the main thread.
        mutableResult.value = BottomSheetModelViewModel().publicState.value.colorResponse
    }

    /**
     * Asks the backend how many friends the stored user has invited; the answer arrives in
     * onModelLoaded.
     */
    fun fetchReferralCount() {
        scope.launch {
            // Without an answer (offline, no backend, 60 s timeout) the count stays unknown and the
            // invite sheet shows 0 of 3; only a real cancellation ends the job.
            try {
                LoadModelContinuation(AppPrefs.getUserId(), this@ModelViewModel)()
            } catch (e: CancellationException) {
                if (e !is TimeoutCancellationException) throw e
            } catch (e: Exception) {
                Timber.w(e, "referral count")
            }
        }
    }

    fun onModelLoaded(result: Any?) {
        // A null result leaves the count unknown, and a result of any other type throws
        // ClassCastException. Assigning value needs the main thread.
        mutableReferralCount.value = result as InviteCodeResponse?
    }

    override fun onCleared() {
        super.onCleared()
        // After this, a coroutine launched on scope is cancelled before its body runs.
        viewModelJob.cancel()
    }
}
