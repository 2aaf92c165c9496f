/*
 * Error with code 6001 that carries -1 as messageResId instead of a string resource id.
 */
package app.error.codes;

public final class AlreadyEndedError extends ErrorCode {
    public static final AlreadyEndedError INSTANCE = new AlreadyEndedError(6001, -1);

    public AlreadyEndedError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "AlreadyEnded";
    }

    public int hashCode() {
        return -1460432369;
    }

    /**
     * Any instance equals any other, whatever its code, which matches the constant hashCode.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof AlreadyEndedError);
    }
}
