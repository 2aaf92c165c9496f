// Stand-in for an obfuscated flag holder of the Zoho SalesIQ (Mobilisten) SDK (not served): only
// the flags the app reads or writes, set by the app's code; ChatCache.formData and formField are p and q.
package com.zoho.livechat.android.utils

import android.net.Uri
import forms.FormData
import forms.FormField

object L_2 {
    /** Whether the chat server's start-up answer (the portal's app settings, app.task.SdkDeviceTask) is stored. */
    @JvmStatic
    val e: Boolean
        get() = app.chat.ChatFlags.getPreferences()?.contains("app_enabled") == true

    @JvmField
    var f = false

    @JvmField
    var m = false

    /** Whether the app's chat settings were fetched and allow the queue and app refresh; never without the SDK. */
    @JvmField
    var g = false

    /** Whether sending is allowed whatever the chat's state; never without the SDK. */
    @JvmField
    var h = false

    /** Set when the form fetch found an empty form; cleared once a question used it. */
    @JvmField
    var r = false

    /** What the SDK keeps for the waiting chat's queue layout; the app only clears it. */
    @JvmField
    var w: Any? = null

    /** Where the camera writes the photo being taken; null when no capture is pending. */
    @JvmField
    var l: Uri? = null

    /** The operator availability last reported to the listeners; null before the first report. */
    @JvmField
    var u: Boolean? = null

    /** The pre-chat form last fetched; null until a fetch found one. */
    @JvmField
    var p: FormData? = null

    /** The form step being asked in the conversation; null when no form step is pending. */
    @JvmField
    var q: FormField? = null

    /** The last location search's suggestions, read by the location picker once it is told they are ready. */
    @JvmField
    var k: java.util.ArrayList<*>? = null

    object B {
        /** Set once the user dismissed the launcher by dropping it on the dismiss bar. */
        @JvmField
        var c = false

        /** Set once a form fetch got an answer. */
        @JvmField
        var b = false

        /** The form the last fetch returned, whatever its kind; null before any. */
        @JvmField
        var a: FormData? = null
    }
}
