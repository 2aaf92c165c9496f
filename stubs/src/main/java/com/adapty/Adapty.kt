// Stand-in for the Adapty billing SDK (not served; billing is not rebuilt): there is no store
// behind it, so every profile it answers is unpaid.
package com.adapty

import android.content.Context
import com.adapty.models.AdaptyConfig
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

object Adapty {
    /** The config the app activated with; activating grants nothing. */
    @Volatile
    var config: AdaptyConfig? = null
        private set

    /**
     * The profile the stand-in answers: unpaid (no access level). Only a test's own call to
     * [setProfileForTest] changes it; no start, setting or date does.
     */
    @Volatile
    private var profile = AdaptyProfile(emptyMap())

    /** Tests only: the profile later calls answer; null goes back to unpaid. */
    @JvmStatic
    fun setProfileForTest(profile: AdaptyProfile?) {
        this.profile = profile ?: AdaptyProfile(emptyMap())
    }

    @JvmStatic
    fun activate(context: Context, config: AdaptyConfig) {
        this.config = config
    }

    @JvmStatic
    fun getProfile(callback: ResultCallback<AdaptyProfile>) {
        callback.onResult(AdaptyResult.Success(profile))
    }

    /** Answers a paywall for whatever placement is asked for; it offers no products. */
    @JvmStatic
    fun getPaywall(placementId: String, locale: String? = null, callback: ResultCallback<AdaptyPaywall>) {
        // The locale is ignored and the answer comes at once; Adapty's SDK fetches the paywall for
        // the placement and locale from its servers and can answer with an error.
        callback.onResult(AdaptyResult.Success(AdaptyPaywall(placementId)))
    }

    /** Nothing was ever bought, so a restore finds no access level (unless a test set one). */
    @JvmStatic
    fun restorePurchases(callback: ResultCallback<AdaptyProfile>) {
        callback.onResult(AdaptyResult.Success(profile))
    }
}
