// Stand-in for the Airbridge SDK's internal SdkInitializer (the SDK is not served): notes the SDK version that was set up.
package co.ab180.airbridge.internal.setup

import android.content.Context
import co.ab180.airbridge.AirbridgeConfig
import co.ab180.airbridge.internal.Logger

object SdkInitializer {
    fun initialize(context: Context, config: AirbridgeConfig, version: String) {
        Logger.log("Airbridge SDK $version set up for ${config.name}")
    }
}
