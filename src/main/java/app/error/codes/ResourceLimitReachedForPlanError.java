/*
 * Error with code 1017, the chat_error_resource_limit message and the same label as
 * ResourceLimitReachedError.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class ResourceLimitReachedForPlanError extends ErrorCode {
    public static final ResourceLimitReachedForPlanError INSTANCE = new ResourceLimitReachedForPlanError(1017, R.string.chat_error_resource_limit);

    public ResourceLimitReachedForPlanError(int code, int messageResId) {
        super(code, messageResId);
    }

    public String toString() {
        return "ResourceLimitReachedForCurrentPlan";
    }

    /**
     * This constant differs from ResourceLimitReachedError's and equals rejects that class, so
     * code and label cannot tell the two apart but equality can.
     */
    public int hashCode() {
        return -1318161428;
    }

    public boolean equals(Object object) {
        return this == object || (object instanceof ResourceLimitReachedForPlanError);
    }
}
