// Stand-in for the Airbridge SDK's internal DeviceAliasStore (the SDK is not served): the device aliases, kept in memory.
package co.ab180.airbridge.internal.storage.preference

import java.util.concurrent.ConcurrentHashMap

interface DeviceAliasStore {
    fun setDeviceAlias(key: String, value: String)
    fun removeDeviceAlias(key: String)
    fun clearDeviceAlias()
}

class DeviceAliasStoreImpl : DeviceAliasStore {
    private val store = ConcurrentHashMap<String, String>()

    override fun setDeviceAlias(key: String, value: String) { store[key] = value }
    override fun removeDeviceAlias(key: String) { store.remove(key) }
    override fun clearDeviceAlias() { store.clear() }
}
