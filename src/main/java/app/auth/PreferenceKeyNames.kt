/*
 * Runs the whole Google sign-in as one suspending chain: a Google ID option, the Credential
 * Manager account picker, the ID token, the server login and the stored user. Each step that fails
 * returns null before anything is stored, and only a server login failure is sent to Crashlytics.
 * signIn just delegates to loadUser, so both behave the same.
 */
package app.auth

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import app.network.ApiRequestHandler
import app.prefs.AppPrefs
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obtarix.routemap.R
import com.obtarix.routemap.model.User
import com.obtarix.routemap.model.UserAuthData

/**
 * Google sign-in of the app user: the account is picked through Credential Manager and its ID
 * token is exchanged for the server's user, which becomes the stored app user.
 */
object PreferenceKeyNames {
    /**
     * Signs in from the settings screen ([context] must be an activity, it hosts the account
     * picker). Null when the user cancels, has no Google account or the server refuses the login.
     */
    suspend fun signIn(context: Context): User? = loadUser(context)

    /** Same sign-in for the screens that only need the user back; null as for [signIn]. */
    suspend fun loadUser(context: Context): User? {
        // With the authorized-accounts filter off, the picker offers every Google account on the
        // device; the server client id sets who the token is issued for.
        val option = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(context.getString(R.string.default_web_client_id))
            .build()
        val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
        // A cancelled picker or a device without usable credentials ends in
        // GetCredentialException, which means no user.
        val credential = try {
            CredentialManager.create(context).getCredential(context, request).credential
        } catch (e: GetCredentialException) {
            return null
        }
        // Only a Google ID token credential is accepted; any other credential type returns null.
        if (credential !is CustomCredential ||
            credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        ) return null
        val account = try {
            GoogleIdTokenCredential.createFrom(credential.data)
        } catch (e: GoogleIdTokenParsingException) {
            return null
        }
        // A failed server login is reported and counts as no user.
        val user = try {
            ApiRequestHandler.login(UserAuthData(account.idToken))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
        // The user is stored only after the server accepts the token, so every null return leaves
        // the stored user unchanged.
        AppPrefs.setUserDetails(user)
        return user
    }
}
