// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's in-memory chat cache (not served): only the
// members the app calls.
package com.zoho.livechat.android.utils

import forms.FormData
import forms.FormField
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

object ChatCache {
    /** Running file sends by "<chatId>_<messageId>", so a send can be found and cancelled. */
    @JvmField
    val uploadJobs = ConcurrentHashMap<String, Job>()

    /** The pre-chat form the chat screen shows; null when there is none. */
    @JvmField
    var formData: FormData? = null

    /** The form step the chat screen shows; null when no step is pending. */
    @JvmField
    var formField: FormField? = null

    /** Forgets what is cached for chat [chid]; the stand-in caches nothing per chat. */
    @JvmStatic
    fun remove(chid: String?) {
    }
}
