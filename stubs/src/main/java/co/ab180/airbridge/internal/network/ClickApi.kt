// Stand-in for the Airbridge SDK's internal click API (the SDK is not served): there is no attribution server, so a click fails.
package co.ab180.airbridge.internal.network

import co.ab180.airbridge.internal.provider.CustomDomains
import java.io.IOException

class ClickResponse(val deeplink: String?, val fallbackUrl: String?, val appName: String?)

interface ClickApi {
    suspend fun requestClick(deeplink: String, referrer: String?, deviceId: String?, action: String, setDeferred: Boolean): ClickResponse
}

class ClickApiImpl(val appName: String, val appToken: String, val domains: CustomDomains) : ClickApi {
    override suspend fun requestClick(deeplink: String, referrer: String?, deviceId: String?, action: String, setDeferred: Boolean): ClickResponse =
        throw IOException("No Airbridge server in this build: $action for $deeplink not sent")
}

interface ClickRepository
class ClickRepositoryImpl : ClickRepository
