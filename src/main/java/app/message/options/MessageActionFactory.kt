package app.message.options

import app.message.actions.MessageAction

/**
 * Factory for creating message operation actions with their corresponding icons and strings.
 */
public class MessageActionFactory(public val kind: Int) : Function0<MessageOperationData> {
    /**
     * Each kind pairs an action with its icon and string resources; message is left null and
     * filled in when an operation is chosen.
     */
    public override fun invoke(): MessageOperationData {
        return when (kind) {
            0 -> MessageOperationData(MessageAction.Copy, 2131231324, 2131952099, null)
            1 -> MessageOperationData(
                MessageAction.Delete,
                2131231325,
                2131952100,
                null
            )

            2 -> MessageOperationData(
                MessageAction.Edit,
                2131231328,
                2131952426,
                null
            )

            3 -> MessageOperationData(
                MessageAction.Reply,
                2131231338,
                2131952427,
                null
            )

            else -> MessageOperationData(
                MessageAction.Retry,
                2131231687,
                2131952101,
                null
            )
        }
    }

    /**
     * Shared factory instances, one per action, used as lazy initialisers.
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
