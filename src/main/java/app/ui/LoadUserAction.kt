/*
 * Wraps user loading as a no-argument callback. It sets loading to true at once, then in `scope`
 * runs UserLoader, which clears `loading` and passes the user to onResult.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.obtarix.routemap.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sets [loading] and starts loading the user in [scope].
 */
class LoadUserAction(
    private val loading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val onResult: (User?) -> Unit,
    private val onDone: () -> Unit,
) : Function0<Unit> {
    override operator fun invoke() {
        loading.value = true
        scope.launch {
            UserLoader(context, loading, onResult).invoke(this)
            // Runs after onResult, because UserLoader calls onResult before it returns.
            onDone()
        }
    }
}
