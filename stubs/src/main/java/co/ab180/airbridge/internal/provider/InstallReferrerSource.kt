// Stand-in for the Airbridge SDK's internal InstallReferrerSource (the SDK is not served): no store referrer clients, so no details.
package co.ab180.airbridge.internal.provider

import co.ab180.airbridge.ReferrerDetails
import java.io.Closeable

interface InstallReferrerSource {
    suspend fun getGoogleDetails(): ReferrerDetails?
    suspend fun getHuaweiDetails(): ReferrerDetails?
    suspend fun getOneStoreDetails(): ReferrerDetails?
    suspend fun getGalaxyStoreDetails(): ReferrerDetails?
}

class InstallReferrerSourceImpl : InstallReferrerSource, Closeable {
    override suspend fun getGoogleDetails(): ReferrerDetails? = null
    override suspend fun getHuaweiDetails(): ReferrerDetails? = null
    override suspend fun getOneStoreDetails(): ReferrerDetails? = null
    override suspend fun getGalaxyStoreDetails(): ReferrerDetails? = null
    override fun close() {}
}
