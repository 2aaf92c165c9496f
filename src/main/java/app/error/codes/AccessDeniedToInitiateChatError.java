/*
 * Error with code 6130 and the chat_error_access_denied message, exposed as a shared INSTANCE.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class AccessDeniedToInitiateChatError extends ErrorCode {
    public static final AccessDeniedToInitiateChatError INSTANCE = new AccessDeniedToInitiateChatError(6130, R.string.chat_error_access_denied);

    public AccessDeniedToInitiateChatError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "AccessDeniedToInitiateChat";
    }

    public int hashCode() {
        return -1917527624;
    }

    /**
     * Equality is by class alone and ignores code and messageResId, so every instance matches
     * INSTANCE and the fixed hashCode agrees.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof AccessDeniedToInitiateChatError);
    }
}
