// Stand-in for the Airbridge SDK's internal DeviceInfoProvider (the SDK is not served): no device id of the SDK's own.
package co.ab180.airbridge.internal.provider

interface DeviceInfoProvider {
    fun getDeviceId(): String?
}

class DeviceInfoProviderImpl : DeviceInfoProvider {
    override fun getDeviceId(): String? = null
}
