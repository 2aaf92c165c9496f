/*
 * Error with code 1420 that has -1 in place of a message resource id.
 */
package app.error.codes;

public final class LeaveAsMissedConversationEmbedError extends ErrorCode {
    public static final LeaveAsMissedConversationEmbedError INSTANCE = new LeaveAsMissedConversationEmbedError(1420, -1);

    public LeaveAsMissedConversationEmbedError(int code, int messageResId) {
        super(code, messageResId);
    }

    /**
     * Returns LeaveAsMissedConversationEmbedOnline, a label with a suffix the class name lacks, so
     * match on this string rather than on the class name.
     */
    public String toString() {
        return "LeaveAsMissedConversationEmbedOnline";
    }

    public int hashCode() {
        return 1156866546;
    }

    public boolean equals(Object object) {
        return this == object || (object instanceof LeaveAsMissedConversationEmbedError);
    }
}
