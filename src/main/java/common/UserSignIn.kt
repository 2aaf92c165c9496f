package common

import android.content.Context
import app.auth.PreferenceKeyNames
import com.obtarix.routemap.model.User

/**
 * The onboarding's Google sign-in (LoginCheck, IntroLoadUserCoroutine): the app's one sign-in,
 * [PreferenceKeyNames.loadUser], which logs in to the backend and stores its user.
 */
suspend fun loadUser(context: Context): User? = PreferenceKeyNames.loadUser(context)
