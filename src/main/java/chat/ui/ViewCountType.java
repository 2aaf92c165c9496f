/*
 * Single-constant enum for a view count, with its entries list built once from values().
 */
package chat.ui;

public enum ViewCountType {
    ViewsCount;

    private static final kotlin.enums.EnumEntries<ViewCountType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ViewCountType> getEntries() {
        return $ENTRIES;
    }
}
