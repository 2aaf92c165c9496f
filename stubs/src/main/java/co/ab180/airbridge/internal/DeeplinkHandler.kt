// Stand-in for the Airbridge SDK's internal DeeplinkHandler (the SDK is not served): the deeplink is the opening intent's data URI.
package co.ab180.airbridge.internal

import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.AirbridgeCallback

class DeeplinkHandler {
    fun getDeeplink(intent: Intent, callback: AirbridgeCallback<Uri>) {
        intent.data?.let { callback.onSuccess(it) }
        callback.onComplete()
    }
}
