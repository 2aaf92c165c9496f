package chatdata

/**
 * Where a stored chat push came from: SIQ for visitor and customer pushes of the SalesIQ portal,
 * WMS for messages of a conversation (the chat's message server).
 */
enum class ChatSource { SIQ, WMS }
