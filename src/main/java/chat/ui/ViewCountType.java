package chat.ui;

/**
 * Single-value enum; the list of entries is built once from values().
 */
public enum ViewCountType {
    ViewsCount;

    private static final xe.a_2 $ENTRIES = L6.b_2.k(values());

    public static xe.a_2 getEntries() {
        return $ENTRIES;
    }
}
