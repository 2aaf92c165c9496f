/*
 * Holds state for the invite, promo and referral screens: a coroutine scope on Dispatchers.IO
 * under one parent Job, and LiveData fields that the launched jobs receive through this instance.
 * The three code methods share inviteJob and cancel whatever it holds before launching, so among
 * them only the latest request stays active.
 */
package com.obtarix.routemap.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarix.routemap.model.InviteCodeResponse
import com.obtarix.routemap.model.PromoResponse
import com.obtarix.routemap.model.UseResponse
import app.promo.ReferralCodeFetchJob
import app.promo.ReferralRewardLoadJob
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.promo.ReferralShareLoadJob

class InviteViewModel: ViewModel() {
    private val viewModelJob = Job()
    /**
     * Because viewModelJob parents every coroutine launched here, cancelling it in onCleared also
     * stops jobs that activities start directly on scope.
     */
    val scope = CoroutineScope(viewModelJob + Dispatchers.IO)

    private val spareData = MutableLiveData<String>()
    val messageSource = MutableLiveData<InviteCodeResponse?>()
    /**
     * Observers get read-only LiveData while the mutable sources stay public, so the jobs handed
     * this view model can write results into them.
     */
    val message: LiveData<InviteCodeResponse?> = messageSource
    val errorSource = MutableLiveData<InviteCodeResponse?>()
    val error: LiveData<InviteCodeResponse?> = errorSource
    val status = MutableLiveData<String>()
    val event = MutableLiveData<PromoResponse?>()
    val toast = MutableLiveData<UseResponse?>()

    private var inviteJob : Job? = null

    fun submitCode(inviteCode: String) {
        inviteJob?.cancel()
        // Each submission gets a fresh counter object, so no count carries over from an earlier
        // request.
        val viewSaveCount = Ref.IntRef()
        inviteJob = scope.launch(block = ReferralShareLoadJob(inviteCode, viewSaveCount, this@InviteViewModel))
    }

    /** Redeems a promo code whose lookup granted something; the answer goes to [toast]. */
    fun useCode(promoCode: String) {
        inviteJob?.cancel()
        inviteJob = scope.launch(block = ReferralRewardLoadJob(promoCode, Ref.IntRef(), this@InviteViewModel))
    }

    /** Credits a friend's referral code; [status] gets "true" when the backend knows it. */
    fun applyReferral(referralCode: String) {
        inviteJob?.cancel()
        inviteJob = scope.launch(block = ReferralCodeFetchJob(referralCode, Ref.IntRef(), this@InviteViewModel))
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
