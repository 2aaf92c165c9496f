/*
 * Holds an error's code, message and details. One constructor sets all three directly; the flags
 * constructor may drop the message and always leaves details null.
 */
package core.errors;

public abstract class ChatError {

    public final String code;
    public final String message;
    public final String details;

    // Bit 2 of the flags drops the message.
    public ChatError(String code, String message, int flags) {
        // Example: flags 6 gives 6 & 2 = 2, so the message becomes null; flags 4 keeps it.
        this(code, (flags & 2) != 0 ? null : message, null);
    }

    public ChatError(String code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return this.message;
    }

    public String getDetails() {
        return this.details;
    }
}
