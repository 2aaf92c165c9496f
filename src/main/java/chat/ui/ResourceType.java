package chat.ui;

/**
 * Row kinds for the resource list; the list of entries is built once from values().
 */
public enum ResourceType {
    ResourceHeaderItem,
    Resource,
    ResourceCategory,
    ResourceDepartment;

    private static final xe.a_2 $ENTRIES = L6.b_2.k(values());

    public static xe.a_2 getEntries() {
        return $ENTRIES;
    }
}
