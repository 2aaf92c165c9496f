/*
 * Reads the stored user, clears the login loading flag and hands off to MessageHandler kind 0 when
 * a user exists.
 */
package actions

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obtarix.routemap.model.User
import common.loadUser
import app.prefs.AnalyticsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the saved user and, when one exists, continues the login flow.
class LoginCheck(
    private val context: Context,
    private val analyticsManager: AnalyticsManager,
    private val loginState: MutableState<Boolean>,
) {

    suspend fun run() {
        val user: User? = loadUser(context)

        // Cleared whether or not a user was found, so loading stops on both paths.
        loginState.value = false

        if (user != null) {
            // Kind 0 starts MainActivity, so it is run on the main dispatcher.
            withContext(Dispatchers.Main) {
                MessageHandler(0, analyticsManager, context).invoke()
            }
        }
    }
}
