/*
 * Error with code 6150 and the chat_error_outside_hours message, shared as INSTANCE.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class UnableToCreateConversationOutsideHoursError extends ErrorCode {
    public static final UnableToCreateConversationOutsideHoursError INSTANCE = new UnableToCreateConversationOutsideHoursError(6150, R.string.chat_error_outside_hours);

    public UnableToCreateConversationOutsideHoursError(int code, int messageResId) {
        super(code, messageResId);
    }

    /**
     * The label is a full phrase about the embed being hidden outside business hours, far longer
     * than the class name.
     */
    public String toString() {
        return "UnableToCreateConversationSinceTheEmbedIsHiddenOutsideTheBusinessHours";
    }

    public int hashCode() {
        return -1042675193;
    }

    /**
     * Equality is by class only and is matched by the fixed hashCode.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof UnableToCreateConversationOutsideHoursError);
    }
}
