// Stand-in for the Adapty paywall UI SDK's default event listener (not served): every event is
// ignored unless a subclass handles it.
package com.adapty.ui.listeners

import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyUI

open class AdaptyUiDefaultEventListener : AdaptyUiEventListener {
    /**
     * Adapty's default closes the screen on Close and opens OpenUrl links; here nothing happens.
     */
    override fun onActionPerformed(action: AdaptyUI.Action, context: Context) {
    }

    override fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {
    }

    override fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context) {
    }

    override fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {
    }

    override fun onRestoreSuccess(profile: AdaptyProfile, context: Context) {
    }
}
