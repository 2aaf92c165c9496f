/*
 * Maps an integer kind to a MessageOperationData that pairs a MessageAction with its icon and
 * label resources, always with a null message. Each companion instance is a Function0, so
 * MessageOperationData can pass it straight to lazy. The message is attached later, when a click
 * copies the chosen operation.
 */
package app.message.options

import app.message.actions.MessageAction
import com.obtarix.routemap.R

/**
 * Factory for creating message operation actions with their corresponding icons and strings.
 */
public class MessageActionFactory(public val kind: Int) : Function0<MessageOperationData> {
    /**
     * Builds a new object on every call. Kinds 0 to 3 select Copy, Delete, Edit and Reply, and any
     * other value, negative ones included, falls to Retry; for example kind 4 or 9 gives Retry.
     */
    public override fun invoke(): MessageOperationData {
        return when (kind) {
            0 -> MessageOperationData(MessageAction.Copy, R.drawable.siq_ic_message_copy, R.string.siq_message_action_copy, null)
            1 -> MessageOperationData(
                MessageAction.Delete,
                R.drawable.siq_ic_message_delete,
                R.string.siq_message_action_delete,
                null
            )

            2 -> MessageOperationData(
                MessageAction.Edit,
                R.drawable.siq_ic_message_edit,
                R.string.chat_edit_message,
                null
            )

            3 -> MessageOperationData(
                MessageAction.Reply,
                R.drawable.siq_ic_message_reply,
                R.string.siq_message_action_reply,
                null
            )

            else -> MessageOperationData(
                MessageAction.Retry,
                R.drawable.siq_ic_message_retry,
                R.string.siq_message_action_retry,
                null
            )
        }
    }

    /**
     * The presets fix kinds 0 to 4 so callers never pass raw integers. RETRY's 4 reaches Retry
     * only through the else branch.
     */
    public companion object {
        @JvmField
        public val COPY: MessageActionFactory = MessageActionFactory(0)

        @JvmField
        public val DELETE: MessageActionFactory = MessageActionFactory(1)

        @JvmField
        public val EDIT: MessageActionFactory = MessageActionFactory(2)

        @JvmField
        public val REPLY: MessageActionFactory = MessageActionFactory(3)

        @JvmField
        public val RETRY: MessageActionFactory = MessageActionFactory(4)
    }
}
