// Stand-in for the Airbridge SDK's AirbridgeInterface (the SDK is not served): what AirbridgeInstance implements.
package co.ab180.airbridge

import android.app.Application

interface AirbridgeInterface {
    fun init(application: Application, config: AirbridgeConfig)
    fun enableSDK()
    fun disableSDK()
    fun startTracking()
    fun stopTracking()
    fun startInAppPurchaseTracking()
    fun stopInAppPurchaseTracking()
}
