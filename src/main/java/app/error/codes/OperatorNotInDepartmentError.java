/*
 * Error with code 6016 that reuses the chat_error_operation_not_available message of
 * ChatOperationNotAvailableError, which uses 6119.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class OperatorNotInDepartmentError extends ErrorCode {
    public static final OperatorNotInDepartmentError INSTANCE = new OperatorNotInDepartmentError(6016, R.string.chat_error_operation_not_available);

    public OperatorNotInDepartmentError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "OperatorNotPresentInTheDepartment";
    }

    public int hashCode() {
        return 755932933;
    }

    /**
     * Distinct from that error under equals, even though both show the same text.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof OperatorNotInDepartmentError);
    }
}
