/*
 * Looks up the status text of a chat's flow for a given status type.
 */
package conversationsdomain

/**
 * The status texts of a conversation's flow, which the chat server sets up for each chat. The
 * server is not reachable here, so there are none and the text is empty.
 */
class GetFlowMessage {
    /**
     * Gives the same text for every chat and type, with no server call.
     */
    fun fetchFlowMessage(chatId: String, type: ChatStatusType): String = ""
}
