// Stand-in for the Airbridge SDK's internal DeeplinkStore (the SDK is not served): tracking state, the stored deeplink, push token and
// the events handed over while tracking; nothing is sent anywhere.
package co.ab180.airbridge.internal

import co.ab180.airbridge.event.Event
import co.ab180.airbridge.internal.b0.g.EventSource
import co.ab180.airbridge.internal.b0.g.EventType
import java.io.Closeable
import java.util.concurrent.CopyOnWriteArrayList

interface DeeplinkStore {
    val isTrackingStarted: Boolean
    val isInAppPurchaseTrackingStarted: Boolean
    fun startTracking()
    fun stopTracking()
    fun startInAppPurchaseTracking()
    fun stopInAppPurchaseTracking()
    fun restoreState()
    fun sendEvent(eventType: EventType, eventSource: EventSource, event: Event)
    fun expireUser()
    fun registerPushToken(token: String)
    fun store(deeplink: String)
}

class DeeplinkStoreImpl : DeeplinkStore, Closeable {
    override var isTrackingStarted = false
        private set
    override var isInAppPurchaseTrackingStarted = false
        private set
    private val events = CopyOnWriteArrayList<Event>()
    private var pushToken: String? = null
    private var deeplink: String? = null

    override fun startTracking() { isTrackingStarted = true }
    override fun stopTracking() { isTrackingStarted = false }
    override fun startInAppPurchaseTracking() { isInAppPurchaseTrackingStarted = true }
    override fun stopInAppPurchaseTracking() { isInAppPurchaseTrackingStarted = false }
    override fun restoreState() {}
    override fun sendEvent(eventType: EventType, eventSource: EventSource, event: Event) { events.add(event) }
    override fun expireUser() { events.clear() }
    override fun registerPushToken(token: String) { pushToken = token }
    override fun store(deeplink: String) { this.deeplink = deeplink }
    override fun close() {}
}
