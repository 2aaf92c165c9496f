// Stand-in for the Airbridge SDK's internal DeviceIdProvider (the SDK is not served): one UUID made per process; no advertising ids
// or referrer without the SDK's services.
package co.ab180.airbridge.internal.provider

import co.ab180.airbridge.AdvertisingIdInfo
import java.io.Closeable
import java.util.UUID

interface DeviceIdProvider {
    fun getAirbridgeGeneratedUUID(): String
    suspend fun getUUID(): String
    suspend fun getGoogleAdvertisingId(): AdvertisingIdInfo?
    suspend fun getHuaweiAdvertisingId(): AdvertisingIdInfo?
    suspend fun getReferrer(): String?
}

class DeviceIdProviderImpl : DeviceIdProvider, Closeable {
    private val uuid = UUID.randomUUID().toString()

    override fun getAirbridgeGeneratedUUID(): String = uuid
    override suspend fun getUUID(): String = uuid
    override suspend fun getGoogleAdvertisingId(): AdvertisingIdInfo? = null
    override suspend fun getHuaweiAdvertisingId(): AdvertisingIdInfo? = null
    override suspend fun getReferrer(): String? = null
    override fun close() {}
}
