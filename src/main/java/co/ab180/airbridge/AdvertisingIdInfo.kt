package co.ab180.airbridge

/**
 * Data class representing Advertising ID information of a device.
 *
 * @property id A string containing the advertising ID.
 * @property limitAdTrackingEnabled A boolean field indicating whether limit ad tracking is enabled or not.
 */
data class AdvertisingIdInfo(
    val id: String?,
    val limitAdTrackingEnabled: Boolean
)
