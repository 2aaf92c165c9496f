// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's in-memory chat cache (not served): only the
// members the app calls.
package com.zoho.livechat.android.utils

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

object ChatCache {
    /** Running file sends by "<chatId>_<messageId>", so a send can be found and cancelled. */
    @JvmField
    val uploadJobs = ConcurrentHashMap<String, Job>()
}
