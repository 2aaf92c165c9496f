// Stand-in for the TikTok Business SDK (not served): there is no TikTok server here, so tracked
// events are only written to the Android log.
package com.tiktok

import android.util.Log
import com.tiktok.appevents.base.TTBaseEvent

object TikTokBusinessSdk {
    @JvmStatic
    fun trackTTEvent(event: TTBaseEvent) {
        Log.d("TikTokBusinessSdk", "event ${event.eventName} ${event.properties}")
    }
}
