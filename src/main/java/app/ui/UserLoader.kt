package app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.obtarix.routemap.model.User
import kotlinx.coroutines.CoroutineScope
import app.auth.PreferenceKeyNames
import com.obtarix.routemap.R

/**
 * Loads the user, shows a toast when none comes back, clears [loading] and passes the result to [onResult].
 */
class UserLoader(
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val onResult: (User?) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val user = PreferenceKeyNames.loadUser(context)
        if (user == null) {
            // The toast shows when loadUser returns null; onResult still receives that null
            // afterwards.
            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show()
        }
        // Loading is cleared before onResult so the callback already sees the finished state.
        loading.value = false
        onResult(user)
    }
}
