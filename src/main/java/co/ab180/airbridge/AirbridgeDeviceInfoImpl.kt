/*
 * Exposes device identifiers, app-store install-referrer details, attribution results and device
 * aliases by passing each call to one of four injected sources. Suspend methods turn the sources'
 * nullable results into the public AdvertisingIdInfo or ReferrerDetails types. Each callback
 * overload launches the matching suspend method in a GlobalScope coroutine on the main dispatcher,
 * then calls onSuccess followed by onComplete. Alias methods write straight through to the alias
 * store without a coroutine, and the class keeps no state beyond its four collaborators.
 */
package co.ab180.airbridge

import co.ab180.airbridge.internal.AttributionSource
import co.ab180.airbridge.internal.provider.DeviceIdProvider
import co.ab180.airbridge.internal.provider.InstallReferrerSource
import co.ab180.airbridge.internal.storage.preference.DeviceAliasStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AirbridgeDeviceInfoImpl internal constructor(
    private val deviceIdProvider: DeviceIdProvider,
    private val installReferrerSource: InstallReferrerSource,
    private val attributionSource: AttributionSource,
    private val deviceAliasStore: DeviceAliasStore,
) : AirbridgeDeviceInfo {
    override fun getAirbridgeGeneratedUUID(): String {
        return deviceIdProvider.getAirbridgeGeneratedUUID()
    }

    /**
     * A null from the provider still yields a value, with an empty-string id and
     * limitAdTrackingEnabled false, so this method never returns null.
     */
    override suspend fun getGoogleAdvertisingIdInfo(): AdvertisingIdInfo {
        return deviceIdProvider.getGoogleAdvertisingId().let {
            AdvertisingIdInfo(
                id = it?.id ?: "",
                limitAdTrackingEnabled = it?.limitAdTrackingEnabled ?: false,
            )
        }
    }

    override suspend fun getUUID(): String {
        return deviceIdProvider.getUUID()
    }

    /**
     * Unlike the advertising-ID methods, a null from the source is returned as null. Otherwise the
     * three fields are copied one-to-one into the public ReferrerDetails type.
     */
    override suspend fun getGoogleInstallReferrerDetails(): ReferrerDetails? {
        return installReferrerSource.getGoogleDetails()?.let {
            ReferrerDetails(
                installReferrer = it.installReferrer,
                referrerClickTimestampSeconds = it.referrerClickTimestampSeconds,
                installBeginTimestampSeconds = it.installBeginTimestampSeconds,
            )
        }
    }

    /**
     * Same mapping as the Google variant, read from the Huawei source.
     */
    override suspend fun getHuaweiInstallReferrerDetails(): ReferrerDetails? {
        return installReferrerSource.getHuaweiDetails()?.let {
            ReferrerDetails(
                installReferrer = it.installReferrer,
                referrerClickTimestampSeconds = it.referrerClickTimestampSeconds,
                installBeginTimestampSeconds = it.installBeginTimestampSeconds,
            )
        }
    }

    override suspend fun getAttributionResult(): Map<String, String> {
        return attributionSource.getAttributionResult()
    }

    /**
     * Same empty-string and false fallback as the Google variant when the Huawei ID is null.
     */
    override suspend fun getHuaweiAdvertisingIdInfo(): AdvertisingIdInfo {
        return deviceIdProvider.getHuaweiAdvertisingId().let {
            AdvertisingIdInfo(
                id = it?.id ?: "",
                limitAdTrackingEnabled = it?.limitAdTrackingEnabled ?: false,
            )
        }
    }

    /**
     * Same null pass-through and field copy as the Google variant, read from the One Store source.
     */
    override suspend fun getOneStoreInstallReferrerDetails(): ReferrerDetails? {
        return installReferrerSource.getOneStoreDetails()?.let {
            ReferrerDetails(
                installReferrer = it.installReferrer,
                referrerClickTimestampSeconds = it.referrerClickTimestampSeconds,
                installBeginTimestampSeconds = it.installBeginTimestampSeconds,
            )
        }
    }

    /**
     * Same null pass-through and field copy as the Google variant, read from the Galaxy Store
     * source.
     */
    override suspend fun getGalaxyStoreInstallReferrerDetails(): ReferrerDetails? {
        return installReferrerSource.getGalaxyStoreDetails()?.let {
            ReferrerDetails(
                installReferrer = it.installReferrer,
                referrerClickTimestampSeconds = it.referrerClickTimestampSeconds,
                installBeginTimestampSeconds = it.installBeginTimestampSeconds,
            )
        }
    }

    override fun setDeviceAlias(
        key: String,
        value: String,
    ) {
        // Runs synchronously on the caller's thread; how a repeated key is handled depends on the
        // store.
        deviceAliasStore.setDeviceAlias(key, value)
    }

    override fun removeDeviceAlias(key: String) {
        deviceAliasStore.removeDeviceAlias(key)
    }

    override fun clearDeviceAlias() {
        deviceAliasStore.clearDeviceAlias()
    }

    override fun getGoogleAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) {
        // Dispatchers.Main makes both callbacks run on the main thread, and GlobalScope means the
        // job is not tied to any caller's lifecycle. If the suspend call throws, neither onSuccess
        // nor onComplete is reached.
        GlobalScope.launch(Dispatchers.Main) {
            callback.onSuccess(getGoogleAdvertisingIdInfo())
            callback.onComplete()
        }
    }

    override fun getUUID(callback: AirbridgeCallback<String>) {
        GlobalScope.launch(Dispatchers.Main) {
            callback.onSuccess(getUUID())
            callback.onComplete()
        }
    }

    /**
     * onSuccess may receive null when the source has no Google referrer details.
     */
    override fun getGoogleInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) {
        GlobalScope.launch(Dispatchers.Main) {
            callback.onSuccess(getGoogleInstallReferrerDetails())
            callback.onComplete()
        }
    }

    override fun getHuaweiInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) {
        GlobalScope.launch(Dispatchers.Main) {
            callback.onSuccess(getHuaweiInstallReferrerDetails())
            callback.onComplete()
        }
    }

    /**
     * The map from the attribution source reaches onSuccess unchanged.
     */
    override fun getAttributionResult(callback: AirbridgeCallback<Map<String, String>>) {
        GlobalScope.launch(Dispatchers.Main) {
            callback.onSuccess(getAttributionResult())
            callback.onComplete()
        }
    }

    /**
     * Receives the fallback value from the suspend method, never null, as in the Google callback.
     */
    override fun getHuaweiAdvertisingIdInfo(callback: AirbridgeCallback<AdvertisingIdInfo>) {
        GlobalScope.launch(Dispatchers.Main) {
            callback.onSuccess(getHuaweiAdvertisingIdInfo())
            callback.onComplete()
        }
    }

    override fun getOneStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) {
        GlobalScope.launch(Dispatchers.Main) {
            callback.onSuccess(getOneStoreInstallReferrerDetails())
            callback.onComplete()
        }
    }

    /**
     * Follows the same launch pattern as the other callback overloads; onSuccess can receive null
     * here.
     */
    override fun getGalaxyStoreInstallReferrerDetails(callback: AirbridgeCallback<ReferrerDetails?>) {
        GlobalScope.launch(Dispatchers.Main) {
            callback.onSuccess(getGalaxyStoreInstallReferrerDetails())
            callback.onComplete()
        }
    }
}
