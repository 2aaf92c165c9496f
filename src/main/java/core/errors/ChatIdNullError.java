/*
 * Error for a null chat id. Flags 6 include value 2, so the base message is null, and getMessage
 * returns chatId instead.
 */
package core.errors;

public final class ChatIdNullError extends ChatError {

    public final String chatId;

    public ChatIdNullError(String chatId) {
        super("chat_id_is_null_from_open_conversation", null, 6);
        this.chatId = chatId;
    }

    @Override
    public String getMessage() {
        return chatId;
    }
}
