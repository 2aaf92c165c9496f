// Stand-in for the Adapty paywall UI SDK's event listener (not served).
package com.adapty.ui.listeners

import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyUI

/**
 * Adapty's own listener declares more callbacks than these five, such as onRestoreFailure and
 * onRenderingError.
 */
interface AdaptyUiEventListener {
    fun onActionPerformed(action: AdaptyUI.Action, context: Context)

    fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context)

    fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context)

    fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context)

    fun onRestoreSuccess(profile: AdaptyProfile, context: Context)
}
