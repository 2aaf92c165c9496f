package com.obtarix.routemap.util

import android.app.Application
import android.content.Context
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.lifecycle.ActivityTracker
import com.google.firebase.FirebaseApp

/**
 * The application: sets up the stores every screen reads before any of them starts.
 */
class BaseClass : Application() {

    lateinit var analyticsManager: AnalyticsManager

    override fun onCreate() {
        super.onCreate()
        AppPrefs.sharedPref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        AppPrefs.editor = AppPrefs.sharedPref.edit()
        AppPrefs.storageFile = cacheDir
        // Firebase reads its options from the google_* resources.
        FirebaseApp.initializeApp(this)
        analyticsManager = AnalyticsManager(this)
        // The chat reads the activity on top from the tracker.
        registerActivityLifecycleCallbacks(ActivityTracker.instance)
    }

    companion object {
        /** The mode the app's preference stores are opened with (private to the app). */
        const val DEFAULT_MODE = Context.MODE_PRIVATE
    }
}
