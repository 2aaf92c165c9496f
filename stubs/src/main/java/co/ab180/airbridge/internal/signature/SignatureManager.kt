// Stand-in for the Airbridge SDK's internal SignatureManager (the SDK is not served): keeps the request-signing secret.
package co.ab180.airbridge.internal.signature

object SignatureManager {
    private var secretId: String? = null
    private var secretKey: String? = null

    fun setSecret(secretId: String?, secretKey: String?) {
        this.secretId = secretId
        this.secretKey = secretKey
    }
}
