package app.chat

/**
 * Outcome of a chat start or open request, each with the numeric code the chat service reports
 * (6301 is the one that keeps the stored app identifiers). The constants come in with the
 * chat-start code that returns them.
 */
enum class ChatErrors(val code: Int) {
    /** A start with the same acknowledgement id is still pending. */
    ALREADY_INITIATING(600),

    /** The chat a start-chat result was meant for is not on the device. */
    ChatNotFound(601),

    /** No activity to open the chat from. */
    NO_ACTIVITY(602),

    /** The chat is not set up yet. */
    NOT_READY(603),

    /** The chat server blocked the device's address. */
    IP_BLOCKED(604),

    /** The portal does not let the chat be embedded in this app. */
    EMBED_NOT_ALLOWED(605),

    /** The chat is not initialised or not available. */
    UNAVAILABLE(606),

    /** The chat is hidden outside business hours and no operator is online. */
    OUTSIDE_BUSINESS_HOURS(607),

    /** The portal disabled the app. */
    APP_DISABLED(608),

    /** The chat is hidden while no operator is online. */
    HIDDEN_WHEN_OFFLINE(609),

    /** The portal turned the chat off. */
    CHAT_DISABLED(610),

    /** No operator is online and offline chats are off. */
    OFFLINE_CHAT_DISABLED(611),

    /** A chat with the requested id exists already (it may be reopened). */
    EXISTING_CHAT(612),

    /** Other chats are open and only one is allowed. */
    CHATS_AVAILABLE(613),

    /** The pre-chat form is a conversation already started. */
    CONVERSATION_FORM(614),

    /** The pre-chat form has to be filled first. */
    FORM_CHAT(615),

    /** No bot answers the widget interaction that starts the chat. */
    NO_BOT(616),

    /** The chat could not be created. */
    CHAT_CREATION_FAILED(617),

    /** The portal does not allow closed chats to be reopened. */
    REOPEN_DISABLED(618),

    /** Another chat is open and only one is allowed, so the closed one is not reopened. */
    OPEN_CHAT_EXISTS(619),

    /** A failure that still lets the chat open. */
    NON_FATAL(620),

    /** The portal does not support starting chats with a bot trigger. */
    NOT_SUPPORTED(621),

    /** No bot is configured for the trigger. */
    BOT_NOT_FOUND(622),

    /** No error. */
    NONE(623),
}
