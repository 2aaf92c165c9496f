// Stand-in for the Adapty billing SDK (not served; billing is not rebuilt): there is no store
// behind it, so every profile it answers is unpaid.
package com.adapty

import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

object Adapty {
    @JvmStatic
    fun getProfile(callback: ResultCallback<AdaptyProfile>) {
        callback.onResult(AdaptyResult.Success(AdaptyProfile(emptyMap())))
    }
}
