/*
 * Immutable base that pairs a numeric error code with a message string resource id.
 */
package app.error.codes;

public abstract class ErrorCode {
    public final int code;
    public final int messageResId;

    public ErrorCode(int code, int messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }
}
