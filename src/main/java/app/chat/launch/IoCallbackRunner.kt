/*
 * Runs IoResultTask on the IO dispatcher, then passes its result to the callback on the caller's
 * dispatcher.
 */
package app.chat.launch

import app.article.ui.StateChangeCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IoCallbackRunner(
    private val callback: StateChangeCallback
) {

    suspend fun run() {
        callback.invoke(
            withContext(Dispatchers.IO, IoResultTask())
        )
    }
}
