/*
 * Error with code 6089 and the chat_error_empty_message message, shared as INSTANCE.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class MessageSendingFailedEmptyMessageError extends ErrorCode {
    public static final MessageSendingFailedEmptyMessageError INSTANCE = new MessageSendingFailedEmptyMessageError(6089, R.string.chat_error_empty_message);

    public MessageSendingFailedEmptyMessageError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "MessageSendingFailedUnableToSendEmptyMessage";
    }

    public int hashCode() {
        return -1696835853;
    }

    /**
     * All instances of this final class compare equal and share the constant hashCode, so any of
     * them can serve as the same map key.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof MessageSendingFailedEmptyMessageError);
    }
}
