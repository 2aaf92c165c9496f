package messagesdomain

/** Adds messages to a conversation; the chat screen adds them one by one through [SyncMessage]. */
class AddMessages
