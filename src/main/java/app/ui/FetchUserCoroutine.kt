package app.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.auth.PreferenceKeyNames
import com.obtarix.routemap.R
import com.obtarix.routemap.model.User
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the current user, shows an error toast when none is returned,
 * clears the loading flag and reports the result.
 */
internal class FetchUserCoroutine(
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val onUserLoaded: (User?) -> Unit,
    private val onDone: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    /**
     * Order matters: the loading flag is cleared before callbacks run, so they see the finished
     * state; the toast shows only when no user comes back, yet onUserLoaded still gets the null.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val user: User? = PreferenceKeyNames.loadUser(context)
        if (user == null) Toast.makeText(context, R.string.toast_sign_in_error, Toast.LENGTH_SHORT).show()
        loadingState.value = false
        onUserLoaded(user)
        onDone()
    }
}
