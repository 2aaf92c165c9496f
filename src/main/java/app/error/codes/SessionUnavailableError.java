/*
 * Error with code 6400 and the chat_error_session_unavailable message.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class SessionUnavailableError extends ErrorCode {
    public static final SessionUnavailableError INSTANCE = new SessionUnavailableError(6400, R.string.chat_error_session_unavailable);

    public SessionUnavailableError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "SessionUnavailable";
    }

    public int hashCode() {
        return 1358350829;
    }

    /**
     * Matches only this class, so MobileSessionUnavailableError, with code 6402, stays unequal.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof SessionUnavailableError);
    }
}
