// Stand-in for the Airbridge SDK's AirbridgeUser and its two implementations (the SDK is not served): the user the device aliases belong to.
package co.ab180.airbridge

import co.ab180.airbridge.internal.storage.preference.DeviceAliasStore

interface AirbridgeUser

class AirbridgeUserImpl(private val deviceAliasStore: DeviceAliasStore) : AirbridgeUser

/** The user while the SDK is disabled. */
class AirbridgeUserNullImpl : AirbridgeUser
