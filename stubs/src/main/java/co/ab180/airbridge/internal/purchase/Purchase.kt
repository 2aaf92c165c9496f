// Stand-ins for the Airbridge SDK's internal in-app-purchase queue and tracker (the SDK is not served); they hold nothing.
package co.ab180.airbridge.internal.purchase

import java.io.Closeable

interface PurchaseQueue
class PurchaseQueueImpl : PurchaseQueue, Closeable {
    override fun close() {}
}

interface PurchaseTracker
class PurchaseTrackerImpl : PurchaseTracker, Closeable {
    override fun close() {}
}
