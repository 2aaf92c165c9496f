// Stand-in for the Airbridge SDK's AirbridgeDeviceInfo and its disabled-SDK implementation (the SDK is not served).
package co.ab180.airbridge

interface AirbridgeDeviceInfo {
    fun getAirbridgeGeneratedUUID(): String
    suspend fun getGoogleAdvertisingIdInfo(): AdvertisingIdInfo
    suspend fun getUUID(): String
    suspend fun getGoogleInstallReferrerDetails(): ReferrerDetails?
    suspend fun getHuaweiInstallReferrerDetails(): ReferrerDetails?
    suspend fun getAttributionResult(): Map<String, String>
    suspend fun getHuaweiAdvertisingIdInfo(): AdvertisingIdInfo
    suspend fun getOneStoreInstallReferrerDetails(): ReferrerDetails?
    suspend fun getGalaxyStoreInstallReferrerDetails(): ReferrerDetails?
    fun setDeviceAlias(key: String, value: String)
    fun removeDeviceAlias(key: String)
    fun clearDeviceAlias()
    fun getGoogleAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>)
    fun getUUID(callback: AirbridgeCallback<String>)
    fun getGoogleInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>)
    fun getHuaweiInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>)
    fun getAttributionResult(callback: AirbridgeCallback<Map<String, String>>)
    fun getHuaweiAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>)
    fun getOneStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>)
    fun getGalaxyStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>)
}

/** Device info while the SDK is disabled: empty ids, no referrers, alias changes ignored. */
class AirbridgeDeviceInfoNullImpl : AirbridgeDeviceInfo {
    private val noId = AdvertisingIdInfo(id = "", limitAdTrackingEnabled = false)

    override fun getAirbridgeGeneratedUUID(): String = ""
    override suspend fun getGoogleAdvertisingIdInfo(): AdvertisingIdInfo = noId
    override suspend fun getUUID(): String = ""
    override suspend fun getGoogleInstallReferrerDetails(): ReferrerDetails? = null
    override suspend fun getHuaweiInstallReferrerDetails(): ReferrerDetails? = null
    override suspend fun getAttributionResult(): Map<String, String> = emptyMap()
    override suspend fun getHuaweiAdvertisingIdInfo(): AdvertisingIdInfo = noId
    override suspend fun getOneStoreInstallReferrerDetails(): ReferrerDetails? = null
    override suspend fun getGalaxyStoreInstallReferrerDetails(): ReferrerDetails? = null
    override fun setDeviceAlias(key: String, value: String) {}
    override fun removeDeviceAlias(key: String) {}
    override fun clearDeviceAlias() {}
    override fun getGoogleAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) = callback.onComplete()
    override fun getUUID(callback: AirbridgeCallback<String>) = callback.onComplete()
    override fun getGoogleInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) = callback.onComplete()
    override fun getHuaweiInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) = callback.onComplete()
    override fun getAttributionResult(callback: AirbridgeCallback<Map<String, String>>) = callback.onComplete()
    override fun getHuaweiAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) = callback.onComplete()
    override fun getOneStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) = callback.onComplete()
    override fun getGalaxyStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) = callback.onComplete()
}
