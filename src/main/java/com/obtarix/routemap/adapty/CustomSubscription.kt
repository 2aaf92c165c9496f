package com.obtarix.routemap.adapty

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import app.binding.ProgressLayoutBinding
import app.chat.ui.DialogClickListener
import app.paywall.PaywallEventListener
import app.paywall.PaywallResultCallback
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import tracking.AnalyticsTracker
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.utils.ResultCallback
import com.onesignal.OneSignal
import com.obtarix.routemap.R
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Paywall screen: logs the view, then shows a no-internet dialog or loads the Adapty paywall for
 * the "placementID" extra.
 */
class CustomSubscription : LocaleActivity() {

    lateinit var analyticsManager: AnalyticsManager
    lateinit var binding: ProgressLayoutBinding

    companion object {
        const val DEFAULT_VALUE = 0

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // OneSignal's push-permission prompt without the settings fallback (4.x
        // promptForPushNotifications(false, null)); 4.x ignored it before init, 5.x would throw.
        if (OneSignal.isInitialized) {
            lifecycleScope.launch { OneSignal.Notifications.requestPermission(false) }
        }

        // Inflate the layout using data binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_adapty)
        binding.lifecycleOwner = this // Make the binding aware of the lifecycle

        // Initialize AnalyticsManager
        analyticsManager = AnalyticsManager(this)

        // Extract the source value from the intent
        val interceptor = intent.getStringExtra("source")

        // Log an event
        analyticsManager.logEvent("paywall_viewed", mapOf("source" to interceptor))
        analyticsManager.logScreenView("app_paywall")

        // Sets "firstOpen" to true on every paywall open, not only the first; apply() writes
        // asynchronously.
        val editor = AppPrefs.sharedPref.edit()
        editor.putBoolean("firstOpen", true)
        editor.apply()

        // Initialize Paywall event listener
        val eventListener = PaywallEventListener(this)

        // Check network connectivity
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork is null when offline, so capabilities can be null; the elvis treats that
        // as not connected.
        val activeNetwork = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val isConnected = activeNetwork?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

        if (!isConnected) {
            // Show alert dialog if not connected to the internet
            val builder = AlertDialog.Builder(this).apply {
                setTitle(R.string.no_internet_title)
                setMessage(R.string.no_net_message)
                setCancelable(true)
                // DEFAULT_VALUE (0) and 1 are the codes DialogClickListener receives for retry and
                // cancel.
                setPositiveButton(R.string.retry, DialogClickListener(DEFAULT_VALUE))
                setNegativeButton(R.string.cancel, DialogClickListener(1))
            }
            builder.create().show()
        } else {
            // Fetch Paywall configuration from Adapty
            val placementId = intent.getStringExtra("placementID")!!
            // The paywall is requested in the device's language code, e.g. "en" for an English
            // locale.
            Adapty.getPaywall(
                placementId, Locale.getDefault().language,
                callback = PaywallResultCallback(this, eventListener,DEFAULT_VALUE) as ResultCallback<AdaptyPaywall>
            )
        }
    }

    override fun onBackPressed() {
        // Handle back button press event
        finish()
        // Logged after finish(), which only schedules closing, so the event still fires.
        analyticsManager.logEvent("paywall_dismissed")
        super.onBackPressed() // Call superclass method
    }

    override fun onResume() {
        super.onResume()
        // Set a string value for the current screen
        AnalyticsTracker.screenName = "app_paywall"
    }
}
