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

    /** The pre-chat form the chat screen shows: the one the form fetch stores (L_2.p); null when there is none. */
    var formData: FormData? by L_2::p

    /** The form step the chat screen shows: the one the form fetch or the form's answers store (L_2.q); null when no step is pending. */
    var formField: FormField? by L_2::q

    /** Forgets what is cached for chat [chid]; the stand-in caches nothing per chat. */
    @JvmStatic
    fun remove(chid: String?) {
    }
}
