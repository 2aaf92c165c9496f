/*
 * Error with code -1 and the chat_error_general_failure message.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class GeneralFailureError extends ErrorCode {
    public static final GeneralFailureError INSTANCE = new GeneralFailureError(-1, R.string.chat_error_general_failure);

    public GeneralFailureError(int code, int messageResId) {
        super(code, messageResId);
    }

    /**
     * Returns General, the same label as GeneralStatusError, so toString alone cannot tell the two
     * apart; use equals or the class instead.
     */
    public String toString() {
        return "General";
    }

    public int hashCode() {
        return 889077018;
    }

    public boolean equals(Object object) {
        return this == object || (object instanceof GeneralFailureError);
    }
}
