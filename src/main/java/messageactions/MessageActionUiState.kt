/*
 * Holds an immutable snapshot of the chat input's message action; every change produces a new copy
 * through withMessage.
 */
package messageactions

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the chat input shows for a message action (reply, edit ...): the [action] code and the
 * [message] it acts on; [flags] says which parts the last change set.
 */
data class MessageActionUiState(val action: Int = 0, val message: Message? = null, val flags: Int = 0) {
    /**
     * defaultState is a single MutableStateFlow kept in the companion, so every reader shares the
     * same flow and sees the same value.
     */
    companion object {
        /** The state with no message action pending. */
        @JvmField
        val defaultState = MutableStateFlow(MessageActionUiState())

        /** [state] acting with [action] on [message]. */
        @JvmStatic
        fun withMessage(state: MessageActionUiState, action: Int, message: Message?, flags: Int): MessageActionUiState =
            state.copy(action = action, message = message, flags = flags)
    }
}
