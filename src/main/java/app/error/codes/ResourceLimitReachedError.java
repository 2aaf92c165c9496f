/*
 * Error with code 1017 and the chat_error_resource_limit message; ResourceLimitReachedForPlanError
 * has the same code, message and label.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class ResourceLimitReachedError extends ErrorCode {
    public static final ResourceLimitReachedError INSTANCE = new ResourceLimitReachedError(1017, R.string.chat_error_resource_limit);

    public ResourceLimitReachedError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "ResourceLimitReachedForCurrentPlan";
    }

    public int hashCode() {
        return 2099077227;
    }

    /**
     * Only instances of this class match, so the plan variant is not equal to it.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof ResourceLimitReachedError);
    }
}
