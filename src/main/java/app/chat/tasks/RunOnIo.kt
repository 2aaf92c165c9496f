package app.chat.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Computes the value on Dispatchers.IO, then hands it to the callback on the caller's context.
internal suspend fun <T> runOnIo(block: suspend CoroutineScope.() -> T, callback: (T) -> Unit) {
    val result = withContext(Dispatchers.IO) {
        block()
    }
    // Exceptions from the block propagate and the callback is then skipped.
    callback.invoke(result)
}
