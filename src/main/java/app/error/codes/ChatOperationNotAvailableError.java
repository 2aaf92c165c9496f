/*
 * Error with code 6119 and the chat_error_operation_not_available message, shared as INSTANCE.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class ChatOperationNotAvailableError extends ErrorCode {
    public static final ChatOperationNotAvailableError INSTANCE = new ChatOperationNotAvailableError(6119, R.string.chat_error_operation_not_available);

    public ChatOperationNotAvailableError(int code, int messageResId) {
        super(code, messageResId);
    }

    /**
     * This label is longer than the class name and is returned as a fixed string, not derived from
     * code.
     */
    public String toString() {
        return "ChatOperationNotAvailableForThisOperator";
    }

    public int hashCode() {
        return 1076777363;
    }

    /**
     * Equality is by class only, consistent with the fixed hashCode.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof ChatOperationNotAvailableError);
    }
}
