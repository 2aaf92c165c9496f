// Stand-in for an obfuscated helper (com.tiktok.appevents.m, not served) that the chat's start-up
// calls around the swap of its application manager: false takes the activity tracking off, true puts
// it back, so the tracker follows the new manager.
package com.tiktok.appevents

import android.app.Application
import app.lifecycle.ActivityTracker

object m {
    @JvmStatic
    fun v(application: Application, register: Boolean) {
        application.unregisterActivityLifecycleCallbacks(ActivityTracker.instance)
        if (register) application.registerActivityLifecycleCallbacks(ActivityTracker.instance)
    }
}
