/*
 * Error with code 6074 and the chat_error_email_mandatory message; the name and phone counterparts
 * use 6073 and 6075.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class EmailFieldMandatoryError extends ErrorCode {
    public static final EmailFieldMandatoryError INSTANCE = new EmailFieldMandatoryError(6074, R.string.chat_error_email_mandatory);

    public EmailFieldMandatoryError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "EmailFieldIsMandatory";
    }

    public int hashCode() {
        return -1615007740;
    }

    /**
     * Compares by class only, so codes passed to the public constructor never affect equality.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof EmailFieldMandatoryError);
    }
}
