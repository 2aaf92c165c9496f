/*
 * Four row kinds for a resource list, with an entries list built once from values() when the class
 * loads.
 */
package chat.ui;

public enum ResourceType {
    ResourceHeaderItem,
    Resource,
    ResourceCategory,
    ResourceDepartment;

    private static final kotlin.enums.EnumEntries<ResourceType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ResourceType> getEntries() {
        return $ENTRIES;
    }
}
