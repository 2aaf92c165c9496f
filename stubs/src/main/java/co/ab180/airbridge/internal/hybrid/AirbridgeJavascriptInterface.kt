// Stand-in for the Airbridge SDK's internal AirbridgeJavascriptInterface (the SDK is not served): the object a WebView gets; the
// SDK's web bridge calls are not rebuilt.
package co.ab180.airbridge.internal.hybrid

import co.ab180.airbridge.internal.DeeplinkStore
import co.ab180.airbridge.internal.storage.preference.DeviceAliasStore

class AirbridgeJavascriptInterface(
    val channelName: String,
    private val deviceAliasStore: DeviceAliasStore,
    private val deeplinkStore: DeeplinkStore,
)
