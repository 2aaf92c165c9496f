/*
 * Handles Adapty paywall UI events for a CustomSubscription screen, which serves as the context
 * for links, stored premium state, the activity result and closing. Purchase start, completion and
 * restore log through the screen's analyticsManager. Start and completion also report to the
 * TikTok SDK, and start sends a Facebook checkout event. Close, a finished purchase of any
 * outcome, and restore all end by finishing the screen.
 */
package app.paywall

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.obtarix.routemap.adapty.CustomSubscription
import androidx.browser.customtabs.CustomTabsIntent
import app.prefs.AppPrefs
import com.tiktok.appevents.base.TTBaseEvent
import com.tiktok.TikTokBusinessSdk
import com.facebook.appevents.AppEventsLogger

class PaywallEventListener(
    private val subscription: CustomSubscription,
) : AdaptyUiDefaultEventListener() {

    /**
     * Only Close and OpenUrl are handled; every other action is ignored, and Close finishes the
     * screen without logging anything.
     */
    override fun onActionPerformed(action: AdaptyUI.Action, context: Context) {
        if (action == AdaptyUI.Action.Close) {
            subscription.finish()
            return
        }
        if (action is AdaptyUI.Action.OpenUrl) {
            val url = action.url
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            // Open the link in Chrome; failures are only logged
            try {
                (customTabsIntent.intent as Intent).setPackage("com.android.chrome")
                // Because the intent is pinned to Chrome, this call throws on a device without it;
                // in both cases the paywall screen stays open afterwards.
                customTabsIntent.launchUrl(subscription, Uri.parse(url))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
    }

    override fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {
    }

    /**
     * Any result other than Success, such as a user cancel or a pending purchase, is logged as
     * cancelled and closes the screen without setting a result code.
     */
    override fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context) {
        if (purchaseResult !is AdaptyPurchaseResult.Success) {
            subscription.analyticsManager.logEvent("paywall_purchase_cancelled")
            subscription.finish()
            return
        }

        // The amount is reported three ways: as text in paramsMap, truncated to Int as "price" and
        // as Float as "value"; for 4.99 that gives "4.99", 4 and 4.99f.
        val weightedPrice = product.price.amount
        val currencyCode = product.price.currencyCode

        val paramsMap = mapOf(
            "fb_currency" to currencyCode,
            "fb_content_type" to "subscription",
            "_valueToSum" to weightedPrice.toString(),
            "fb_content_id" to "subscription_success",
        )
        // The bundle is filled but not sent anywhere
        val bundle = Bundle()
        for ((key, value) in paramsMap) {
            bundle.putString(key, value)
        }

        AppPrefs.updatePremiumShortcuts(subscription, true)

        // Result code 300 with an empty Intent reaches the launching screen once finish runs
        // below; no other path in this listener sets a result.
        subscription.setResult(300, Intent())
        subscription.analyticsManager.logEvent("paywall_purchase_completed", paramsMap)

        // Subscribe and Purchase carry identical properties, with the vendor product id used as
        // both content_id and content_type.
        val subscribeEvent = TTBaseEvent.newBuilder("Subscribe")
        subscribeEvent.addProperty("currency", product.price.currencyCode)
        subscribeEvent.addProperty("content_id", product.vendorProductId.toString())
        subscribeEvent.addProperty("content_type", product.vendorProductId.toString())
        subscribeEvent.addProperty("price", product.price.amount.toInt())
        subscribeEvent.addProperty("value", product.price.amount.toFloat())
        TikTokBusinessSdk.trackTTEvent(subscribeEvent.build())

        val purchaseEvent = TTBaseEvent.newBuilder("Purchase")
        purchaseEvent.addProperty("currency", product.price.currencyCode)
        purchaseEvent.addProperty("content_id", product.vendorProductId.toString())
        purchaseEvent.addProperty("content_type", product.vendorProductId.toString())
        purchaseEvent.addProperty("price", product.price.amount.toInt())
        purchaseEvent.addProperty("value", product.price.amount.toFloat())
        TikTokBusinessSdk.trackTTEvent(purchaseEvent.build())

        subscription.finish()
    }

    override fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {
        subscription.analyticsManager.logEvent("payment_initiated")
        // The launching Intent must carry a "source" string extra; if it is missing, !! throws a
        // NullPointerException, and only "payment_initiated" has been logged by then.
        val sourceId = subscription.intent.getStringExtra("source")!!
        val params = mapOf("source" to sourceId)
        subscription.analyticsManager.logEvent("paywall_purchase_initiated", params)

        val checkoutEvent = TTBaseEvent.newBuilder("Checkout")
        checkoutEvent.addProperty("currency", product.price.currencyCode)
        checkoutEvent.addProperty("content_id", product.vendorProductId.toString())
        checkoutEvent.addProperty("content_type", product.vendorProductId.toString())
        checkoutEvent.addProperty("price", product.price.amount.toInt())
        checkoutEvent.addProperty("value", product.price.amount.toFloat())
        TikTokBusinessSdk.trackTTEvent(checkoutEvent.build())

        val fbLogger = AppEventsLogger.newLogger(subscription)
        val bundle = Bundle()
        bundle.putString("fb_content_type", "initiate_subscription")
        bundle.putString("fb_content_id", "subscription_checkout")
        bundle.putString("fb_currency", product.price.currencyCode)
        bundle.putString("_valueToSum", product.price.amount.toString())
        fbLogger.logEvent("fb_mobile_initiated_checkout", bundle)
    }

    override fun onRestoreSuccess(profile: AdaptyProfile, context: Context) {
        // Premium counts only when a "premium" access level exists and is active; otherwise the
        // shortcuts are switched off, so a restore can also remove them.
        val premiumAccess = profile.accessLevels["premium"]
        val hasPremium = premiumAccess != null && premiumAccess.isActive

        AppPrefs.updatePremiumShortcuts(subscription, hasPremium)
        subscription.analyticsManager.logEvent("paywall_purchase_restored")
        subscription.finish()
    }
}
