/*
 * Sets up process-wide state when the app process starts: the app's private preference store and
 * cache folder go into AppPrefs, then Firebase and analytics start, the activity tracker is reset
 * and registered, and the help chat, push messaging and the Facebook SDK start last. The steps run
 * in a set order. The tracker is registered before ZohoSalesIQ.init, so it is already counting
 * screens when the chat starts.
 */
package com.obtarix.routemap.util

import android.app.Application
import android.content.Context
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.lifecycle.ActivityTracker
import com.google.firebase.FirebaseApp
import app.ui.listeners.LiveChatInitListener
import com.zoho.salesiqembed.ZohoSalesIQ
import com.obtarix.routemap.R
import com.onesignal.OneSignal
import com.facebook.FacebookSdk

/**
 * The application: sets up the stores every screen reads before any of them starts.
 */
class BaseClass : Application() {

    /**
     * Assigned in onCreate; if it is read before that, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsManager: AnalyticsManager

    override fun onCreate() {
        super.onCreate()
        // The store is named after the package name, so every place that opens it by that name
        // shares one file.
        AppPrefs.sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // One editor is made once and kept in AppPrefs for all writers to share; its edits reach
        // the file only when some caller commits or applies them.
        AppPrefs.editor = AppPrefs.sharedPref.edit()
        // This is the app's cache folder, which the system may clear when storage runs low.
        AppPrefs.storageFile = cacheDir
        // Firebase reads its options from the google_* resources.
        FirebaseApp.initializeApp(this)
        // Created after initializeApp has run, so Firebase is already set up when the manager is
        // built.
        analyticsManager = AnalyticsManager(this)
        // The chat reads the activity on top from the tracker.
        // The tracker is one per class loader; a new application has no started screen yet, so
        // its count (foreground/background) starts over here.
        ActivityTracker.instance.startedActivityCount = 0
        // The foreground flag matches the zero count: nothing counts as visible until the tracker
        // sees a started activity.
        ActivityTracker.isInForeground = false
        // Registered before the chat SDK starts, so the tracker already follows screens by then.
        registerActivityLifecycleCallbacks(ActivityTracker.instance)
        // The help chat: set up against the chat server (app.api.ApiEndpoints), which also hands the
        // SDK's start-up provider this application; once the device's visitor is registered,
        // LiveChatInitListener passes on the user id, premium and name.
        ZohoSalesIQ.init(this, CHAT_APP_KEY, CHAT_ACCESS_KEY, LiveChatInitListener())
        // Push and the notification-permission prompt go through OneSignal; its app id is a
        // setting (res/values/push.xml).
        OneSignal.initWithContext(this, getString(R.string.onesignal_app_id))
        // App events (the tutorial's completion, a purchase's checkout) go to the Facebook SDK,
        // set up as its init provider does, with the app id and client token of the manifest's
        // meta-data (res/values/facebook.xml).
        FacebookSdk.sdkInitialize(this)
    }

    companion object {
        /** The mode the app's preference stores are opened with (private to the app). */
        const val DEFAULT_MODE = Context.MODE_PRIVATE

        /** The chat's app key (also its screen name on the chat server) and access key; the tree holds no SalesIQ keys. */
        const val CHAT_APP_KEY = "routemap"
        const val CHAT_ACCESS_KEY = "routemap-android"
    }
}
