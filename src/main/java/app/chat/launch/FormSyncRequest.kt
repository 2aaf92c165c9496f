/*
 * LiveChatUtil.syncFormConfiguration receives this TaskCallback. onComplete launches
 * FormSyncCoroutine on the app scope and returns at once, so syncFormState runs asynchronously.
 */
package app.chat.launch

import app.coroutines.AppDispatchers
import app.events.OnEventListener
import app.livechat.formconfig.TaskCallback
import kotlinx.coroutines.launch

internal class FormSyncRequest(
    private val isChatOpen: Boolean,
    private val isMultipleChatsDisabled: Boolean,
    private val isFormEnabled: Boolean,
    private val callback: OnEventListener?
) : TaskCallback {

    override fun onComplete() {
        AppDispatchers.scope.launch(
            block = FormSyncCoroutine(isChatOpen, isMultipleChatsDisabled, isFormEnabled, callback)
        )
    }
}
