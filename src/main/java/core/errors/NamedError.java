/*
 * Error that passes details to the flags constructor as the message, kept unless flag value 2 is
 * set. Kind 0 replaces the message with a fixed text.
 */
package core.errors;

public final class NamedError extends ChatError {

    public final int kind;

    public NamedError(String code, int flags, int kind, String details) {
        super(code, details, flags);
        this.kind = kind;
    }


    @Override
    public String getMessage() {
        switch (kind) {
            case 0: return "Screen name must not be null";
        }
        return super.getMessage();
    }
}
