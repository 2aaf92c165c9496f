/*
 * Lists the keys of the chat's stored configuration: how the launcher shows and moves, how the
 * queue bar reads, when ending a chat is offered, and the details the visitor typed. ChatComponent
 * is an alias of this enum, so the switch constants are the same values under either name.
 */
package config

/**
 * Keys of the chat's stored configuration.
 */
enum class ChatConfigKey {
    /** When the launcher shows: "ALWAYS", "NEVER" or "WHEN_ACTIVE_CHAT". */
    LauncherVisibilityMode,

    /** Whether the launcher can be dragged onto a bar to dismiss it. */
    EnableDragDismissing,

    /** Whether the waiting visitor sees a position number in the queue bar (default on). */
    ChatComponentQueuePosition,

    /** Whether the queue text is centred when no position number is shown (default off). */
    ChatComponentQueueTextCentered,

    /** Whether a chat whose feedback the visitor skipped still gets the feedback prompt (default on). */
    ShowFeedbackAfterSkip,

    /** Whether the chat screen offers ending the chat (default on). */
    ChatComponentEndChat,

    /** Whether ending is offered while the chat waits in the queue (default on). */
    ChatComponentEndChatWhenInQueue,

    /** Whether ending is offered while a bot answers (default on). */
    ChatComponentEndChatWithBot,

    /** Whether ending is offered while an agent answers (default on). */
    ChatComponentEndChatWithAgent,

    /** Name, e-mail and phone the visitor gave in the chat. */
    VisitorName,
    VisitorEmail,
    VisitorPhone,
}
