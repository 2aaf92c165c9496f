/*
 * Error for opening a conversation. Flags 6 null the base message and base details stay null, so
 * the getters return chatId and reason instead.
 */
package core.errors;

public final class OpenConversationError extends ChatError {

    public final String chatId;
    public final String reason;

    public OpenConversationError(String chatId, String reason) {
        super("open_conversation_exception", null, 6);
        this.chatId = chatId;
        this.reason = reason;
    }

    @Override
    public String getMessage() {
        return this.chatId;
    }

    @Override
    public String getDetails() {
        return reason;
    }
}
