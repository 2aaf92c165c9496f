/*
 * Drives the two-step loading of an Adapty paywall into a CustomSubscription screen. With
 * resultKind 0 it receives the fetched paywall and requests its view configuration, passing a new
 * instance with resultKind 1 and the same screen and listener. That second instance builds the
 * paywall view, wired to the PaywallEventListener, and adds it to the screen's layout. Errors at
 * either step only show a long Toast with the error message.
 */
package app.paywall

import android.view.View
import android.widget.Toast
import com.adapty.models.AdaptyPaywall
import com.adapty.ui.AdaptyPaywallInsets
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyUiPersonalizedOfferResolver
import com.adapty.ui.listeners.AdaptyUiTagResolver
import com.adapty.ui.listeners.AdaptyUiTimerResolver
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.obtarix.routemap.adapty.CustomSubscription

class PaywallResultCallback(
    private val subscription: CustomSubscription,
    private val listener: PaywallEventListener,
    private val resultKind: Int,
) : ResultCallback<Any> {

    override fun onResult(rawResult: AdaptyResult<Any>) {
        // Casting to a star-projected result lets the when branches match Success and Error and
        // read their values through explicit casts.
        val result = rawResult as AdaptyResult<*>
        // Any resultKind other than 0 is treated as the view-configuration step.
        when (resultKind) {
            // Paywall loaded: request its view configuration next
            0 -> when (result) {
                is AdaptyResult.Success -> {
                    val paywall = result.value as AdaptyPaywall
                    AdaptyUI.getViewConfiguration(
                        paywall = paywall,
                        callback = PaywallResultCallback(
                            subscription = subscription,
                            listener = listener,
                            resultKind = 1,
                        ) as ResultCallback<AdaptyUI.LocalizedViewConfiguration>,
                    )
                }
                is AdaptyResult.Error -> {
                    val error = result.error
                    // The screen stays open with its progress bar still showing, since only the
                    // success branch of the second step hides it.
                    Toast.makeText(subscription.applicationContext, error.message, Toast.LENGTH_LONG).show()
                }
            }
            // View configuration loaded: show the paywall view
            else -> when (result) {
                is AdaptyResult.Success -> {
                    val config = result.value as AdaptyUI.LocalizedViewConfiguration
                    subscription.binding.progressBar.visibility = View.GONE
                    val paywallView = AdaptyUI.getPaywallView(
                        subscription,
                        config,
                        null,
                        listener,
                        AdaptyPaywallInsets.NONE,
                        AdaptyUiPersonalizedOfferResolver.DEFAULT,
                        AdaptyUiTagResolver.DEFAULT,
                        AdaptyUiTimerResolver.DEFAULT,
                    )
                    subscription.binding.layout.addView(paywallView)
                }
                is AdaptyResult.Error -> {
                    val error = result.error
                    Toast.makeText(subscription.applicationContext, error.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
