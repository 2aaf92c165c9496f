/*
 * Error with code 6075 and the chat_error_phone_mandatory message, shared through INSTANCE.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class PhoneFieldMandatoryError extends ErrorCode {
    public static final PhoneFieldMandatoryError INSTANCE = new PhoneFieldMandatoryError(6075, R.string.chat_error_phone_mandatory);

    public PhoneFieldMandatoryError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "PhoneFieldIsMandatory";
    }

    public int hashCode() {
        return -2052325930;
    }

    /**
     * Equality and the constant hashCode depend on class alone, not on code or messageResId.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof PhoneFieldMandatoryError);
    }
}
