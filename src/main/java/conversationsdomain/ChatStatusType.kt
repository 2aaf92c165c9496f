/*
 * Its one constant names the only status text that the flow lookup can be asked for.
 */
package conversationsdomain

/** Which status text of a conversation's flow to show, e.g. while the visitor waits for an operator. */
enum class ChatStatusType {
    WaitingMessage
}
