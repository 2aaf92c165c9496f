/*
 * Error with code 18013, the only five-digit code among these errors, and the
 * chat_error_language_not_enabled message.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class LanguageNotEnabledError extends ErrorCode {
    public static final LanguageNotEnabledError INSTANCE = new LanguageNotEnabledError(18013, R.string.chat_error_language_not_enabled);

    public LanguageNotEnabledError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "LanguageNotEnabled";
    }

    public int hashCode() {
        return -816451852;
    }

    /**
     * Equality is by class only and is backed by the constant hashCode.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof LanguageNotEnabledError);
    }
}
