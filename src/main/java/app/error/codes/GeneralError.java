/*
 * Error with code -1 and the mobilisten_something_went_wrong message; GeneralFailureError and
 * GeneralStatusError also use -1.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class GeneralError extends ErrorCode {
    public static final GeneralError INSTANCE = new GeneralError(-1, R.string.mobilisten_something_went_wrong);

    public GeneralError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "GeneralError";
    }

    public int hashCode() {
        return -1385884657;
    }

    /**
     * Those other -1 errors never equal this one, because equality is by class.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof GeneralError);
    }
}
