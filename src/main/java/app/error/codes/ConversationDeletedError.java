/*
 * Error with code 6045 whose message is chat_error_conversation_deleted, shared through INSTANCE.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class ConversationDeletedError extends ErrorCode {
    public static final ConversationDeletedError INSTANCE = new ConversationDeletedError(6045, R.string.chat_error_conversation_deleted);

    public ConversationDeletedError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "ConversationDeleted";
    }

    /**
     * A constant hash fits equals, which treats all instances of this final class as one value.
     */
    public int hashCode() {
        return -262578007;
    }

    public boolean equals(Object object) {
        return this == object || (object instanceof ConversationDeletedError);
    }
}
