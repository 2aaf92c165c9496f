/*
 * Error with code -1 and the chat_error_general_status message, shared as INSTANCE.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class GeneralStatusError extends ErrorCode {
    public static final GeneralStatusError INSTANCE = new GeneralStatusError(-1, R.string.chat_error_general_status);

    public GeneralStatusError(int code, int messageResId) {
        super(code, messageResId);
    }

    /**
     * Same General label and code as GeneralFailureError; only the class and messageResId differ.
     */
    public String toString() {
        return "General";
    }

    public int hashCode() {
        return -23720965;
    }

    public boolean equals(Object object) {
        return this == object || (object instanceof GeneralStatusError);
    }
}
