/*
 * Error with code 6073 and the chat_error_name_mandatory message.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class NameFieldMandatoryError extends ErrorCode {
    public static final NameFieldMandatoryError INSTANCE = new NameFieldMandatoryError(6073, R.string.chat_error_name_mandatory);

    public NameFieldMandatoryError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "NameFieldIsMandatory";
    }

    public int hashCode() {
        return 1259966189;
    }

    /**
     * Equality is by class only, and a constant hashCode matches that rule.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof NameFieldMandatoryError);
    }
}
