package livechat.init

import android.content.pm.ProviderInfo
import app.common.CommonRepository
import network.GsonProvider
import app.request.ProviderInfoRequest
import com.zoho.livechat.android.ZohoLiveChat

/**
 * Serialises the given [ProviderInfo] to JSON and hands it to the common repository.
 */
internal class StoreProviderInfoCoroutine(
    private val providerInfo: ProviderInfo,
) {
    /**
     * Throws if no application manager exists, so call only after initialisation.
     */
    suspend fun run() {
        val application = ZohoLiveChat.getApplicationManager()?.application!!
        val repo =  CommonRepository.getInstance(application)
        // The provider info is stored as a JSON string, not as an object.
        val payload = ProviderInfoRequest(
            GsonProvider.gson.toJson(providerInfo),
        )
        repo.save(payload)
    }
}
