/*
 * Error with code 6077 and the chat_error_department_not_mapped message, reached through INSTANCE.
 */
package app.error.codes;

import com.obtarix.routemap.R;

public final class MentionedDepartmentNotMappedError extends ErrorCode {
    public static final MentionedDepartmentNotMappedError INSTANCE = new MentionedDepartmentNotMappedError(6077, R.string.chat_error_department_not_mapped);

    public MentionedDepartmentNotMappedError(int code, int messageResId) {
        super(code, messageResId);
    }

    /**
     * The label spells out MentionedDepartmentIsNotMappedToApp, which is longer than the class
     * name.
     */
    public String toString() {
        return "MentionedDepartmentIsNotMappedToApp";
    }

    public int hashCode() {
        return 1123717400;
    }

    /**
     * Equal for any instance of this class, regardless of code.
     */
    public boolean equals(Object object) {
        return this == object || (object instanceof MentionedDepartmentNotMappedError);
    }
}
