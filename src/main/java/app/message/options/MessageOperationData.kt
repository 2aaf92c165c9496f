/*
 * Holds one menu entry: its action, its icon and label resources, and the message it applies to.
 * The presets are built lazily from MessageActionFactory instances, once each on first access, and
 * hold a null message that callers supply through copy.
 */
package app.message.options

import com.zoho.livechat.android.modules.messages.domain.entities.Message

import app.message.actions.MessageAction

/**
 * Data class representing a message operation (copy, reply, edit, delete, retry).
 */
public data class MessageOperationData(
    public val messageAction: MessageAction,
    public val imageResourceId: Int,
    public val messageOperationStringResourceId: Int,
    public val message: Message?,
) {
    /**
     * The default lazy mode synchronizes the first access, so each preset is built once and then
     * shared.
     */
    public companion object {
        @JvmField
        public val copyOperation: Lazy<MessageOperationData> = lazy(MessageActionFactory.COPY)

        @JvmField
        public val editOperation: Lazy<MessageOperationData> = lazy(MessageActionFactory.EDIT)

        @JvmField
        public val replyOperation: Lazy<MessageOperationData> = lazy(MessageActionFactory.REPLY)

        @JvmField
        public val deleteOperation: Lazy<MessageOperationData> = lazy(MessageActionFactory.DELETE)

        @JvmField
        public val retryOperation: Lazy<MessageOperationData> = lazy(MessageActionFactory.RETRY)
    }
}
