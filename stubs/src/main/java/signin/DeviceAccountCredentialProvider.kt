// Stand-in for Google Play services' Credential Manager provider (androidx.credentials.playservices.CredentialProviderPlayServicesImpl, which needs Play services): answers a Google ID request with the device's first Google account, as the account picker would.
package signin

import android.accounts.AccountManager
import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.Base64
import java.util.concurrent.Executor

class DeviceAccountCredentialProvider(private val context: Context) : CredentialProvider {
    /**
     * Always true here, whereas the Play services provider reports itself available only when
     * Google Play services can be used.
     */
    override fun isAvailableOnDevice(): Boolean = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val account = AccountManager.get(context).getAccountsByType("com.google").firstOrNull()
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        if (account == null || option == null) {
            executor.execute { callback.onError(NoCredentialException("No Google account on this device")) }
            return
        }
        val name = account.name.substringBefore("@")
        // An unsigned ID token in JWT form: audience is the app's server client id, subject the account.
        val encoder = Base64.getUrlEncoder().withoutPadding()
        // The token is unsigned (alg none, empty signature part), unlike a Google-issued ID token,
        // which is signed and also carries issuer and expiry claims.
        val header = encoder.encodeToString("""{"alg":"none"}""".toByteArray())
        val payload = encoder.encodeToString(
            """{"aud":"${option.serverClientId}","sub":"${account.name}","email":"${account.name}","name":"$name"}""".toByteArray()
        )
        val credential = GoogleIdTokenCredential.Builder()
            .setId(account.name)
            .setIdToken("$header.$payload.")
            .setDisplayName(name)
            .build()
        executor.execute { callback.onResult(GetCredentialResponse(credential)) }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        // Always fails here, while the Play services provider can create passwords and passkeys.
        executor.execute { callback.onError(CreateCredentialUnsupportedException("Creating credentials is not offered")) }
    }

    /** Signing out keeps nothing here: the account stays on the device. */
    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        executor.execute { callback.onResult(null) }
    }
}
