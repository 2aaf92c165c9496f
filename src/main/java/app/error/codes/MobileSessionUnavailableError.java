/*
 * Error with code 6402 and the chat_error_mobile_session_unavailable message;
 * SessionUnavailableError uses 6400.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class MobileSessionUnavailableError extends ErrorCode {
    public static final MobileSessionUnavailableError INSTANCE = new MobileSessionUnavailableError(6402, R.string.chat_error_mobile_session_unavailable);

    public MobileSessionUnavailableError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "MobileSessionUnavailable";
    }

    public int hashCode() {
        return 1723127791;
    }

    /**
     * Never equal to SessionUnavailableError, because equality checks this class only.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof MobileSessionUnavailableError);
    }
}
