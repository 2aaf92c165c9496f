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

    @JvmStatic
    fun activate(context: Context, config: AdaptyConfig) {
        this.config = config
    }

    @JvmStatic
    fun getProfile(callback: ResultCallback<AdaptyProfile>) {
        callback.onResult(AdaptyResult.Success(AdaptyProfile(emptyMap())))
    }

    /** Answers a paywall for whatever placement is asked for; it offers no products. */
    @JvmStatic
    fun getPaywall(placementId: String, locale: String? = null, callback: ResultCallback<AdaptyPaywall>) {
        callback.onResult(AdaptyResult.Success(AdaptyPaywall(placementId)))
    }

    /** Nothing was ever bought, so a restore finds no access level. */
    @JvmStatic
    fun restorePurchases(callback: ResultCallback<AdaptyProfile>) {
        callback.onResult(AdaptyResult.Success(AdaptyProfile(emptyMap())))
    }
}
