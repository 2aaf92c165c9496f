// Stand-in for the Airbridge SDK's AirbridgeConfig (io.airbridge:sdk-android is not served): the settings the facade reads.
package co.ab180.airbridge

import android.util.Log

class AirbridgeConfig @JvmOverloads constructor(
    val name: String,
    val token: String,
    val customDomains: List<String> = emptyList(),
    val logLevel: Int = Log.INFO,
    val isSdkEnabled: Boolean = true,
    val isAutoStartTrackingEnabled: Boolean = true,
    val isInAppPurchaseTrackingEnabled: Boolean = false,
    val isResetEventBufferEnabled: Boolean = false,
    val isSDKSignatureSecretEnabled: Boolean = false,
    val secretId: String? = null,
    val secretKey: String? = null,
    val lifecycleIntegration: AirbridgeLifecycleIntegration? = null,
)
