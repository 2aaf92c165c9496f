/*
 * Clears stored credential state as a coroutine body. Its suspend function type lets launch take
 * it directly, the scope it receives goes unused, and any failure propagates to the job that
 * launched it.
 */
package app.promo

import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import kotlinx.coroutines.CoroutineScope

class CredentialClearCoroutine(
    private val credentialManager: CredentialManager,
    private val request: ClearCredentialStateRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Fails with ClearCredentialProviderConfigurationException when no provider is available
        credentialManager.clearCredentialState(request)
    }
}
