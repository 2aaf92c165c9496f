// Stand-in for the Adapty paywall UI SDK (not served). Its paywall view is a plain frame that
// names the placement and offers close and restore; it sells nothing.
package com.adapty.ui

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.listeners.AdaptyUiEventListener
import com.adapty.ui.listeners.AdaptyUiPersonalizedOfferResolver
import com.adapty.ui.listeners.AdaptyUiTagResolver
import com.adapty.ui.listeners.AdaptyUiTimerResolver
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

object AdaptyUI {
    /** How the paywall media cache is sized and expired. */
    class MediaCacheConfiguration

    /** What a paywall view asks its listener to do. */
    sealed class Action {
        object Close : Action()

        class OpenUrl(val url: String) : Action()
    }

    class LocalizedViewConfiguration(val paywall: AdaptyPaywall)

    @JvmStatic
    fun getViewConfiguration(paywall: AdaptyPaywall, callback: ResultCallback<LocalizedViewConfiguration>) {
        /**
         * Answers at once with the paywall alone; Adapty's UI SDK loads the paywall's view
         * configuration from its servers and can answer with an error.
         */
        callback.onResult(AdaptyResult.Success(LocalizedViewConfiguration(paywall)))
    }

    /** The placement id, a close button and a restore button; insets and resolvers are unused. */
    @JvmStatic
    fun getPaywallView(
        activity: Activity,
        viewConfiguration: LocalizedViewConfiguration,
        products: List<AdaptyPaywallProduct>?,
        eventListener: AdaptyUiEventListener,
        insets: AdaptyPaywallInsets,
        personalizedOfferResolver: AdaptyUiPersonalizedOfferResolver,
        tagResolver: AdaptyUiTagResolver,
        timerResolver: AdaptyUiTimerResolver,
    ): View {
        val column = LinearLayout(activity)
        column.orientation = LinearLayout.VERTICAL
        val title = TextView(activity)
        title.text = viewConfiguration.paywall.placementId
        column.addView(title)
        val close = Button(activity)
        close.text = "Close"
        close.setOnClickListener { eventListener.onActionPerformed(Action.Close, activity) }
        column.addView(close)
        val restore = Button(activity)
        restore.text = "Restore"
        restore.setOnClickListener {
            Adapty.restorePurchases { result ->
                if (result is AdaptyResult.Success) {
                    eventListener.onRestoreSuccess(result.value, activity)
                }
            }
        }
        column.addView(restore)
        val frame = FrameLayout(activity)
        frame.addView(column)
        return frame
    }
}
