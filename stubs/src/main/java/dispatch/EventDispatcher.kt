// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's event bus (the SDK is not served): without the
// SDK nothing listens, so an event is only logged.
package dispatch

import android.util.Log

object EventDispatcher {
    fun dispatch(event: Any) {
        Log.d("ZohoLiveDesk", "event $event")
    }
}
