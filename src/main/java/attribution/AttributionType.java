/*
 * DIRECT and INDIRECT count as attributed, while UNATTRIBUTED and DISABLED do not.
 */
package attribution;

public enum AttributionType {
    DIRECT,
    INDIRECT,
    UNATTRIBUTED,
    DISABLED;

    public final boolean isAttributed() {
        return isDirect() || this == INDIRECT;
    }

    public final boolean isDirect() {
        return this == DIRECT;
    }
}
