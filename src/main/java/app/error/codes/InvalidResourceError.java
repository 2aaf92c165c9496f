/*
 * Error with code 1019 and the chat_error_invalid_resource message.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class InvalidResourceError extends ErrorCode {
    public static final InvalidResourceError INSTANCE = new InvalidResourceError(1019, R.string.chat_error_invalid_resource);

    public InvalidResourceError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "InvalidResource";
    }

    public int hashCode() {
        return 545985879;
    }

    /**
     * True for any instance of this class, so comparing against INSTANCE also works for objects
     * built separately.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof InvalidResourceError);
    }
}
