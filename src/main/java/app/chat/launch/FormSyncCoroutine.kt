/*
 * Runs after a form configuration sync. It ignores the given scope and forwards its four captured
 * values unchanged to ChatLaunchController.syncFormState.
 */
package app.chat.launch

import app.events.OnEventListener
import kotlinx.coroutines.CoroutineScope

internal class FormSyncCoroutine(
    private val isChatOpen: Boolean,
    private val isMultipleChatsDisabled: Boolean,
    private val isFormEnabled: Boolean,
    private val callback: OnEventListener?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ChatLaunchController.syncFormState(isChatOpen, isMultipleChatsDisabled, isFormEnabled, callback)
    }
}
