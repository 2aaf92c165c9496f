/*
 * Error with code 6500 that carries -1 where the other errors carry a string resource id.
 */
package app.error.codes;

public final class ConversationAlreadyCreatedError extends ErrorCode {
    public static final ConversationAlreadyCreatedError INSTANCE = new ConversationAlreadyCreatedError(6500, -1);

    public ConversationAlreadyCreatedError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "ConversationAlreadyCreated";
    }

    public int hashCode() {
        return 745464032;
    }

    /**
     * Equal to any instance of this class; code and messageResId play no part.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof ConversationAlreadyCreatedError);
    }
}
