package common

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import app.prefs.AppPrefs
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.obtarix.routemap.R
import com.obtarix.routemap.model.User

/**
 * Google sign-in through Credential Manager ([context] must be an activity, it hosts the account
 * picker). The account becomes the stored app user. Null when the user cancels, has no Google
 * account or the answer is not a Google ID token.
 */
suspend fun loadUser(context: Context): User? {
    val option = GetGoogleIdOption.Builder()
        .setFilterByAuthorizedAccounts(false)
        .setServerClientId(context.getString(R.string.default_web_client_id))
        .build()
    val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
    val credential = try {
        CredentialManager.create(context).getCredential(context, request).credential
    } catch (e: GetCredentialException) {
        return null
    }
    if (credential !is CustomCredential ||
        credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
    ) return null
    val account = try {
        GoogleIdTokenCredential.createFrom(credential.data)
    } catch (e: GoogleIdTokenParsingException) {
        return null
    }
    // The credential id is the account's e-mail address.
    val user = User(
        username = account.id,
        email = account.id,
        full_name = account.displayName.orEmpty(),
        photo_url = account.profilePictureUri?.toString().orEmpty()
    )
    AppPrefs.setUserDetails(user)
    return user
}
